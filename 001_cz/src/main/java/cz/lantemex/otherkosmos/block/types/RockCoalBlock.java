/*
 * Coal-bearing rock with one texture; its properties hold 700.0 under the FurnaceBlock heat key
 * and the Dust.Coal class under the Macerator key.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.extensions.engineering.block.Macerator;
import cz.lantemex.otherkosmos.extensions.engineering.items.Dust;

public class RockCoalBlock extends SingleTextureBlock
{
	public RockCoalBlock()
	{
		super(Assets.Regions.ROCK_COAL.descriptor());
		addProperty(FurnaceBlock.PROPERTY_HEAT_J, 700.0);
		addProperty(Macerator.PROPERTY_MACERATE, Dust.Coal.class);
	}
}
