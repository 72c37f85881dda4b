/*
 * Couples the circuit solver to the logic solver. A Voltmeter is placed in the circuit with its
 * two terminals on the block's local LEFT and RIGHT sides. A solve observer on its terminals'
 * components sets the SwitchInput logic device at the same position to true whenever the measured
 * voltage exceeds 3.0, and that device's output is exposed on local BACK only. Side queries coming
 * from the world are rotated into the local frame with the inverse orientation matrix, while the
 * lists of local sides are rotated out with the forward matrix. Removal schedules both a circuit
 * and a logic removal simulation at the block's position.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types.logic;

import com.badlogic.gdx.math.Matrix3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.Element;
import cz.lantemex.otherkosmos.circuitsolver.IComponentObserver;
import cz.lantemex.otherkosmos.circuitsolver.components.Voltmeter;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.ILogicBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IRegisterComponentObserver;
import cz.lantemex.otherkosmos.extensions.energy.block.types.EnergyBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicDeviceSimulation;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.LogicInput;
import cz.lantemex.otherkosmos.logicsolver.LogicOutput;
import cz.lantemex.otherkosmos.logicsolver.SwitchInput;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;

public class OpAmpBlock extends EnergyBlock implements ILogicBlock, IComponentBlock, IRegisterComponentObserver {

    protected BlockSideTexture topTextureUVs;
    protected BlockSideTexture sideTextureUVs;
    protected RegionDescriptor hudIcon;

    /**
     * Enables orientation so the terminal and output sides rotate with the placed block, and
     * shrinks the render box to 0.625 of a full block's height.
     */
    public OpAmpBlock() {
        this.orientation = true;
        this.upright = true;

        this.topTextureUVs = new BlockSideTexture(Assets.Regions.OP_AMP.descriptor());
        this.sideTextureUVs = new BlockSideTexture(Assets.Regions.COMPONENT_SIDE.descriptor());
        this.hudIcon = Assets.Regions.OP_AMP.descriptor();

        this.blockRender.width(1.0f).height(0.625f).depth(1.0f);
        this.opacity = 0.0f;
    }

    @Override
    public LogicDevice createLogicDevice(WorldBlockProvider blockProv) {
        return new SwitchInput(false);
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem) {
        super.debugInfo(position, debugItem);
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return this.topTextureUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return this.sideTextureUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return this.sideTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return this.sideTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return this.hudIcon;
    }

    @Override
    public Component createComponent(WorldBlockProvider blockProvider) {
        // The component is tagged with the block's world position as user data.
        Voltmeter voltmeter = new Voltmeter();
        voltmeter.setUserData(blockProvider.getPosition());

        // The observer is hooked up as soon as the component is created, so every voltmeter built
        // here feeds the logic device.
        registerComponentObserver(blockProvider, voltmeter);

        return voltmeter;
    }

    @Override
    public void registerComponentObserver(WorldBlockProvider block, Component component) {
        final Position position = block.getPosition();
        // Only voltmeters are handled; the casts further down depend on this check.
        if (!(component instanceof Voltmeter)) { return; }

        IComponentObserver observer = new IComponentObserver() {
            @Override
            public void update(Element element) {
                // The observer receives an element, and its parent is taken to be the voltmeter
                // being measured.
                Voltmeter voltmeter = (Voltmeter) element.getParent();

                // The logic device is looked up by position on every solve rather than captured,
                // so this stays null-safe if the logic simulation has no device there yet.
                SwitchInput logicDevice = (SwitchInput) LogicDeviceSimulation.getLogicDevice(position);
                if (logicDevice != null) {
                    // The comparison is strict: a reading of 5.0 gives true, while 3.0 or 2.9
                    // gives false.
                    logicDevice.setState(voltmeter.getVoltage() > 3.0);
                }
            }
        };
        ((Voltmeter) component).positiveTerminal.getComponent().registerSolveObserver(observer);
        ((Voltmeter) component).negativeTerminal.getComponent().registerSolveObserver(observer);
    }

    @Override
    public int getNumberOfTerminals(WorldBlockProvider blockProvider, Direction dir) {
        // Transform direction according to orientation
        if (this.hasOrientation()) {
            byte orientation = this.getOrientationState().get(blockProvider);
            if(orientation != 0) {
                Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();
                dir = Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
            }
        }

        // There is one circuit terminal on each of local LEFT and RIGHT and none on any other
        // side, consistent with getTerminals below.
        switch (dir) {
            case LEFT: return 1;
            case RIGHT: return 1;
            default: return 0;
        }
    }

    @Override
    public AbstractTerminal[] getTerminals(WorldBlockProvider blockProvider, Component component, Direction dir) {
        // With no component there is nothing to connect, so an empty array is returned instead of
        // indexing into null.
        if (component == null) { return new AbstractTerminal[0]; }

        // Transform direction according to orientation
        if (this.hasOrientation()) {
            byte orientation = this.getOrientationState().get(blockProvider);
            if(orientation != 0) {
                Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();
                dir = Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
            }
        }

        switch (dir) {
            // Local LEFT maps to voltmeter terminal index 0 and RIGHT to index 1, so the component
            // must expose at least two terminals.
            case LEFT: return new AbstractTerminal[] {component.getTerminals()[0]};
            case RIGHT: return new AbstractTerminal[] {component.getTerminals()[1]};
            default: return new AbstractTerminal[0];
        }
    }

    @Override
    public Direction[] getTerminalSides(WorldBlockProvider blockProvider) {
        // These local sides are rotated into world directions with the forward matrix, the
        // opposite of the inverse used when a world direction is queried.
        Direction[] sides = new Direction[] { Direction.LEFT, Direction.RIGHT };

        // Transform all directions according to orientation
        if (this.hasOrientation()) {
            byte orientation = this.getOrientationState().get(blockProvider);
            if(orientation != 0) {
                Matrix3 localXYZ = Position.getLocalXYZFromOrientation(orientation);
                for (int i = 0; i < sides.length; i++) {
                    sides[i] = Direction.getPerpendicularFromVector3(sides[i].toVector3().mul(localXYZ));
                }
            }
        }
        return sides;
    }

    @Override
    public Direction[] getInputSides(WorldBlockProvider blockProv) {
        // The block takes no logic inputs, matching getLogicInput returning null for every side.
        return new Direction[] {};
    }

    @Override
    public Direction[] getOutputSides(WorldBlockProvider blockProv) {
        // The single logic output sits on local BACK and is rotated here into its world direction.
        Direction[] sides = new Direction[] { Direction.BACK };

        // Transform all directions according to orientation
        if (this.hasOrientation()) {
            byte orientation = this.getOrientationState().get(blockProv);
            if(orientation != 0) {
                Matrix3 localXYZ = Position.getLocalXYZFromOrientation(orientation);
                for (int i = 0; i < sides.length; i++) {
                    sides[i] = Direction.getPerpendicularFromVector3(sides[i].toVector3().mul(localXYZ));
                }
            }
        }
        return sides;
    }

    @Override
    public LogicInput getLogicInput(WorldBlockProvider blockProv, LogicDevice device, Direction dir) {
        return null;
    }

    @Override
    public LogicOutput getLogicOutput(WorldBlockProvider blockProv, LogicDevice device, Direction dir) {
        // Transform direction according to orientation
        if (this.hasOrientation()) {
            byte orientation = this.getOrientationState().get(blockProv);
            if(orientation != 0) {
                Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();
                dir = Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
            }
        }
        // Only a world side that maps back to local BACK yields the device's output; every other
        // side gets null.
        return (dir == Direction.BACK) ? device.getOutput() : null;
    }

    @Override
    public void removeBlock(WorldBlockProvider blockProvider) {
        // Circuit removal and logic removal are scheduled separately at the same position, so both
        // solvers drop this block; this block is passed for two of the circuit removal's
        // arguments.
        blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), (pos) -> new ComponentBlockSimulation.Remove(blockProvider, this, this));
        blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), (pos) -> new LogicBlockSimulation.Remove(blockProvider));
    }

}
