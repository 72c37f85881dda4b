/*
 * Groups plant placement entries into named sets. Each constant holds an array of
 * PlantBlockParameters, and each entry is built from a block class, an integer and one or more
 * further block classes. The enum only stores these arrays and hands them out; choosing a set and
 * reading its entries happen in the callers.
 */
package cz.lantemex.otherkosmos.terrain.types;

import cz.lantemex.otherkosmos.block.types.DeadBushBlock;
import cz.lantemex.otherkosmos.block.types.EarthBlock;
import cz.lantemex.otherkosmos.block.types.FlowerRedBlock;
import cz.lantemex.otherkosmos.block.types.FlowerYellowBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.IceGrassBlock;
import cz.lantemex.otherkosmos.block.types.MelonGrownBlock;
import cz.lantemex.otherkosmos.block.types.MushroomBrownBlock;
import cz.lantemex.otherkosmos.block.types.MushroomRedBlock;
import cz.lantemex.otherkosmos.block.types.PotatoGrownBlock;
import cz.lantemex.otherkosmos.block.types.RockySandBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.block.types.SnowEarthBlock;
import cz.lantemex.otherkosmos.block.types.StrawBlock;
import cz.lantemex.otherkosmos.block.types.WheatGrownBlock;
import cz.lantemex.otherkosmos.terrain.PlantBlockParameters;

public enum PlantsSet {
    /**
     * Holds a single entry, and that entry is the only one in any set that has three trailing
     * block classes instead of two.
     */
    SNOW_SET(new PlantBlockParameters[]{
            new PlantBlockParameters(DeadBushBlock.class, 100, SnowEarthBlock.class, IceGrassBlock.class, RockySandBlock.class)
    }),
    /**
     * The leading block class differs per entry. Only the last entry here uses SandBlock and
     * RockySandBlock as its trailing classes instead of EarthBlock and GrassBlock.
     */
    GRASS_SET(new PlantBlockParameters[]{
            new PlantBlockParameters(FlowerYellowBlock.class, 50, EarthBlock.class, GrassBlock.class),
            new PlantBlockParameters(FlowerRedBlock.class, 50, EarthBlock.class, GrassBlock.class),
            new PlantBlockParameters(WheatGrownBlock.class, 10, EarthBlock.class, GrassBlock.class),
            new PlantBlockParameters(PotatoGrownBlock.class, 10, EarthBlock.class, GrassBlock.class),
            new PlantBlockParameters(MelonGrownBlock.class, 10, EarthBlock.class, GrassBlock.class),
            new PlantBlockParameters(StrawBlock.class, 100, EarthBlock.class, GrassBlock.class),
            new PlantBlockParameters(DeadBushBlock.class, 10, SandBlock.class, RockySandBlock.class)
    }),
    FORREST_SET(new PlantBlockParameters[]{
            new PlantBlockParameters(StrawBlock.class, 100, EarthBlock.class, GrassBlock.class),
            new PlantBlockParameters(MushroomBrownBlock.class, 50, EarthBlock.class, GrassBlock.class),
            new PlantBlockParameters(MushroomRedBlock.class, 50, EarthBlock.class, GrassBlock.class)
    }),
    /**
     * Holds the same entry as the last one in GRASS_SET, but with 100 in place of 10.
     */
    DESERT_SET(new PlantBlockParameters[]{
            new PlantBlockParameters(DeadBushBlock.class, 100, SandBlock.class, RockySandBlock.class)
    }),
    /**
     * Holds an empty array, not null, so a caller that iterates getPlants gets zero entries.
     */
    EMPTY(new PlantBlockParameters[]{
    });
    private final PlantBlockParameters[] plants;

    private PlantsSet(PlantBlockParameters[] plants) {
        this.plants = plants;
    }

    /**
     * Returns the enum's own array, so writing into it changes the set for every caller.
     */
    public PlantBlockParameters[] getPlants() {
        return plants;
    }
}
