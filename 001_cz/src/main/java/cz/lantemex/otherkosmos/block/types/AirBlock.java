/*
 * Empty-space block named Air: transparent, not collidable, with no block render, hidden on the
 * map, not hittable, and reported as hollow.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;

public class AirBlock extends SingleTextureBlock {

    private static final String NAME = "Air";

    public AirBlock() {
        super(Assets.Regions.CROSSHAIR.descriptor());
        super.opacity = 0.0f;
        super.lightSource = false;
        super.playerCollide = false;
        super.blockRender = null;
        super.visibleOnMap = false;
        super.hitable = false;
    }

    @Override
    public String getName(){
        return NAME;
    }

    @Override
    public boolean isHollow(){
        return true;
    }
}
