/*
 * Light green leaves block marked as vegetation and visible on the map. Its color is built from
 * RGB 5, 190, 5 with alpha 255, a higher green component than the other green leaves.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.utils.Utils;

public class LeavesGreenLightBlock extends SingleTextureBlock {
    public LeavesGreenLightBlock(){
        super(Assets.Regions.LEAVES_GREEN_LIGHT.descriptor());

        this.visibleOnMap=true;
        this.colorOnMap= Utils.getColorFromRGB(5, 190, 5, 255);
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
