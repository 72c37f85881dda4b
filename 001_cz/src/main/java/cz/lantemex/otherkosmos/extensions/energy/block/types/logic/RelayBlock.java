/*
 * Implements a relay: a logic signal arriving on local BACK drives a circuit Switch whose two
 * terminals sit on local LEFT and RIGHT. createLogicDevice builds a DummyInput and registers an
 * observer on it. On each notification, that observer looks up the Switch component at the same
 * position and passes the input's current value to it. World-side queries are rotated into the
 * local frame with the inverse orientation matrix, and local side lists are rotated out with the
 * forward matrix. Removal schedules both a circuit and a logic removal simulation.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types.logic;

import com.badlogic.gdx.math.Matrix3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.components.Switch;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.ILogicBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IRegisterLogicDeviceObserver;
import cz.lantemex.otherkosmos.extensions.energy.block.types.EnergyBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicBlockSimulation;
import cz.lantemex.otherkosmos.logicsolver.DummyInput;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.LogicInput;
import cz.lantemex.otherkosmos.logicsolver.LogicOutput;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;

public class RelayBlock extends EnergyBlock implements IComponentBlock, ILogicBlock, IRegisterLogicDeviceObserver {

    /**
     * These sides are in the block's local, unrotated frame; every method below converts between
     * them and world directions.
     */
    public static final Direction INPUT_DIR = Direction.BACK;
    public static final Direction SWITCH_DIR1 = Direction.LEFT;
    public static final Direction SWITCH_DIR2 = Direction.RIGHT;

    protected BlockSideTexture topTextureUVs;
    protected BlockSideTexture sideTextureUVs;
    protected RegionDescriptor hudIcon;

    public RelayBlock() {
        this.orientation = true;
        this.upright = true;

        this.topTextureUVs = new BlockSideTexture(Assets.Regions.RELAY.descriptor());
        this.sideTextureUVs = new BlockSideTexture(Assets.Regions.COMPONENT_SIDE.descriptor());
        this.hudIcon = Assets.Regions.RELAY.descriptor();

        this.blockRender.width(1.0f).height(0.625f).depth(1.0f);
        this.opacity = 0.0f;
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
    public Direction[] getInputSides(WorldBlockProvider blockProv) {
        // The local input side is rotated into its world direction; orientation 0 leaves it as
        // BACK.
        Direction side = INPUT_DIR;
        if (this.hasOrientation()) {
            byte orientation = this.getOrientationState().get(blockProv);
            if(orientation != 0) {
                Matrix3 localXYZ = Position.getLocalXYZFromOrientation(orientation);
                side = Direction.getPerpendicularFromVector3(side.toVector3().mul(localXYZ));
            }
        }
        return new Direction[] {side};
    }

    @Override
    public Direction[] getOutputSides(WorldBlockProvider blockProv) {
        // The relay produces no logic output; getLogicOutput returns null for every side.
        return new Direction[] {};
    }

    @Override
    public LogicInput getLogicInput(WorldBlockProvider blockProv, LogicDevice device, Direction dir) {
        // Transform direction according to orientation
        if (this.hasOrientation()) {
            byte orientation = this.getOrientationState().get(blockProv);
            if(orientation != 0) {
                Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();
                // Maps the queried world side back to local so it can be compared with INPUT_DIR.
                dir = Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
            }
        }
        // Only local BACK connects to the dummy device's input; every other side returns null.
        return (dir.equals(INPUT_DIR)) ? device.getInput() : null;
    }

    @Override
    public LogicOutput getLogicOutput(WorldBlockProvider blockProv, LogicDevice device, Direction dir) {
        return null;
    }

    @Override
    public LogicDevice createLogicDevice(WorldBlockProvider blockProv) {
        DummyInput inputDev = new DummyInput();
        // The observer is attached at creation, so every relay device drives its switch from the
        // start.
        registerLogicDeviceObserver(blockProv, inputDev);
        return inputDev;
    }

    @Override
    public void registerLogicDeviceObserver(WorldBlockProvider block, LogicDevice logicDevice) {
        logicDevice.registerObserver((dev) -> {
            // The component is looked up by position on each notification; before the circuit side
            // exists it is null and the update is skipped, and the instanceof check protects the
            // cast.
            Component component = ComponentBlockSimulation.getComponent(block.getPosition());
            if (component != null && component instanceof Switch) {
                ((Switch) component).toggle(dev.getInput().getValue());
            }
        });
    }

    @Override
    public Component createComponent(WorldBlockProvider blockProvider) {
        // The component is tagged with the block's world position as user data.
        Switch sw = new Switch();
        sw.setUserData(blockProvider.getPosition());
        return sw;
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
        // There is exactly one terminal on each of local LEFT and RIGHT and none elsewhere.
        return (dir.equals(SWITCH_DIR1) || dir.equals(SWITCH_DIR2)) ? 1 : 0;
    }

    @Override
    public AbstractTerminal[] getTerminals(WorldBlockProvider blockProvider, Component component, Direction dir) {
        // With no component there are no terminals to return, so an empty array avoids indexing
        // into null.
        if (component == null) { return new AbstractTerminal[0]; }

        // Transform direction according to orientation
        if (this.hasOrientation()) {
            byte orientation = this.getOrientationState().get(blockProvider);
            if(orientation != 0) {
                Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();
                dir = Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
            }
        }

        // Local LEFT maps to switch terminal index 0 and RIGHT to index 1, so the component must
        // expose at least two terminals.
        if (dir.equals(SWITCH_DIR1)) {
            return new AbstractTerminal[] {component.getTerminals()[0]};
        }
        else if (dir.equals(SWITCH_DIR2)) {
            return new AbstractTerminal[] {component.getTerminals()[1]};
        }
        else {
            return new AbstractTerminal[0];
        }
    }

    @Override
    public Direction[] getTerminalSides(WorldBlockProvider blockProvider) {
        // The local terminal sides are rotated into world directions with the forward orientation
        // matrix.
        Direction[] sides = new Direction[] { SWITCH_DIR1, SWITCH_DIR2 };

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
    public void removeBlock(WorldBlockProvider blockProvider) {
        // Circuit removal and logic removal are scheduled as two simulations at the same position
        // so that both solvers drop the relay.
        blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), (pos) -> new ComponentBlockSimulation.Remove(blockProvider, this, this));
        blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), (pos) -> new LogicBlockSimulation.Remove(blockProvider));
    }

}
