/*
 * Block type for a drill body segment. It uses DEFAULT_PUMP on every face and as its HUD icon, and
 * is drawn by PumpRender. It creates no simulation of its own. Breaking it always schedules a
 * DestroyDrillMachineSimulation at its position. Unlike the drill head, it does no lookup first
 * and passes no running simulation.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.machines;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.DestroyDrillMachineSimulation;
import cz.lantemex.otherkosmos.inventory.Items.Tools.render.PumpRender;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

/**
 * Drill body.
 */
public class DrillBody extends SingleTextureBlock {

    /** Top texture. */
    protected BlockSideTexture topTextureUVs;
    /** Side texture. */
    protected BlockSideTexture sideTextureUVs;
    /** HUD icon. */
    protected RegionDescriptor hudIcon;


    /**
     * Constructor.
     */
    public DrillBody() {
        super(Assets.Regions.DEFAULT_PUMP.descriptor());
        // The body is drawn with PumpRender, the same renderer WaterPump uses, and not
        // DrillRender.
        blockRender = new PumpRender();
        hudIcon = Assets.Regions.DEFAULT_PUMP.descriptor();
        this.opacity = 0.0f;
        this.lightSource = false;
        this.playerCollide = true;
        // The top and side UV holders are separate objects made from the same region, so all six
        // faces look the same.
        topTextureUVs = new BlockSideTexture(Assets.Regions.DEFAULT_PUMP.descriptor());
        sideTextureUVs = new BlockSideTexture(Assets.Regions.DEFAULT_PUMP.descriptor());

    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return topTextureUVs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return topTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return hudIcon;
    }

    @Override
    public void onBreak(IWorld world, Position pos) {
        // Scheduling happens on every break, with no check for an existing simulation at pos.
        world.scheduleSimulation(pos, (position) -> {
            // This uses the three-argument constructor, which gets this body block but no
            // simulation. The block class is read from the world when the factory is invoked.
            return new DestroyDrillMachineSimulation(world.getBlockAtWorldPosition(pos).getBlockClass(), pos, this);
        });
    }

}
