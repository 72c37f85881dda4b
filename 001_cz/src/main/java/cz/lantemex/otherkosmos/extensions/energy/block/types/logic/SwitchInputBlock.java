/*
 * Implements a lever that the player flips by interacting with it, driving one logic output on
 * local BACK. Its on or off flag is stored per block in onOffState. Interaction inverts that flag,
 * writes the block back into the world and schedules a simulation at its position. That simulation
 * is built by createSimulation as a SwitchInputBlockSimulation. Rendering picks the on texture for
 * the top face when the flag is true and the off texture otherwise.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types.logic;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.ConditionalRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicDeviceSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.SwitchInputBlockSimulation;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.SwitchInput;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class SwitchInputBlock extends LogicGateBlock implements IBehaviour {

    /**
     * Defaults to false, so a newly placed switch is off; the value is read and written through a
     * block state or provider rather than held in this shared block instance.
     */
    public StateValueProvider<Boolean> onOffState = new StateValueProvider<Boolean>(false);

    protected BlockSideTexture onTextureUVs;
    protected BlockSideTexture offTextureUVs;
    protected BlockSideTexture sideTextureUVs;
    protected RegionDescriptor hudIcon;

    public SwitchInputBlock() {
        this.orientation = true;
        this.upright = true;

        this.onTextureUVs = new BlockSideTexture(Assets.Regions.SWITCH_ON.descriptor());
        this.offTextureUVs = new BlockSideTexture(Assets.Regions.SWITCH_OFF.descriptor());
        this.sideTextureUVs = new BlockSideTexture(Assets.Regions.COMPONENT_SIDE.descriptor());
        this.hudIcon = Assets.Regions.SWITCH_ON.descriptor();

        // A null block state counts as off, and the wrapper overrides only the top face, replacing
        // it with the on texture.
        this.blockRender = new ConditionalRender((blockState) -> blockState != null ? this.onOffState.get(blockState) : false, new BaseBlockWrapper(this) {
            @Override
            public BlockSideTexture getTopSideTexture() { return onTextureUVs; }
        });
        // The box is 0.4375 wide, and the 0.28125 x offset centres it, since (1 - 0.4375) / 2 =
        // 0.28125.
        this.blockRender.width(0.4375f).height(0.625f).depth(1.0f).setOffset(new Vector3(0.28125f, 0.0f, 0.0f));
        this.opacity = 0.0f;

        // The switch registers only an output at index 0 on BACK and no inputs.
        this.outputIndexes.put(Direction.BACK, 0);
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
        // The flag is inverted first, then the changed block is written back so it re-renders, and
        // only then is the simulation scheduled, so it sees the new value; for example false
        // becomes true.
        this.onOffState.modify(blockProvider, (value) -> !value);
        world.changeBlockInWorld(position, blockProvider);
        world.scheduleSimulation(position);
    }

    @Override
    public LogicDevice createLogicDevice(WorldBlockProvider blockProv) {
        // The logic device always starts false, independent of the stored onOffState.
        return new SwitchInput(false);
    }

    @Override
    public ISimulation createSimulation(Position position) {
        return new SwitchInputBlockSimulation(this, position);
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem) {
        super.debugInfo(position, debugItem);

        // The cast assumes a SwitchInput sits at this position; null means the logic simulation
        // has none, and then nothing is printed.
        SwitchInput gate = (SwitchInput) LogicDeviceSimulation.getLogicDevice(position);
        if (gate != null) {
            debugItem.printLine("Output = ", gate.getOutput().getValue());
        }
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        // This is the default top face, which shows the off texture; the conditional render swaps
        // in the on texture.
        return this.offTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return this.sideTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return this.hudIcon;
    }

}
