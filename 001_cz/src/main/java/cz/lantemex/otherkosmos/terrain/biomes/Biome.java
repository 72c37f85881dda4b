package cz.lantemex.otherkosmos.terrain.biomes;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.terrain.types.BiomeType;
import cz.lantemex.otherkosmos.terrain.types.PlantsSet;

/**
 * Abstract biome class. The biome defines basic terrain
 * properties, such as material of ground, rocks etc.
 * <p>Biome also defines density and type of plants
 * which are generated in scatter mesh.
 * <p>Probability matrix has two axis - temperture and
 * mean annual precipitation. It can be used to define
 * enviroments where could be the biome generated.
 * More values means two or more biomes are parents.
 */
public abstract class Biome {
	/** Biome name. */
	protected String name;
	/** Biome ID. */
	protected int id = -1;
	/** Biome probability matrix. */
	protected float[][] probabilityMatrix;
	
	/** Temperature definition range. */
	protected static final int TEMPERATURE_RANGE = 41;
	/** Precipitation definition range. */
	protected static final int PRECIPITATION_RANGE = 41;
	
	/**
	 * Biome constructor.
	 * @param name Biome name.
	 */
	public Biome(String name) {
		this.name = name;
		// The matrix is allocated before the abstract fill call, so subclasses can write into it;
		// subclass fields are not yet initialized at this point, so the fill must not rely on
		// them.
		probabilityMatrix = new float[TEMPERATURE_RANGE][PRECIPITATION_RANGE];
		// Every cell starts at 0, so cells a subclass leaves unset give probability 0 for this
		// biome.
		initializeProbabilityMatrix();
	}
	
	/** Initializes probability matrix properties. */
	protected abstract void initializeProbabilityMatrix();
	
	/**
	 * @return Returns surface Block, its material.
	 */
	public abstract Block getSurfaceBlock();
	
	/**
	 * @return Returns gound undreground Block, its material.
	 */
	public abstract Block getUndergroundBlock();
	
	/**
	 * @return Returns water-level Block, it is the Block which
	 * defines the surface Block of water.
	 */
	public abstract Block getWaterLevelBlock();
	
	/**
	 * @return Returns water surface Block, it is the Block under water,
	 * which defines surface Block under water.
	 */
	public abstract Block getWaterSurfaceBlock();
	
	/**
	 * Returns biome probability for defined temperature and precipitation.
	 * @param temperature Temperature
	 * @param precipitation Mean annual precipitation
	 * @return Return biome probability in defined environment.
	 */
	public float getProbability(float temperature, float precipitation) {
		//transform input to matrix indexes
		int x = Math.max(0, Math.min((int)(temperature + 10), TEMPERATURE_RANGE - 1));
		// Inputs are clamped into 0..40 on both axes; e.g. temperature 5.7 gives index 15 and
		// precipitation 255 gives index 25, while -30 or 9999 land on the edge cells.
		int y = Math.max(0, Math.min((int)(precipitation / 10), PRECIPITATION_RANGE - 1));
		
		// Values outside the defined range reuse the nearest edge cell, so edge columns also cover
		// all more extreme climates.
		return probabilityMatrix[x][y];
	}
	
	/**
	 * @return Returns biome name.
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * @return Returns biome ID.
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Sets biome ID
	 * @param id ID to be set.
	 */
	public void setId(int id) {
		// The ID starts as -1 until set here; it is the value meant for telling two biomes apart.
		this.id = id;
	}
	
	/**
	 * Returns biome type which is defined in {@link BiomeType} list.
	 * For distinguishing between two biomes, use always
	 * IDs {@link Biome#getId()}.
	 * <b>Currently deprecated.</b>
	 * @return Returns biome type.
	 */
	@Deprecated
	public abstract BiomeType getBiomeType();
	
	/**
	 * @return Returns plants density.
	 */
	public abstract float getPlantDensity();
	
	/**
	 * @return Returns PlantsSet of this biome.
	 */
	public abstract PlantsSet getPlantsSet();
}
