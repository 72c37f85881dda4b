/*
 * Iron-bearing rock with one texture and the same property keys as the gold rock, but with
 * temperature 600.5, speed 7, IronIngot as its pair and Dust.Iron for the macerator.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.extensions.engineering.block.Macerator;
import cz.lantemex.otherkosmos.extensions.engineering.items.Dust;
import cz.lantemex.otherkosmos.items.Ore;
import cz.lantemex.otherkosmos.simulation.PairedItemWrapper;

public class RockIronBlock extends SingleTextureBlock
{
	public RockIronBlock()
	{
		super(Assets.Regions.ROCK_IRON.descriptor());
		addProperty(FurnaceBlock.PROPERTY_COMBUSTION_TEMPERATURE_C, 600.5);
		addProperty(FurnaceBlock.PROPERTY_SPEED_OF_BURRNING_S, 7);
		addProperty(PairedItemWrapper.PROPERTY_ITEM_PAIR, Ore.IronIngot.class);
		addProperty(Macerator.PROPERTY_MACERATE, Dust.Iron.class);
	}
}
