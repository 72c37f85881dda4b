/*
 * Defines a capacitor block whose capacitance can be changed in game, with terminals on its front
 * and back. The chosen value lives in the block state through capacitanceState, so createComponent
 * builds each new capacitor with it and a fixed internal resistance. setAdjustableValue writes the
 * value to the live component and to the state, pushes the changed state into the world, marks the
 * first circuit for solving and schedules a circuit simulation at the block. debugInfo reads the
 * live component and, when both terminals are connected, prints its AC voltage and current.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.circuitsolver.ACValue;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.components.Capacitor;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IAdjustableValueBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.CircuitSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.map.Position;

/**
 * Capacitor with adjustable capacitance
 */
public class CapacitorBlock extends SimpleComponentBlock implements IComponentBlock, IAdjustableValueBlock {

    /**
     * Default capacitance and initial value of capacitanceState; as a float literal, 0.01f widened
     * to double is not exactly 0.01.
     */
    public static final double CAPACITANCE = 0.01f;
    /**
     * Applied to every capacitor at creation and not exposed through the adjustable value.
     */
    public static final double INTERNAL_RESISTANCE = 10;

    /** The capacitance set with the tool, kept in the block state so a rebuilt component gets it. */
    protected final StateValueProvider<Double> capacitanceState = new StateValueProvider<>(CAPACITANCE);

    public CapacitorBlock() {
        blockRender = new BlockRender(0.875f, 0.875f, 1f, true);
        tileColor = Color.WHITE;
        opacity = 0f;
        orientation = true;
        upright = false;

        topTextureUVs = new BlockSideTexture(Assets.Regions.CAPACITOR_SIDE.descriptor(), 2);
        bottomTextureUVs = new BlockSideTexture(Assets.Regions.CAPACITOR_SIDE.descriptor());
        leftTextureUVs = new BlockSideTexture(Assets.Regions.CAPACITOR_SIDE.descriptor(), 3);
        rightTextureUVs = new BlockSideTexture(Assets.Regions.CAPACITOR_SIDE.descriptor(), 1);
        frontBackTextureUVs = new BlockSideTexture(Assets.Regions.CAPACITOR_TOPBOTTOM.descriptor());
        hudIcon = Assets.Regions.CAPACITOR_SIDE.descriptor();

        // Front gives terminal 0 and back terminal 1; no other side is listed.
        terminalIndexes.put(Position.Direction.FRONT, new Integer[]{0});
        terminalIndexes.put(Position.Direction.BACK, new Integer[]{1});
    }
    protected BlockSideTexture topTextureUVs;
    protected BlockSideTexture bottomTextureUVs;
    protected BlockSideTexture leftTextureUVs;
    protected BlockSideTexture rightTextureUVs;
    protected BlockSideTexture frontBackTextureUVs;
    protected RegionDescriptor hudIcon;

    @Override
    public Capacitor createComponent(WorldBlockProvider block) {
        // Every new component starts at the capacitance stored on the block, the default one until
        // adjusted.
        Capacitor c = new Capacitor(capacitanceState.get(block));
        c.setInternalResistance(INTERNAL_RESISTANCE);
        c.setUserData(block.getPosition());
        return c;
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem) {
        Capacitor capacitor = (Capacitor) ComponentBlockSimulation.getComponent(position);
        // Null when the simulation holds no component at this position; then nothing is printed.
        if (capacitor == null) {
            return;
        }
        debugItem.printLine("C = ", capacitor.capacitance);
        Node n1 = capacitor.positiveTerminal.getConnectedNode();
        Node n2 = capacitor.negativeTerminal.getConnectedNode();
        // AC voltage and current need both terminals attached to nodes; if either is unconnected
        // only the capacitance line is printed.
        if (n1 != null && n2 != null) {
            ACValue voltage = Node.getACVoltage(n1, n2);
            debugItem.printLine("V = ", voltage);
            debugItem.printLine("I = ", capacitor.getACCurrent());
        }
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        // Front and back return the same texture instance.
        return frontBackTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return frontBackTextureUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return leftTextureUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return rightTextureUVs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return topTextureUVs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return bottomTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return hudIcon;
    }

    @Override
    public double getAdjustableValue(Component component) {
        // Reads the live component rather than the block state; the cast assumes a Capacitor is
        // passed.
        return ((Capacitor)component).capacitance;
    }

    @Override
    public void setAdjustableValue(WorldBlockProvider blockProvider, Component component, double value) {
        ((Capacitor)component).capacitance = value;
        // Changing the component lets the running circuit see the value at once; storing it in the
        // state lets components rebuilt later start from it.
        capacitanceState.set(blockProvider, value);
        // Commits the updated block state to the world at the block's position.
        blockProvider.getWorld().changeBlockInWorldConcurrently(blockProvider.getPosition(), blockProvider, false);
        // Only the component's first circuit is flagged for solving again.
        component.getCircuits()[0].setSolvingNeeded();
        // Schedules a new simulation at this position, built from the block position and the
        // component's circuit context.
        blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), pos -> new CircuitSimulation(blockProvider.getPosition(), component.getCircuitContext()));
    }

    @Override
    public double getAdjustableValueMin() {
        // With the max and step below the range runs 10e-6 to 1000e-6 in steps of 10e-6, giving
        // 100 values; e.g. 470e-6 is 46 steps above the minimum.
        return 10e-6;
    }

    @Override
    public double getAdjustableValueMax() {
        return 1000e-6;
    }

    @Override
    public double getAdjustableValueStep() {
        return 10e-6;
    }
}
