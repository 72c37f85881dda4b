/*
 * Dark green leaves block marked as vegetation and visible on the map. Its color is built from RGB
 * 5, 100, 5 with alpha 255, the same values LeavesGreenBlock uses.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.utils.Utils;

public class LeavesGreenDarkBlock extends SingleTextureBlock {
    public LeavesGreenDarkBlock(){
        super(Assets.Regions.LEAVES_GREEN_DARK.descriptor());

        this.visibleOnMap=true;
        this.colorOnMap= Utils.getColorFromRGB(5, 100, 5, 255);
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
