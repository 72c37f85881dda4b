/*
 * A yellow flower: a single-texture vegetation block with opacity 0 and no player collision, drawn
 * with the flower offset render. It is hidden on the map yet keeps yellow as its map colour, and
 * it is registered under the mechanical grinder property with the yellow dye class.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.render.FlowerRenderOffset;
import cz.lantemex.otherkosmos.extensions.engineering.block.MechanicalGrinder;
import cz.lantemex.otherkosmos.extensions.engineering.items.Dye;

public class FlowerYellowBlock extends SingleTextureBlock {
	public FlowerYellowBlock() {
		super(Assets.Regions.FLOWER_YELLOW.descriptor());
		
		blockRender = new FlowerRenderOffset();
		opacity = 0;
		
		playerCollide = false;
		visibleOnMap = false;
		
		colorOnMap = Color.YELLOW;
		
		addProperty(MechanicalGrinder.PROPERTY_GRIND, Dye.Yellow.class);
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
