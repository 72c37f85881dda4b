/*
 * Cold biome named "Tundra": the matrix rates every temperature at or below zero as fully probable
 * at any precipitation, the getters supply snow earth, rock, frozen water and gravel from the
 * shared block register, and dense grass vegetation of 250 is replaced by an empty set on flat
 * worlds.
 */
package cz.lantemex.otherkosmos.terrain.biomes;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.types.FrozenWaterBlock;
import cz.lantemex.otherkosmos.block.types.GravelBlock;
import cz.lantemex.otherkosmos.block.types.RockBlock;
import cz.lantemex.otherkosmos.block.types.SnowEarthBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.terrain.types.BiomeType;
import cz.lantemex.otherkosmos.terrain.types.PlantsSet;

public class TundraBiome extends Biome {

	/** Default constructor. */
	public TundraBiome() {
		super("Tundra");
	}

	/**
	 * Runs from the Biome constructor; rows 0 to 10 (-10 to 0 degrees) get 1. Temperatures below
	 * -10 clamp to row 0, so getProbability(-30, 100) yields 1.
	 */
	@Override
	protected void initializeProbabilityMatrix() {
		for(int temp = 0; temp < Biome.TEMPERATURE_RANGE; temp++) {
			for(int precip = 0; precip < Biome.PRECIPITATION_RANGE; precip++) {
				int actualTemp = temp - 10;
				int actualPrecip = precip * 10;
				
				if(actualTemp <= 0) {
					probabilityMatrix[temp][precip] = 1;
				}
				else {
					probabilityMatrix[temp][precip] = 0;
				}
			}
		}
	}

	@Override
	public Block getSurfaceBlock() {
		return BlockAndItemRegister.getInstance().getBlockByClass(SnowEarthBlock.class);
	}

	@Override
	public Block getUndergroundBlock() {
		return BlockAndItemRegister.getInstance().getBlockByClass(RockBlock.class);
	}

	@Override
	public Block getWaterLevelBlock() {
		return BlockAndItemRegister.getInstance().getBlockByClass(FrozenWaterBlock.class);
	}

	@Override
	public Block getWaterSurfaceBlock() {
		return BlockAndItemRegister.getInstance().getBlockByClass(GravelBlock.class);
	}

	@Override
	public BiomeType getBiomeType() {
		return BiomeType.COLD;
	}

	@Override
	public float getPlantDensity() {
		return 250;
	}

	@Override
	public PlantsSet getPlantsSet() {
		// The world's flat flag is read on each call, so the set follows the current world: EMPTY
		// when flat, GRASS_SET otherwise.
		if(GameFactory.getInstance().getWorld().isFlatWorld()) {
			return PlantsSet.EMPTY;
		}
		return PlantsSet.GRASS_SET;
	}
}
