/*
 * Lists terrain presets, each with a selection weight and noise settings (persistance, frequency,
 * power, octaves), and picks one at random in proportion to the weights. When
 * ProceduralSettings.isTerrainType() is false, getByChance returns NORMAL without drawing.
 */
package cz.lantemex.otherkosmos.terrain.types;

import cz.lantemex.otherkosmos.settings.ProceduralSettings;
import cz.lantemex.otherkosmos.utils.Utils;

public enum TerrainTypeOld {
	NORMAL(40f, 0.300f, 0.005f, 0.3f, 3),
	SMOOTH_MOUNTAINS(8f, 0.003f, 0.01f, 0.3f, 3),
	LOT_MOUNTAINS(8f, 1f, 0.02f, 3f, 1),
	PLAIN(8f, 0.05f, 0.003f, 0.3f, 3),
	FLOATING_ISLANDS(2f, 0.01f, 0.035f, 0.3f, 3),
	MINIMUM_VALUES(0f, 0.01f, 0.005f, 0.3f, 3),
	MAXIMUM_VALUES(0f, 0.05f, 0.035f, 0.9f, 4),
	;
	
	private final float chance;
	private final float persistance;
	private final float frequency;
	private final float power;
	private final int octaves;

	private TerrainTypeOld(float chance, float persistance, float frequency, float power, int octaves) {
		this.chance = chance;
		this.persistance = persistance;
		this.frequency = frequency;
		this.power = power;
		this.octaves = octaves;
	}
	
	public float getChance() {
		return chance;
	}
	
	/**
	 * The weights sum to 40+8+8+8+2 = 66, since the last two constants weigh 0. r comes from
	 * Utils.randomRange(1, 66), and the scan stops at the first constant whose band (chanceFrom,
	 * chanceTo] holds r. For example, r = 50 lands in SMOOTH_MOUNTAINS, whose band is (40, 48].
	 * Constants with zero weight have empty bands and are never picked.
	 */
	public static TerrainTypeOld getByChance() {
		if(!ProceduralSettings.isTerrainType()) {
			return NORMAL;
		}
		int maxChance = 0;
        int i;

        //find max value
        for (i = 0; i < TerrainTypeOld.values().length; i++) {
            maxChance += TerrainTypeOld.values()[i].getChance();
        }
        
        //get random number in range
        int r = Utils.randomRange(1, maxChance);
        
        int chanceTo = 0, chanceFrom; //total values
        for (i = 0; i < TerrainTypeOld.values().length; i++) {
            chanceFrom = chanceTo; //save last value
            chanceTo = chanceTo + (int)TerrainTypeOld.values()[i].getChance(); //increase by to next values
            if (r <= chanceTo && r > chanceFrom) break; //if found use the option
        }
        return TerrainTypeOld.values()[i]; //found option
    }
	
	public float getPersistance() {
		return persistance;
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
