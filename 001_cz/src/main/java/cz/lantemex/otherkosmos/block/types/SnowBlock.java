package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;

/**
 * Snow block drawn white on the map.
 */
public class SnowBlock extends SingleTextureBlock
{
	public SnowBlock()
	{
		super(Assets.Regions.SNOW_T.descriptor());
	}

	@Override
	public Color getColorOnMap() {
		return Color.WHITE;
	}
}
