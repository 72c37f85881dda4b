/*
 * Single-texture block using STONES_GRASS and tagged as a mineral. Its map colour is packed from
 * 58, 96 and 44 out of 255 at alpha 0.8.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;

public class StoneGrassBlock extends SingleTextureBlock
{
	public StoneGrassBlock()
	{
		super(Assets.Regions.STONES_GRASS.descriptor());
		addProperty("MATERIAL_TYPE", MaterialType.Mineral);
	}

	@Override
	public Color getColorOnMap() {
		// rgba8888 expects channel values in the range 0..1
		return new Color(Color.rgba8888(58.0f / 255f, 96.0f / 255f, 44.0f / 255f, 0.8f));
	}
}
