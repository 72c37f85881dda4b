/*
 * Frozen water drawn with the water render and the ice texture, with opacity .5 and shown on the
 * map.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.render.WaterRender;

/**
 * Blok zmrzlé vody.
 */
public class FrozenWaterBlock extends SingleTextureBlock {
	
	/**
	 * Inicializace bloku zmrzlé vody.
	 */
	public FrozenWaterBlock() {
		super(Assets.Regions.ICE.descriptor());
		blockRender = new WaterRender();
		lightSource = false;
		opacity = .5f;
		visibleOnMap = true;
	}
	
	@Override
	public Color getColorOnMap() {
		// Parses the hex string into a new Color object on every call.
		return Color.valueOf("ccffff");
	}
	
	
}
