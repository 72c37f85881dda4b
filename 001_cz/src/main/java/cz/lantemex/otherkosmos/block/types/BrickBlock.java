/*
 * Brick block with one texture, holdable and stateful, carrying a BLOCK WEIGHT KG property of 10.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;

public class BrickBlock extends SingleTextureBlock {

    public BrickBlock() {
        super(Assets.Regions.BRICKS.descriptor());
        super.holdable = true;
        super.stateless = false;
        super.addProperty("BLOCK WEIGHT KG", 10);
    }

}
