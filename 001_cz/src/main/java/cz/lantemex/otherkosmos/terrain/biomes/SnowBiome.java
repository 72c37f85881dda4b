/*
 * Snow biome named "Tundra": the matrix rates every temperature at or below zero as fully probable
 * at any precipitation, and the getters supply snow earth, rock, frozen water and gravel from the
 * shared block register, with a sparse plant density of 10.
 */
package cz.lantemex.otherkosmos.terrain.biomes;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.types.FrozenWaterBlock;
import cz.lantemex.otherkosmos.block.types.GravelBlock;
import cz.lantemex.otherkosmos.block.types.RockBlock;
import cz.lantemex.otherkosmos.block.types.SnowEarthBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.terrain.types.BiomeType;
import cz.lantemex.otherkosmos.terrain.types.PlantsSet;

public class SnowBiome extends Biome {
	
	/** Default constructor. */
	public SnowBiome() {
		super("Tundra");
	}

	/**
	 * Runs from the Biome constructor once the matrix exists; row temp means temp - 10 degrees, so
	 * rows 0 to 10 get 1 and rows 11 to 40 get 0.
	 */
	@Override
	protected void initializeProbabilityMatrix() {
		for(int temp = 0; temp < Biome.TEMPERATURE_RANGE; temp++) {
			for(int precip = 0; precip < Biome.PRECIPITATION_RANGE; precip++) {
				int actualTemp = temp - 10;
				int actualPrecip = precip * 10;
				
				// Example: getProbability(0.5, 200) truncates 10.5 to row 10, which is 0 degrees,
				// and yields 1.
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
		return BiomeType.SNOW;
	}

	@Override
	public float getPlantDensity() {
		return 10;
	}

	@Override
	public PlantsSet getPlantsSet() {
		return PlantsSet.SNOW_SET;
	}

}
