/*
 * Defines a two-terminal block that puts an inductor with an adjustable inductance and a fixed
 * internal resistance between its FRONT (0) and BACK (1) sides. The inductance is kept both on the
 * Inductor component and in the block state. createComponent reads it from the state.
 * setAdjustableValue writes the new value to both, pushes the state change to the world, marks the
 * component's first circuit for solving and schedules a CircuitSimulation at the block position.
 * The min, max and step getters bound that value to 0.001..1 in steps of 0.001.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.circuitsolver.AbstractNode;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.Element;
import cz.lantemex.otherkosmos.circuitsolver.components.Inductor;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IAdjustableValueBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.CircuitSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.map.Position;

public class InductorBlock
extends SimpleComponentBlock
implements IComponentBlock, IAdjustableValueBlock
{

    /**
     * Default inductance, the same as the upper bound returned by getAdjustableValueMax.
     */
    public static final double INDUCTANCE = 1; // H
    /**
     * Applied to every new Inductor through setInternalResistance.
     */
    public static final double INTERNAL_RESISTANCE = 100_000; // Ohm

    /** The inductance set with the tool, kept in the block state so a rebuilt component gets it. */
    protected final StateValueProvider<Double> inductanceState = new StateValueProvider<>(INDUCTANCE);

    protected BlockSideTexture topTextureUVs;
    protected BlockSideTexture bottomTextureUVs;
    protected BlockSideTexture leftTextureUVs;
    protected BlockSideTexture rightTextureUVs;
    protected BlockSideTexture frontBackTextureUVs;

    protected RegionDescriptor hudIcon;

    public InductorBlock() {
        super();

        // A larger shape than the diode's 0.5f values, built with the same constructor form.
        blockRender =
            new BlockRender(
                0.875f,
                0.875f,
                1,
                true
            );

        tileColor = Color.WHITE;

        opacity = 0f;

        orientation = true;
        upright = false;

        topTextureUVs = new BlockSideTexture(Assets.Regions.INDUCTOR_SIDE.descriptor(), 2);
        bottomTextureUVs = new BlockSideTexture(Assets.Regions.INDUCTOR_SIDE.descriptor());
        leftTextureUVs = new BlockSideTexture(Assets.Regions.INDUCTOR_SIDE.descriptor(), 3);
        rightTextureUVs = new BlockSideTexture(Assets.Regions.INDUCTOR_SIDE.descriptor(), 1);
        frontBackTextureUVs = new BlockSideTexture(Assets.Regions.INDUCTOR_TOPBOTTOM.descriptor());

        hudIcon = Assets.Regions.INDUCTOR_SIDE.descriptor();

        terminalIndexes.put(
            Position.Direction.FRONT,
            new Integer[] { 0 }
        );
        terminalIndexes.put(
            Position.Direction.BACK,
            new Integer[] { 1 }
        );
    }

    @Override
    public Element createComponent(WorldBlockProvider block) {
        // A block that was never adjusted reads the default INDUCTANCE of 1 from its state.
        Inductor c = new Inductor(inductanceState.get(block));
        c.setInternalResistance(INTERNAL_RESISTANCE);
        c.setUserData(block.getPosition());
        return c;
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem)
    {
        // The component is read and printed only when one has been created for the position.
        Inductor inductor = (Inductor) ComponentBlockSimulation.getComponent(position);
        if (inductor == null) {
            return;
        }

        // Inductance is printed whenever a component exists; voltage and current only when both
        // terminals have a connected node.
        debugItem.printLine("L = ", inductor.inductance);
        AbstractNode n1 = inductor.positiveTerminal.getConnectedNode();
        AbstractNode n2 = inductor.negativeTerminal.getConnectedNode();

        if( n1 != null && n2 != null){
            // Voltage across the inductor from the node potentials, e.g. nodes at 3 V and 1 V give
            // V = 2.
            double voltage = n1.getVoltage()-n2.getVoltage();
            debugItem.printLine("V = ", voltage);
            debugItem.printLine("I = ", inductor.getCurrent());
        }
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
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
        // Reads from the live component rather than the block state; setAdjustableValue keeps the
        // two equal.
        return ((Inductor)component).inductance;
    }

    @Override
    public void setAdjustableValue(WorldBlockProvider blockProvider, Component component, double value) {
        ((Inductor)component).inductance = value;
        // The component is changed first, so the scheduled solve uses the new value, and the state
        // copy lets a later rebuilt component start with it.
        inductanceState.set(blockProvider, value);
        blockProvider.getWorld().changeBlockInWorldConcurrently(blockProvider.getPosition(), blockProvider, false);
        // Only the first entry of getCircuits() is marked, so the component must belong to at
        // least one circuit or the index fails.
        component.getCircuits()[0].setSolvingNeeded();
        // The factory ignores its pos argument and builds the simulation from the block position
        // and the component's circuit context.
        blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(),
            (pos) -> new CircuitSimulation(blockProvider.getPosition(), component.getCircuitContext()));
    }

    @Override
    public double getAdjustableValueMin() {
        // With min 0.001, max 1 and step 0.001, there are 1000 settable values.
        return .001;
    }

    @Override
    public double getAdjustableValueMax() {
        return 1;
    }

    @Override
    public double getAdjustableValueStep() {
        return .001;
    }
}
