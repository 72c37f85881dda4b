/*
 * Plain rock block with one texture on all faces, tagged as a mineral with a weight property of 10
 * and drawn gray on the map.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.Block;

public class RockBlock extends SingleTextureBlock
{
	public RockBlock()
	{
		super(Assets.Regions.ROCK.descriptor());
		addProperty("MATERIAL_TYPE", Block.MaterialType.Mineral);
		addProperty("BLOCK WEIGHT KG", 10);
	}

	@Override
	public Color getColorOnMap() {
		return Color.GRAY;
	}
}
