/*
 * Falling sand block tagged as a mineral, with fallTime 0 against 1000 for rocky sand, and drawn
 * yellow on the map.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.Block;

public class SandBlock extends FallingBlock
{
	public SandBlock()
	{
		super(Assets.Regions.SAND.descriptor());
		addProperty("MATERIAL_TYPE", Block.MaterialType.Mineral);
		fallTime = 0;
	}

	@Override
	public Color getColorOnMap() {
		return Color.YELLOW;
	}
}
