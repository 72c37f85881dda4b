/*
 * Block type for a pump body segment. It shows the DEFAULT_PUMP region on all six faces and as its
 * HUD icon, and is drawn by PumpBodyRender. It has zero opacity, emits no light and collides with
 * the player. It implements no behaviour interface and defines no break handling, so it creates no
 * simulation.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.machines;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.inventory.Items.Tools.render.PumpBodyRender;

/**
 * Pump body. Part of the pump design.
 */
public class PumpBody  extends SingleTextureBlock {

    /** Top texture. */
    protected BlockSideTexture topTextureUVs;
    /** Side texture. */
    protected BlockSideTexture sideTextureUVs;
    /** HUD icon. */
    protected RegionDescriptor hudIcon;

    /**
     * Constructor.
     */
    public PumpBody() {
        super(Assets.Regions.DEFAULT_PUMP.descriptor());
        // PumpBodyRender draws this block, unlike PumpRender, which is used by WaterPump and
        // DrillBody.
        blockRender = new PumpBodyRender();
        hudIcon = Assets.Regions.DEFAULT_PUMP.descriptor();
        this.opacity = 0.0f;
        this.lightSource = false;
        this.playerCollide = true;
        // The top and side UVs are separate holders of the same region, so one can be pointed at
        // another region without affecting the other faces.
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

    /**
     * Top and bottom share the same UV holder.
     */
    @Override
    public BlockSideTexture getTopSideTexture() {
        return topTextureUVs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return topTextureUVs;
    }

    /**
     * The HUD icon is the same DEFAULT_PUMP region as the faces.
     */
    @Override
    public RegionDescriptor getHudTexture() {
        return hudIcon;
    }

}
