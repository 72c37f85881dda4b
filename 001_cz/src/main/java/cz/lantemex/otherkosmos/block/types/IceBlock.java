/*
 * Single-texture ice block that emits no light and is drawn white on the map.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;

public class IceBlock extends SingleTextureBlock {
    public IceBlock(){
        super(Assets.Regions.ICE.descriptor());
        this.lightSource=false;
    }

    @Override
    public Color getColorOnMap() {
        return Color.WHITE;
    }

}
