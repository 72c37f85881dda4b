/*
 * Block type for a battery machine whose top face switches between an empty look and a charged
 * look, based on a boolean stored per block. changeBatteryState writes that flag into a block
 * provider and then pushes the provider back into the world. Rendering uses
 * ConditionalBatteryMachineRender, which is given a predicate that reads the flag and a wrapper of
 * this block whose top face uses the charged UVs. Behaviour comes from a BatteryMachineSimulation
 * for each position.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.machines;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.BatteryMachineSimulation;
import cz.lantemex.otherkosmos.inventory.Items.Tools.render.ConditionalBatteryMachineRender;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Machine from wich power can be extracted.
 */
public class BatteryMachine extends SameSideTextureBlock implements IBehaviour {
    /** Hud icon. */
    protected RegionDescriptor hudIcon;
    /** Top texture. */
    private RegionDescriptor topTexture;
    /** Side texture. */
    private RegionDescriptor sideTexture;

    /** Texture as UV offsets from top. */
    private BlockSideTexture textureUUvs;
    /** Texture as UV offsets from side. */
    private BlockSideTexture textureSUvs;

    /** Top texture UVs of the empty battery. */
    private BlockSideTexture stage1Uvs;
    /** Top texture UVs of the charged battery. */
    private BlockSideTexture stage2Uvs;

    /**
     * Descriptors for the two looks of the top face: stage1 is the BATTERY_MACHINE_EMPTY region
     * and stage2 is the BATTERY_MACHINE region.
     */
    private RegionDescriptor stage1;
    private RegionDescriptor stage2;

    /**
     * Per-block flag with a default of false. It is read by the render predicate and overwritten
     * by changeBatteryState.
     */
    public StateValueProvider<Boolean> batteryState = new StateValueProvider<>(false);

    /**
     * Constructor.
     */
    public BatteryMachine() {
        stage1 = Assets.Regions.BATTERY_MACHINE_EMPTY.descriptor();
        stage2 = Assets.Regions.BATTERY_MACHINE.descriptor();

        // topTexture starts as the empty region, so this block's own top UVs and its region
        // getters always give the empty look. The charged UVs are reached only through the wrapper
        // handed to the renderer.
        topTexture = stage1;
        stage1Uvs = new BlockSideTexture(topTexture);
        stage2Uvs = new BlockSideTexture(stage2);

        sideTexture = Assets.Regions.DEFAULT_PUMP.descriptor();
        hudIcon = Assets.Regions.BATTERY_MACHINE.descriptor();
        textureUUvs = new BlockSideTexture(topTexture);
        textureSUvs = new BlockSideTexture(sideTexture);
        this.lightSource = false;
        this.playerCollide = true;
        // The predicate returns false for a null state before calling batteryState.get. The
        // anonymous wrapper overrides only the top face, returning stage2Uvs; every other face
        // comes from BaseBlockWrapper.
        blockRender = new ConditionalBatteryMachineRender(
                (state) -> state!=null && batteryState.get(state),
                new BaseBlockWrapper(this) {
                    @Override
                    public BlockSideTexture getTopSideTexture() {
                        return stage2Uvs;
                    }
                });
    }




    @Override
    public BlockSideTexture getSideTextureUvs() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureUUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        // The bottom face is drawn with the side UVs, while getBottomTexture below returns the top
        // region.
        return textureSUvs;
    }

    @Override
    public RegionDescriptor getBottomTexture() {
        return topTexture;
    }

    @Override
    public RegionDescriptor getTopTexture() {
        return topTexture;
    }

    /**
     * The new value replaces the old one whatever it was; for example, passing true when the flag
     * is already true still runs both steps.
     */
    public void changeBatteryState(IWorld world, BlockProvider blockProvider, Position position, boolean state) {
        batteryState.modify(blockProvider, value -> state);
        // The provider is written into the world only after modify, so the world receives the
        // updated flag at position.
        world.changeBlockInWorld(position, blockProvider);
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return hudIcon;
    }


    @Override
    public ISimulation createSimulation(Position pos) {
        // Each placed battery gets its own simulation, bound to this block and the given position.
        return new BatteryMachineSimulation(this,pos);
    }
}
