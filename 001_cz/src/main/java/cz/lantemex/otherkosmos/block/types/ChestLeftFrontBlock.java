/*
 * Left chest half whose front uses the horizontally flipped left region; both UV fields are
 * rebuilt because the inherited ones came from the unflipped descriptors.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockSideTexture;

public class ChestLeftFrontBlock extends ChestLeftBlock {
    public ChestLeftFrontBlock() {
        sideTexture = Assets.Regions.CHEST_SIDE.descriptor();
        frontTexture = Assets.Regions.CHEST_LEFT.descriptor().flipX();

        // generate texture UV coordinates
        textureSUvs = new BlockSideTexture(sideTexture);
        textureFUvs = new BlockSideTexture(frontTexture);
    }
}
