/*
 * Orange leaves block marked as vegetation and visible on the map. Its color is built from RGB
 * 255, 170, 0 with alpha 255, and getColorOnMap returns that constructor value.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.utils.Utils;

public class LeavesOrangeBlock  extends SingleTextureBlock {
    public LeavesOrangeBlock(){
        super(Assets.Regions.LEAVES_ORANGE.descriptor());

        this.visibleOnMap=true;
        this.colorOnMap= Utils.getColorFromRGB(255, 170, 0, 255);
    }

    @Override
    public Color getColorOnMap() {
        return colorOnMap;
    }

    @Override
    public boolean isVegetation() {
        return true;
    }
}
