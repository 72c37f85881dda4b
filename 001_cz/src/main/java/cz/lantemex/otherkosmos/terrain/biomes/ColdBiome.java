/*
 * Cold-climate biome: the matrix rates every temperature at or below zero as fully probable at any
 * precipitation, and the block getters supply snow earth, rock, frozen water and gravel from the
 * shared block register.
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

/**
 * Cold biome with low temperature.
 * Blocks used: SnowEarthBlock (surface), RockBlock, FrozenWaterBlock
 * Vegetation type: Snow
 */
public class ColdBiome extends Biome {

	/** Default constructor. */
	public ColdBiome() {
		super("Cold");
	}

	/**
	 * Runs from the Biome constructor right after the matrix is allocated; row temp stands for
	 * temp - 10 degrees, so rows 0 to 10 get 1 and rows 11 to 40 get 0.
	 */
	@Override
	protected void initializeProbabilityMatrix() {
		for(int temp = 0; temp < Biome.TEMPERATURE_RANGE; temp++) {
			for(int precip = 0; precip < Biome.PRECIPITATION_RANGE; precip++) {
				int actualTemp = temp - 10;
				int actualPrecip = precip * 10;
				
				// Example: getProbability(-20, 300) clamps to row 0 and yields 1, while
				// getProbability(1, 300) maps to row 11 and yields 0.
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
		// Looked up in the register singleton on every call, so the block is whatever the register
		// holds at that moment.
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
		return 50;
	}

	@Override
	public PlantsSet getPlantsSet() {
		return PlantsSet.SNOW_SET;
	}
}
