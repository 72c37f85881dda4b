/*
 * Copper-bearing rock with one texture whose extra behaviour is stored only as properties keyed by
 * constants from FurnaceBlock, PairedItemWrapper, BlockAndItemRegister and Macerator.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.extensions.engineering.block.Macerator;
import cz.lantemex.otherkosmos.extensions.engineering.items.Dust;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.items.Ore;
import cz.lantemex.otherkosmos.simulation.PairedItemWrapper;

public class RockCopperBlock extends SingleTextureBlock
{
	public RockCopperBlock()
	{
		super(Assets.Regions.ROCK_COPPER.descriptor());
		// The temperature is boxed as a Double while the next value is boxed as an Integer, so any
		// reader must cast each key to its own type.
		addProperty(FurnaceBlock.PROPERTY_COMBUSTION_TEMPERATURE_C, 500.5);
		addProperty(FurnaceBlock.PROPERTY_SPEED_OF_BURRNING_S, 5);
		// Stores the class object of the paired ingot, not an instance.
		addProperty(PairedItemWrapper.PROPERTY_ITEM_PAIR, Ore.CopperIngot.class);
		addProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME, 5000.0);
		addProperty(Macerator.PROPERTY_MACERATE, Dust.Copper.class);
	}
}
