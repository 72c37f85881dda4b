/*
 * Gold-bearing rock with one texture and the same property keys as the copper rock, but with
 * temperature 1064.5, speed 10, GoldIngot as its pair and Dust.Gold for the macerator.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.extensions.engineering.block.Macerator;
import cz.lantemex.otherkosmos.extensions.engineering.items.Dust;
import cz.lantemex.otherkosmos.items.Ore;
import cz.lantemex.otherkosmos.simulation.PairedItemWrapper;

public class RockGoldBlock extends SingleTextureBlock
{
	public RockGoldBlock()
	{
		super(Assets.Regions.ROCK_GOLD.descriptor());
		addProperty(FurnaceBlock.PROPERTY_COMBUSTION_TEMPERATURE_C, 1064.5);
		addProperty(FurnaceBlock.PROPERTY_SPEED_OF_BURRNING_S, 10);
		// No process-time entry is added here, unlike the copper rock.
		addProperty(PairedItemWrapper.PROPERTY_ITEM_PAIR, Ore.GoldIngot.class);
		addProperty(Macerator.PROPERTY_MACERATE, Dust.Gold.class);
	}
}
