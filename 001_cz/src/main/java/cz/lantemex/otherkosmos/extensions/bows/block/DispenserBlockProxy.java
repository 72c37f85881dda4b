/*
 * Presents a dispenser that faces up or down. Every query is passed to the wrapped Dispenser
 * except the faces and the HUD texture. The front shows the vertical front texture, and all five
 * other faces show the top/bottom texture. The dispenser builds this proxy for its conditional
 * render, so both share the same texture objects.
 */
package cz.lantemex.otherkosmos.extensions.bows.block;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockSideTexture;

public class DispenserBlockProxy extends BaseBlockWrapper {

    private final BlockSideTexture textureFrontVerticalUvs;
    private final BlockSideTexture textureTopBottomUvs;
    private final RegionDescriptor hudTexture;
    /**
     * The dispenser passes in its own shared UV objects and HUD region, so no textures are built
     * per proxy.
     */
    public DispenserBlockProxy(Dispenser dispenser, BlockSideTexture textureFrontVerticalUvs, BlockSideTexture textureTopBottomUvs, RegionDescriptor hudTexture) {
        super(dispenser);
        this.textureFrontVerticalUvs = textureFrontVerticalUvs;
        this.textureTopBottomUvs = textureTopBottomUvs;
        this.hudTexture = hudTexture;
    }
        
    @Override
    public BlockSideTexture getFrontSideTexture() {
        // Only this face differs from the others; the remaining five all return the top/bottom
        // texture.
        return textureFrontVerticalUvs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return this.textureTopBottomUvs;
    }

    public BlockSideTexture getLeftSideTexture() {
        return this.textureTopBottomUvs;

    }
        
    public BlockSideTexture getRightSideTexture() {
        return this.textureTopBottomUvs;
    }

    public BlockSideTexture getTopSideTexture() {
        return this.textureTopBottomUvs;
    }

    public BlockSideTexture getBottomSideTexture() {
        return this.textureTopBottomUvs;

    }
    

    @Override
    public RegionDescriptor getHudTexture() {
        return hudTexture;
    }

}
