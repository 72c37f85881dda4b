/*
 * Defines a brown mushroom block drawn by FlowerRender from MUSHROM_BROWN. It is fully
 * transparent, does not collide with the player and counts as vegetation.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.render.FlowerRender;

public class MushroomBrownBlock extends SingleTextureBlock {

    {
        blockRender = new FlowerRender();
        opacity = 0f;
        playerCollide = false;
    }

    public MushroomBrownBlock() {
        super(Assets.Regions.MUSHROM_BROWN.descriptor());
    }

    @Override
    public boolean isVegetation() {
        return true;
    }

}
