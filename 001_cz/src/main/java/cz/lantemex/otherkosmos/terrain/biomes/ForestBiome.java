package cz.lantemex.otherkosmos.terrain.biomes;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.GravelBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel5;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.terrain.types.BiomeType;
import cz.lantemex.otherkosmos.terrain.types.PlantsSet;

/**
 * Forest biome with constant probability for any temperature and precipitation.
 * Default biome for all terrains.
 * Blocks used: GrassBlock (surface), GravelBlock, WaterFluidBlockLevel5
 * Vegetation type: FORREST
 */
public class ForestBiome extends Biome {

	/** Default constructor. */
	public ForestBiome() {
		super("Forest");
	}

	@Override
	protected void initializeProbabilityMatrix() {
		for(int temp = 0; temp < Biome.TEMPERATURE_RANGE; temp++) {
			for(int precip = 0; precip < Biome.PRECIPITATION_RANGE; precip++) {
				int actualTemp = temp - 10;
				// The converted values are unused because the probability does not depend on
				// climate.
				int actualPrecip = precip * 10;
				//set constant value, this is default biome, if there is no definition for NxM, then Forest Biome is everywhere
				probabilityMatrix[temp][precip] = 0.2f;
			}
		}
	}

	@Override
	public Block getSurfaceBlock() {
		return BlockAndItemRegister.getInstance().getBlockByClass(GrassBlock.class);
	}

	@Override
	public Block getUndergroundBlock() {
		return BlockAndItemRegister.getInstance().getBlockByClass(GravelBlock.class);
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
		return BiomeType.FORREST;
	}

	@Override
	public float getPlantDensity() {
		return 100;
	}

	@Override
	public PlantsSet getPlantsSet() {
		// Flat worlds get no plants from this biome; this needs a world to exist in GameFactory
		// whenever plants are requested.
		if(GameFactory.getInstance().getWorld().isFlatWorld()) {
			return PlantsSet.EMPTY;
		}
		return PlantsSet.FORREST_SET;
	}
}
