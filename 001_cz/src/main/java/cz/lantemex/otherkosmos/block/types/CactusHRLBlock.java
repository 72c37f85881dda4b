/*
 * Cactus block like CactusHFBBlock, except that its side, top and bottom UVs all come from the
 * CACTUS_SH region, and CACTUS_T appears only as its HUD icon. It drops the CactusVBlock item and
 * counts as vegetation.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.DropDifferentBlock;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class CactusHRLBlock extends SameSideTextureBlock implements DropDifferentBlock {

    /**
     * Used only by getHudTexture; no BlockSideTexture is built from it.
     */
    private final RegionDescriptor sideTexture = Assets.Regions.CACTUS_T.descriptor();

    private final RegionDescriptor topTexture = Assets.Regions.CACTUS_SH.descriptor();

    private final BlockSideTexture textureUUvs;

    public CactusHRLBlock() {
        textureUUvs = new BlockSideTexture(topTexture);

        super.blockRender = new BlockRender();
        super.lightSource = false;
        super.opacity = 1f;
        super.playerCollide = true;
    }

    /**
     * Returns the top UVs, so the sides render with the same region as the top and bottom.
     */
    @Override
    public BlockSideTexture getSideTextureUvs() {
        return textureUUvs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return this.textureUUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return this.textureUUvs;
    }

    @Override
    public RegionDescriptor getBottomTexture() {
        return topTexture;
    }

    @Override
    public RegionDescriptor getTopTexture() {
        return topTexture;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return sideTexture;
    }

    /**
     * Same item lookup as CactusHFBBlock, keyed by CactusVBlock's class.
     */
    @Override
    public ItemType getDrop() {
        return BlockAndItemRegister.getInstance().getItemByBlock(CactusVBlock.class);
    }

    @Override
    public boolean isVegetation(){
        return true;
    }
}
