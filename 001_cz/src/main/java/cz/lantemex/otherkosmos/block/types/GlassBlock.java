/*
 * Single-texture glass block with a low opacity of 0.2 and a block weight property of 2.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;

public class GlassBlock extends SingleTextureBlock {
    public GlassBlock(){
        super(Assets.Regions.GLASS.descriptor());
        this.opacity=0.2f;

        this.addProperty("BLOCK WEIGHT KG",2);
    }
}
