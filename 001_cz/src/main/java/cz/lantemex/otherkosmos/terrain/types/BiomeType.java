/*
 * Defines the biomes, each tying a temperature band to a block set, a plant set and chance and
 * density values, and picks a biome for a map point. getByTemperatureAndChance drops biomes
 * switched off in ProceduralSettings, keeps those whose band holds the temperature, then takes a
 * per-point chance from the game's noise manager and selects one by cumulative chance weight, with
 * a fixed preference order when nothing is hit.
 */
package cz.lantemex.otherkosmos.terrain.types;

import com.badlogic.gdx.math.GridPoint2;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;

import java.util.ArrayList;
import java.util.List;

public enum BiomeType {

    /**
     * Arguments run temperature from, temperature to, block set, plant set, chance, tree density,
     * tree chance, creature density, plant density; the last two are in the reverse of the field
     * order, so SNOW gets creature density 1 and plant density 10.
     */
    SNOW(0, 25, BlocksSet.SNOW_SET, PlantsSet.SNOW_SET, 100, 8, 0.35f, 1f, 10),
    COLD(25, 50, BlocksSet.COLD_SET, PlantsSet.SNOW_SET, 100, 20, 0.6f, 1f, 50),
    GRASS(50, 75, BlocksSet.GRASS_SET, PlantsSet.GRASS_SET, 40, 40, 1f, 1f, 250),
    FORREST(50, 75, BlocksSet.GRASS_SET, PlantsSet.FORREST_SET, 60, 100, 1f, 3f, 100),
    DESERT(75, 100, BlocksSet.DESERT_SET, PlantsSet.DESERT_SET, 100, 15, 0.1f, 1f, 50);

    private final float temperatureFrom;
    private final float temperatureTo;
    private final BlocksSet blocksSet;
    private final PlantsSet plantsSet;
    private final float chance;
    private final float treeDensity;
    private final float treeChance;
    private final float plantDensity;
    private final float creatureDensity;

    BiomeType(float temperatureFrom, float temperatureTo, BlocksSet blocksSet, PlantsSet plantsSet, float chance, float treeDensity, float treeChance, float creatureDensity, float plantDensity) {
        this.temperatureFrom = temperatureFrom;
        this.temperatureTo = temperatureTo;
        this.blocksSet = blocksSet;
        this.plantsSet = plantsSet;
        this.chance = chance;
        this.treeDensity = treeDensity;
        this.treeChance = treeChance;
        this.creatureDensity = creatureDensity;
        this.plantDensity = plantDensity;
    }

    public float getTemperatureFrom() {
        return temperatureFrom;
    }

    public float getTemperatureTo() {
        return temperatureTo;
    }


    public float getTreeDensity() {
        return treeDensity;
    }

    public float getTreeChance() {
        return treeChance;
    }

    public BlocksSet getBlocksSet() {
        return blocksSet;
    }

    public static BiomeType getByTemperatureAndChance(int temperature, GridPoint2 point) {
        List<BiomeType> availableBiome = new ArrayList<>();
        int maxChance = 0;
        for (int i = 0; i < BiomeType.values().length; i++) {
            BiomeType biomeType = BiomeType.values()[i];
            // Biomes disabled in ProceduralSettings are skipped before the temperature test, so
            // they never enter the candidate list.
            if (!ProceduralSettings.isIce() && biomeType == SNOW) continue;
            if (!ProceduralSettings.isCold() && biomeType == COLD) continue;
            if (!ProceduralSettings.isForrest() && biomeType == FORREST) continue;
            if (!ProceduralSettings.isGrass() && biomeType == GRASS) continue;
            if (!ProceduralSettings.isDesert() && biomeType == DESERT) continue;
            // Both bounds are inclusive, so 25 qualifies for SNOW and COLD, and 50 for COLD, GRASS
            // and FORREST; with a custom setting every enabled biome is a candidate whatever the
            // temperature.
            if ((temperature >= biomeType.temperatureFrom && temperature <= biomeType.temperatureTo) || ProceduralSettings.isCustomSetting()) {
                availableBiome.add(biomeType);
                maxChance += biomeType.chance;
            }
        }
        float r = GameFactory.getInstance().getNoiseManager().getChance(point.x, point.y);
        float chanceFrom;
        float chanceTo = 0;
        for (BiomeType biomeType : availableBiome) {
            chanceFrom = chanceTo;
            chanceTo += biomeType.chance;
            // Candidates own consecutive bands (from, to] of width chance in list order: at
            // temperature 60 with GRASS and FORREST enabled, GRASS owns (0, 40] and FORREST (40,
            // 100], so r = 55 picks FORREST.
            if (r >chanceFrom && r <=chanceTo) {
                return biomeType;
            }
        }
        // Reached when r falls in no band, e.g. r at or below 0 or above the summed chances; the
        // preference is GRASS, DESERT, FORREST, COLD by setting, and GRASS even when all four are
        // off.
        if (ProceduralSettings.isGrass()) {
            return GRASS;
        }
        if (ProceduralSettings.isDesert()) {
            return DESERT;
        }
        if (ProceduralSettings.isForrest()) {
            return FORREST;
        }
        if (ProceduralSettings.isCold()) {
            return COLD;
        }
        return GRASS;
    }

    public boolean isFrozen() {
        // With the current constants this holds only for SNOW, since COLD starts at exactly 25.
        return getTemperatureFrom() < 25;
    }

    public float getCreatureDensity() {
        return creatureDensity;
    }

    public PlantsSet getPlantsSet() {
        return plantsSet;
    }

    public float getPlantDensity() {
        return plantDensity;
    }
}
