/*
 * Lists the creature kinds and picks one to spawn on a given block and biome. Each constant
 * carries an id, a spawn weight, an aggression flag, allowed block classes and allowed biomes.
 * getCreatureType first rolls against the biome's creature density, then chooses among the
 * matching constants in proportion to their weights. getModel resolves a model: it generates one
 * for procedural creatures and otherwise falls back from creature data to species data to ROBOT.
 */
package cz.lantemex.otherkosmos.physics;

import com.badlogic.gdx.graphics.g3d.Model;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.types.DefaultLightBlackBlock;
import cz.lantemex.otherkosmos.block.types.DefaultLightBrownBlock;
import cz.lantemex.otherkosmos.block.types.DefaultSalmonBlock;
import cz.lantemex.otherkosmos.block.types.DefaultWhiteBlock;
import cz.lantemex.otherkosmos.block.types.EarthBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.IceGrassBlock;
import cz.lantemex.otherkosmos.block.types.RockySandBlock;
import cz.lantemex.otherkosmos.block.types.SnowBlock;
import cz.lantemex.otherkosmos.block.types.SnowEarthBlock;
import cz.lantemex.otherkosmos.block.types.StoneGrassBlock;
import cz.lantemex.otherkosmos.dal.models.CreatureModel;
import cz.lantemex.otherkosmos.dal.models.SpeciesModel;
import cz.lantemex.otherkosmos.map.generators.CreatureBodyGenerator;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;
import cz.lantemex.otherkosmos.terrain.types.BiomeType;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public enum CreatureType {
    /**
     * The arguments are id, spawn weight, aggression, allowed block classes and allowed biomes.
     * FIGHTER is the only aggressive constant.
     */
    FIGHTER(0, 20, true, new Class[]{
            GrassBlock.class, EarthBlock.class, StoneGrassBlock.class,
            DefaultSalmonBlock.class, SnowBlock.class, RockySandBlock.class,
            IceGrassBlock.class, SnowEarthBlock.class
    }, new BiomeType[] {
            BiomeType.GRASS, BiomeType.FORREST, BiomeType.COLD, BiomeType.SNOW
    }
    ),
    QUEST_GIVER(1, 10, false, new Class[]{
            GrassBlock.class, EarthBlock.class, StoneGrassBlock.class,
            SnowBlock.class, RockySandBlock.class, IceGrassBlock.class, SnowEarthBlock.class,
            DefaultSalmonBlock.class, DefaultLightBlackBlock.class, DefaultLightBrownBlock.class,
            DefaultWhiteBlock.class
    }, new BiomeType[] {
            BiomeType.GRASS, BiomeType.FORREST, BiomeType.COLD, BiomeType.DESERT
    }
    ),
    // Procedurally generated creature
    PROCEDURAL_GENERATED(2, 0, false, new Class[]{
            GrassBlock.class, EarthBlock.class, StoneGrassBlock.class,
            SnowBlock.class, RockySandBlock.class, IceGrassBlock.class, SnowEarthBlock.class,
            DefaultSalmonBlock.class, DefaultLightBlackBlock.class, DefaultLightBrownBlock.class,
            DefaultWhiteBlock.class
    }, new BiomeType[] {
            BiomeType.GRASS, BiomeType.FORREST, BiomeType.COLD, BiomeType.DESERT
    }
    ),
    /**
     * PROCEDURAL_GENERATED and ROBOT have weight 0, so their selection interval is empty and
     * getCreatureType never returns them.
     */
    ROBOT(3, 0, false, new Class[]{
            GrassBlock.class, EarthBlock.class, StoneGrassBlock.class,
            SnowBlock.class, RockySandBlock.class, IceGrassBlock.class, SnowEarthBlock.class,
            DefaultSalmonBlock.class, DefaultLightBlackBlock.class, DefaultLightBrownBlock.class,
            DefaultWhiteBlock.class
    }, new BiomeType[] {
            BiomeType.GRASS, BiomeType.FORREST, BiomeType.COLD, BiomeType.DESERT
    }
    );

    private final boolean aggressive;
    private final Class[] blocks;
    private final int chance;
    private final BiomeType[] biomeTypes;
    private final int value;
    private static Random random = new Random();
    /**
     * Maps each numeric id to its constant; the static block below fills it once.
     */
    private static Map<Integer, CreatureType> map = new HashMap<>();

    static
    {
        for (CreatureType enumValue : CreatureType.values()) {
            map.put(enumValue.value, enumValue);
        }
    }

    /**
     * Returns null for an id that has no constant, for example 7.
     */
    public static CreatureType valueOf(int enumValue) {
        return map.get(enumValue);
    }

    public int getValue()
    {
        return value;
    }

    CreatureType(int value, int chance, boolean aggressive, Class[] blocks, BiomeType[] biomeTypes) {
        this.value = value;
        this.aggressive = aggressive;
        this.blocks = blocks;
        this.chance = chance;
        this.biomeTypes = biomeTypes;
    }

    public boolean isAggressive() {
        return this.aggressive;
    }

    public static CreatureType getCreatureType(Class blockID, BiomeType biomeType)
    {
        // The roll spans 0 to 2600. With custom settings it narrows by 20 per density point, so
        // density 30 gives 0 to 2000.
        int chanceByDensity;
        if(ProceduralSettings.isCustomSetting()) {
            chanceByDensity = Utils.randomRange(0, 2600 - (ProceduralSettings.getCreaturesDensity()*20));
        } else {
            chanceByDensity = Utils.randomRange(0, 2600);
        }
        // A roll above the biome's creature density spawns nothing, so a narrower roll range makes
        // spawning more likely.
        if(chanceByDensity > biomeType.getCreatureDensity())
            return null;


        int maxChance = 0;
        List<CreatureType> availableCreature =  new ArrayList<>();
        for (CreatureType creatureType : CreatureType.values())
        {
            for (Class blockCreatureTypeID : creatureType.blocks)
            {
                for (BiomeType biomeCreatureType : creatureType.biomeTypes)
                {
                    // Block classes are compared with ==, so only exact classes match, not
                    // subclasses.
                    if (blockID == blockCreatureTypeID && biomeType == biomeCreatureType)
                    {
                        availableCreature.add(creatureType);
                        maxChance += creatureType.chance;
                    }
                }
            }
        }
        // Each candidate owns the interval from the previous total, exclusive, to the previous
        // total plus its weight, inclusive. For example, on GrassBlock in GRASS, FIGHTER 20 and
        // QUEST_GIVER 10 give maxChance 30; r = 25 falls in (20, 30] and selects QUEST_GIVER. If r
        // is exactly 0, or nothing matches, the method returns null.
        float r = Utils.randomRange(0, maxChance);
        float chanceTo = 0;
        for (CreatureType creatureType : availableCreature) {
            float chanceFrom = chanceTo;
            chanceTo += creatureType.chance;
            if ((r <= chanceTo && r > chanceFrom)) {
                return creatureType;
            }
        }
        return null;
    }

    /**
     * Procedural creatures get a generated head model. Otherwise the model name comes from the
     * creature record, then the species record, then ROBOT. Enum valueOf throws
     * IllegalArgumentException for an unknown name.
     */
    public Model getModel(CreatureModel creatureModel, SpeciesModel speciesModel)
    {
        if (this == PROCEDURAL_GENERATED)
        {
            return CreatureBodyGenerator.getInstance().generateHeadModel();
        }
        if (creatureModel != null)
        {
            return Assets.Models.valueOf(creatureModel.getModel()).get();
        }
        if (speciesModel != null)
        {
            return Assets.Models.valueOf(speciesModel.getModel()).get();
        }
        return Assets.Models.valueOf("ROBOT").get();
    }

    public Model getModel(String model)
    {
        return Assets.Models.valueOf(model).get();
    }

    /**
     * Picks a uniformly random constant of any enum class using the shared static Random.
     */
    public static <T extends Enum<?>> T randomEnum(Class<T> clazz)
    {
        int x = random.nextInt(clazz.getEnumConstants().length);
        return clazz.getEnumConstants()[x];
    }
}
