/*
 * Rocky sand that extends FallingBlock with fallTime 1000, against 0 on the plain sand block, and
 * appears yellow on the map.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;

public class RockySandBlock extends FallingBlock
{
	public RockySandBlock()
	{
		super(Assets.Regions.ROCKY_SAND.descriptor());
		fallTime = 1000;
	}

	@Override
	public Color getColorOnMap() {
		return Color.YELLOW;
	}
}
