/*
 * A red flower: a single-texture vegetation block with opacity 0 and no player collision, drawn
 * with the flower offset render. It is hidden on the map yet keeps red as its map colour, and it
 * is registered under the mechanical grinder property with the red dye class.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.render.FlowerRenderOffset;
import cz.lantemex.otherkosmos.extensions.engineering.block.MechanicalGrinder;
import cz.lantemex.otherkosmos.extensions.engineering.items.Dye;

public class FlowerRedBlock extends SingleTextureBlock {
	public FlowerRedBlock() {
		super(Assets.Regions.FLOWER_RED.descriptor());
		
		blockRender = new FlowerRenderOffset();
		opacity = 0;
		
		playerCollide = false;
		visibleOnMap = false;
		
		colorOnMap = Color.RED;
		
		addProperty(MechanicalGrinder.PROPERTY_GRIND, Dye.Red.class);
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
