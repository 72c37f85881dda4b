/*
 * Defines a red mushroom block drawn by FlowerRender from MUSHROM_RED. It has zero opacity, no
 * player collision and counts as vegetation.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.render.FlowerRender;

public class MushroomRedBlock extends SingleTextureBlock {

    {
        blockRender = new FlowerRender();
        opacity = 0f;
        playerCollide = false;
    }

    public MushroomRedBlock() {
        super(Assets.Regions.MUSHROM_RED.descriptor());
    }

    @Override
    public boolean isVegetation() {
        return true;
    }

}
