/*
 * Dead-bush textured vegetation block drawn with CrossRender. It has zero opacity, no player
 * collision and is hidden from the map.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.render.CrossRender;

public class DeadBushBlock extends SingleTextureBlock {

    public DeadBushBlock() {
        super(Assets.Regions.DEADBUSH.descriptor());

        blockRender = new CrossRender();
        playerCollide = false;
        opacity = 0;
        visibleOnMap = false;
    }

    @Override
    public boolean isVegetation() {
        return true;
    }

}
