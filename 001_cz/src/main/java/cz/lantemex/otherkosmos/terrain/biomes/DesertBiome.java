/*
 * Hot, dry biome: the matrix rates only temperatures above 20 combined with precipitation below
 * 100 as fully probable, and the getters supply sand on the surface and under water, light brown
 * blocks below ground and level-5 water from the shared block register.
 */
package cz.lantemex.otherkosmos.terrain.biomes;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.types.DefaultLightBrownBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel5;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.terrain.types.BiomeType;
import cz.lantemex.otherkosmos.terrain.types.PlantsSet;

public class DesertBiome extends Biome {
	
	/** Default constructor. */
	public DesertBiome() {
		super("Desert");
	}

	/**
	 * Runs from the Biome constructor right after the matrix is allocated; the condition holds
	 * only in rows 31 to 40 and columns 0 to 9, so every other cell is 0.
	 */
	@Override
	protected void initializeProbabilityMatrix() {
		for(int temp = 0; temp < Biome.TEMPERATURE_RANGE; temp++) {
			for(int precip = 0; precip < Biome.PRECIPITATION_RANGE; precip++) {
				int actualTemp = temp - 10;
				int actualPrecip = precip * 10;
				
				// Example: getProbability(25, 50) maps to row 35, column 5 and yields 1, while
				// getProbability(25, 100) reaches column 10 and yields 0.
				if(actualTemp > 20 && actualPrecip < 100) {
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
		return BlockAndItemRegister.getInstance().getBlockByClass(SandBlock.class);
	}

	@Override
	public Block getUndergroundBlock() {
		return BlockAndItemRegister.getInstance().getBlockByClass(DefaultLightBrownBlock.class);
	}

	@Override
	public Block getWaterLevelBlock() {
		return BlockAndItemRegister.getInstance().getBlockByClass(WaterFluidBlockLevel5.class);
	}

	@Override
	public Block getWaterSurfaceBlock() {
		return BlockAndItemRegister.getInstance().getBlockByClass(SandBlock.class);
	}

	@Override
	public BiomeType getBiomeType() {
		return BiomeType.DESERT;
	}

	@Override
	public float getPlantDensity() {
		return 50;
	}

	@Override
	public PlantsSet getPlantsSet() {
		return PlantsSet.DESERT_SET;
	}

}
