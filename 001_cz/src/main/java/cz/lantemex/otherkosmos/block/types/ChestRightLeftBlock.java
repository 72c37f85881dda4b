/*
 * Right chest half with a flipped right front region; both UV fields are regenerated from the
 * reassigned descriptors.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockSideTexture;

public class ChestRightLeftBlock extends ChestRightBlock {
    public ChestRightLeftBlock() {
        sideTexture = Assets.Regions.CHEST_SIDE.descriptor();
        frontTexture = Assets.Regions.CHEST_RIGHT.descriptor().flipX();

        // generate texture UV coordinates
        textureSUvs = new BlockSideTexture(sideTexture);
        textureFUvs = new BlockSideTexture(frontTexture);
    }
}
