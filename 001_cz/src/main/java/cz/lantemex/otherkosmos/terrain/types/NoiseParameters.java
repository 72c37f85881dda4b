package cz.lantemex.otherkosmos.terrain.types;

/**
 * Each constant holds one noise configuration, in constructor order: output range low..high, then
 * persistence, frequency, power and octave count. Code that reads these constants decides how the
 * values are used.
 */
public enum NoiseParameters { //low, high, persistence, frequency, power, octaves
	TERRAIN(0f, 255f, 0.300f, 0.0015f, 0.3f, 3), //total height+noise of terrain
	TEMPERATURE(-10f, 110f, 0.040f, 0.002f, 0.3f, 8), //temperature noise , temperature parameters
	HUMIDITY(-10f, 110f, 0.040f, 0.002f, 0.3f, 6), //humidity noise , humidity parameters
	TERRAIN_TYPE(0f, 400f, 0.005f, 0.0005f, 0.2f, 12), //terrain type for chunk
	RANDOM(0f, 100f, 0.050f, 0.05f, 1f, 2), //random noise for some generic use
	CHANCE(0f, 400f, 0.050f, 0.05f, 1f, 2), //how often to place stuff, e.g. : silver
	RIVERS(100f, 500f, 0.050f, 0.05f, 1f, 1),
	/**
	 * Both low and high are 0, so this range is empty.
	 */
	WORMS(0f, 0f, 0.050f, 0.05f, 1f, 3), // caves+substract
	CAVES(0f, 1000000f, 0.050f, 0.05f, 1f, 1), //if in caves?
	COAL(0f, 100000f, 0.050f, 0.1f, 1f, 1), // If have coal?
	IRON(100000f, 200000f, 0.050f, 0.1f, 1f, 1), //If have iron?
	BUILDINGS(0f, 4000f, 0.050f, 0.05f, 1f, 1), //If have building?
	TREES(0f, 2000f, 0.050f, 0.15f, 1f, 1), //If have i need tree?
	TREEDENSITY(0f, 10f, 0.003f, 0.005f, 0.2f, 2), //tree density
	TREETYPE(0f, 5f, 0.050f, 0.15f, 1f, 1), // which tree?
	POISSONDISKSAMPLING(2f, 20f, 0.003f, 0.005f, 0.2f, 2), //offset for poisson distribution
	PLANTS(0f, 500f, 1f, 5f, 1f, 1), //if have plants
	CREATURES(0f, 2000f, 0.050f, 0.03f, 0.05f, 1),
	CREATURE_KNIGHT(0f, 1000f, 0.300f, 0.015f, 0.5f, 3),
	CREATURE_FOX(0f, 1000f, 0.250f, 0.02f, 0.6f, 2),
	CREATURE_ELEPHANT(0f, 1000f, 0.200f, 0.01f, 0.4f, 3),
	CREATURE_GOLEM(0f, 1000f, 0.350f, 0.012f, 0.7f, 3),
	CREATURE_ENDSPIDER(0f, 1000f, 0.400f, 0.018f, 0.5f, 2),
	CREATURE_ROBOT(0f, 1000f, 0.300f, 0.025f, 0.3f, 2),
	CREATURE_PROCEDURAL(0f, 1000f, 0.250f, 0.015f, 0.5f, 3),
	
	//terrain stuff
	PLAINS(118f, 138f, 0.710f, 0.0015f, 0.7f, 2), 
	HILLS(143f, 255f, 0.210f, 0.003f, 1f, 4),
	HIGHMOUNTAINS(118f, 254f, 0.210f, 0.005f, 0.2f, 4),
	ULTRADEEP(1f, 107f, 0.250f, 0.002f, 0.3f, 4),
	
	TEMPERATURE2(-30f, 60f, 0.300f, 0.0005f, 2f, 5), //temperature noise , temperature parameters
	PREPICITATION(-100f, 550f, 0.300f, 0.0005f, 2f, 5), //precipitation noise , precipitation parameters
	
	/**
	 * Unlike the other constants, these bounds are int literals, which Java widens to float.
	 */
	TERRAINDECISION(0, 100, 0.100f, 0.0008f, 0.5f, 4),
	;
	
	
	private final float low;
	private final float high;
	private final float persistence;
	private final float frequency;
	private final float power;
	private final int octaves;
	
	/**
	 * Each constant fixes its values once at class load, and they never change.
	 */
	private NoiseParameters(float low, float high, float persistence, float frequency, float power, int octaves)
	{
		this.low = low;
		this.high = high;
		this.persistence = persistence;
		this.frequency = frequency;
		this.power = power;
		this.octaves = octaves;
	}
	
	public float getLow() {
		return low;
	}

	public float getHigh() {
		return high;
	}

	public float getPersistence() {
		return persistence;
	}

	public float getFrequency() {
		return frequency;
	}

	public float getPower() {
		return power;
	}

	public int getOctaves() {
		return octaves;
	}
}
