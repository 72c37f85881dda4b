/*
 * Lava block that emits light at an intensity of 10. Its map color is built from RGB 216, 72, 35
 * with alpha 255 and returned by getColorOnMap.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.utils.Utils;

public class LavaBlock extends SingleTextureBlock {

    public LavaBlock(){
        super(Assets.Regions.LAVA.descriptor());
        this.lightSource=true;
        this.lightSourceIntenzity=10;
        this.colorOnMap = Utils.getColorFromRGB(216, 72, 35, 255);
    }

    @Override
    public Color getColorOnMap() {
        return colorOnMap;
    }
}
