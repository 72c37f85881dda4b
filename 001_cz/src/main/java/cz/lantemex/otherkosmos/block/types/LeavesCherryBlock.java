/*
 * Cherry leaves block marked as vegetation and visible on the map. Its color is built from RGB
 * 245, 110, 175 with alpha 255, the same values the fruit-bearing variant uses.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.utils.Utils;

public class LeavesCherryBlock  extends SingleTextureBlock {
    public LeavesCherryBlock(){
        super(Assets.Regions.LEAVES_CHERRY.descriptor());

        this.visibleOnMap=true;
        this.colorOnMap= Utils.getColorFromRGB(245, 110, 175, 255);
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
