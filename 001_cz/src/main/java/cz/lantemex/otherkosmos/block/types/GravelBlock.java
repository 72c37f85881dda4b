/*
 * Falling gravel block with a fall time of 5000 that is visible on the map in a fixed hex color.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;

public class GravelBlock extends FallingBlock{
    public GravelBlock() {
        super(Assets.Regions.GRAVEL.descriptor());
        fallTime=5000;
        visibleOnMap=true;
    }

    @Override
    public Color getColorOnMap() {
        return Color.valueOf("a1a09d");
    }
}
