/*
 * Single-textured CS block whose map color is built from RGB 237, 156, 75 and returned unchanged
 * by getColorOnMap.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.utils.Utils;

public class CSBlock extends SingleTextureBlock {

    public CSBlock(){
        super(Assets.Regions.CS.descriptor());
        super.colorOnMap = Utils.getColorFromRGB(237, 156, 75, 255.0f);
    }

    @Override
    public Color getColorOnMap(){
        return super.colorOnMap;
    }
}
