/*
 * Cactus block that uses the CACTUS_SH region on its top and bottom and CACTUS_T on its sides and
 * HUD icon. Breaking it drops the item registered for CactusVBlock rather than one of its own, and
 * it counts as vegetation.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.DropDifferentBlock;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class CactusHFBBlock extends SameSideTextureBlock implements DropDifferentBlock {

    /**
     * Field initializers run before the constructor body, so both regions are set when the
     * BlockSideTexture wrappers are built from them.
     */
    private final RegionDescriptor sideTexture = Assets.Regions.CACTUS_T.descriptor();

    private final RegionDescriptor topTexture = Assets.Regions.CACTUS_SH.descriptor();

    private final BlockSideTexture textureUUvs;

    private final BlockSideTexture textureSUvs;

    public CactusHFBBlock() {
        textureUUvs = new BlockSideTexture(topTexture);
        textureSUvs = new BlockSideTexture(sideTexture);

        super.blockRender = new BlockRender();
        super.lightSource = false;
        super.opacity = 1f;
        super.playerCollide = true;
    }

    @Override
    public BlockSideTexture getSideTextureUvs() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return this.textureUUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return this.textureUUvs;
    }

    /**
     * Top and bottom share the CACTUS_SH region, matching textureUUvs, which is used for both
     * faces.
     */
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
     * Looked up by CactusVBlock's class in the register, so this block and CactusHRLBlock yield
     * the same item.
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
