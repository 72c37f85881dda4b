/*
 * Holds ordered tables of block choices, each entry pairing two numeric limits with a block class,
 * and resolves a temperature and a height value to a block class. getBlock walks a set's entries
 * in declaration order and returns the class of the first entry whose getMaxTemperature() and
 * getMaxH() limits are both at or above the inputs, so the order of entries inside a constant is
 * part of its meaning. BiomeType hands these sets out through getBlocksSet.
 */
package cz.lantemex.otherkosmos.terrain.types;

import cz.lantemex.otherkosmos.block.types.DefaultBrownBlock;
import cz.lantemex.otherkosmos.block.types.DefaultC1d7a00Block;
import cz.lantemex.otherkosmos.block.types.DefaultC296c00Block;
import cz.lantemex.otherkosmos.block.types.DefaultC2f5400Block;
import cz.lantemex.otherkosmos.block.types.DefaultC317638Block;
import cz.lantemex.otherkosmos.block.types.DefaultC386c24Block;
import cz.lantemex.otherkosmos.block.types.DefaultC3c4e03Block;
import cz.lantemex.otherkosmos.block.types.DefaultC50923cBlock;
import cz.lantemex.otherkosmos.block.types.DefaultC587204Block;
import cz.lantemex.otherkosmos.block.types.DefaultC6d8d05Block;
import cz.lantemex.otherkosmos.block.types.DefaultC6d9d63Block;
import cz.lantemex.otherkosmos.block.types.DefaultC8eb387Block;
import cz.lantemex.otherkosmos.block.types.DefaultC92bd07Block;
import cz.lantemex.otherkosmos.block.types.DefaultCaeaaaaBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCb4be66Block;
import cz.lantemex.otherkosmos.block.types.DefaultCbf8f00Block;
import cz.lantemex.otherkosmos.block.types.DefaultCbfbfbfBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCc1be9bBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCc94e03Block;
import cz.lantemex.otherkosmos.block.types.DefaultCd0ceceBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCdddd4fBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCe7a84bBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCefeb41Block;
import cz.lantemex.otherkosmos.block.types.DefaultCf2cf9cBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCf2f2f2Block;
import cz.lantemex.otherkosmos.block.types.DefaultCf3f2bbBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCfb6305Block;
import cz.lantemex.otherkosmos.block.types.DefaultCfe911aBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCffc000Block;
import cz.lantemex.otherkosmos.block.types.DefaultLightBlackBlock;
import cz.lantemex.otherkosmos.block.types.DefaultLightBrownBlock;
import cz.lantemex.otherkosmos.block.types.DefaultSalmonBlock;
import cz.lantemex.otherkosmos.block.types.DefaultWhiteBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.IceBlock;
import cz.lantemex.otherkosmos.block.types.IceGrassBlock;
import cz.lantemex.otherkosmos.block.types.LavaBlock;
import cz.lantemex.otherkosmos.block.types.MineralBlock;
import cz.lantemex.otherkosmos.block.types.RockBlock;
import cz.lantemex.otherkosmos.block.types.RockySandBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.block.types.SnowBlock;
import cz.lantemex.otherkosmos.block.types.SnowEarthBlock;
import cz.lantemex.otherkosmos.block.types.StoneGrassBlock;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.terrain.BlockParameters;

public enum BlocksSet {

        /**
         * Entries are tried top to bottom: an input rejected by the first entry, whose limits
         * include World.WATER_LEVEL + 1, falls through to the SnowEarthBlock entry, and anything
         * passing none of the four gets GrassBlock from getBlock.
         */
        SNOW_SET(
                new BlockParameters(100, World.WATER_LEVEL + 1, IceBlock.class),
                new BlockParameters(15, 40, SnowEarthBlock.class),
                new BlockParameters(25, 45, IceGrassBlock.class),
                new BlockParameters(25, 64, SnowBlock.class)
        ),
        /**
         * Its first entry uses World.WATER_LEVEL, one lower than the World.WATER_LEVEL + 1 in
         * SNOW_SET. Entries are not sorted on either value, so matching depends purely on
         * position: an input rejected by the (30, 100) SnowBlock entry can still match the (45,
         * 25) RockySandBlock entry after it.
         */
        COLD_SET(
                new BlockParameters(30, World.WATER_LEVEL, IceBlock.class),
                new BlockParameters(30, 45, IceGrassBlock.class),
                new BlockParameters(30, 100, SnowBlock.class),
                new BlockParameters(45, 25, RockySandBlock.class),
                new BlockParameters(50, 25, SandBlock.class),
                new BlockParameters(40, 45, MineralBlock.class),
                new BlockParameters(50, 45, StoneGrassBlock.class),
                new BlockParameters(50, 64, RockBlock.class),
                new BlockParameters(50, 64, RockBlock.class)
        ),
        /**
         * GrassBlock appears under three limit pairs, (55, 40), (75, 45) and (75, 55), with
         * stone-grass and rock entries between them, so an input's block depends on the first
         * entry in this order whose two limits it fits under.
         */
        GRASS_SET(
                new BlockParameters(75, 25, SandBlock.class),
                new BlockParameters(55, 40, GrassBlock.class),
                new BlockParameters(55, 55, StoneGrassBlock.class),
                new BlockParameters(55, 64, RockBlock.class),
                new BlockParameters(75, 45, GrassBlock.class),
                new BlockParameters(70, 64, RockBlock.class),
                new BlockParameters(75, 55, GrassBlock.class),
                new BlockParameters(75, 64, DefaultLightBrownBlock.class)
        ),
        /**
         * LavaBlock both opens and closes the list: the first entry is limited by 100 and
         * World.WATER_LEVEL + 1, and the final (100, 64) entry takes only what the sand, grass and
         * coloured entries above it rejected.
         */
        DESERT_SET(
                new BlockParameters(100, World.WATER_LEVEL + 1, LavaBlock.class),
                new BlockParameters(80, 25, SandBlock.class),
                new BlockParameters(80, 50, GrassBlock.class),
                new BlockParameters(100, 30, SandBlock.class),
                new BlockParameters(100, 40, DefaultSalmonBlock.class),
                new BlockParameters(100, 45, DefaultLightBlackBlock.class),
                new BlockParameters(100, 50, DefaultWhiteBlock.class),
                new BlockParameters(100, 60, DefaultLightBrownBlock.class),
                new BlockParameters(90, 64, DefaultBrownBlock.class),
                new BlockParameters(100, 64, LavaBlock.class)
        ),
        /**
         * Blank lines split this set into seven runs; inside each run the second value rises (to
         * 100 in most runs, to 80 in the 85/90 run) while the first value stays the same or falls.
         * The closing (100, 100) GrassBlock entry matches any input with both values within 100
         * that no earlier entry took.
         */
        HUMIDITY_SET(
                new BlockParameters(20, 25, SnowBlock.class),
                new BlockParameters(10, 50, SnowBlock.class),
                new BlockParameters(10, 65, DefaultCf2f2f2Block.class),
                new BlockParameters(5, 100, DefaultCf2f2f2Block.class),

                new BlockParameters(45, 10, DefaultC8eb387Block.class),
                new BlockParameters(45, 25, DefaultC6d9d63Block.class),
                new BlockParameters(25, 65, DefaultC6d9d63Block.class),
                new BlockParameters(15, 100, DefaultCbfbfbfBlock.class),

                new BlockParameters(25, 85, DefaultCd0ceceBlock.class),
                new BlockParameters(25, 100, DefaultCaeaaaaBlock.class),

                new BlockParameters(60, 25, DefaultCc1be9bBlock.class),
                new BlockParameters(50, 45, DefaultC50923cBlock.class),
                new BlockParameters(45, 65, DefaultC3c4e03Block.class),
                new BlockParameters(45, 100, DefaultC317638Block.class),

                new BlockParameters(75, 10, DefaultCf3f2bbBlock.class),
                new BlockParameters(70, 25, DefaultCf2cf9cBlock.class),
                new BlockParameters(70, 45, DefaultC587204Block.class),
                new BlockParameters(65, 60, DefaultC2f5400Block.class),
                new BlockParameters(65, 85, DefaultC296c00Block.class),
                new BlockParameters(60, 100, DefaultC386c24Block.class),

                new BlockParameters(90, 10, DefaultCe7a84bBlock.class),
                new BlockParameters(85, 20, DefaultCfb6305Block.class),
                new BlockParameters(85, 30, DefaultCefeb41Block.class),
                new BlockParameters(85, 45, DefaultCdddd4fBlock.class),
                new BlockParameters(85, 60, DefaultCb4be66Block.class),
                new BlockParameters(85, 70, DefaultC6d8d05Block.class),
                new BlockParameters(85, 80, DefaultC1d7a00Block.class),

                new BlockParameters(100, 10, LavaBlock.class),
                new BlockParameters(100, 20, DefaultCc94e03Block.class),
                new BlockParameters(100, 40, DefaultCfe911aBlock.class),
                new BlockParameters(100, 55, DefaultCffc000Block.class),
                new BlockParameters(100, 65, DefaultCbf8f00Block.class),
                new BlockParameters(100, 80, DefaultC92bd07Block.class),
                new BlockParameters(100, 100, GrassBlock.class)
        );
    /**
     * Entries in lookup order; getBlock's first-match scan depends on this order.
     */
    private final BlockParameters[] blockParameters;

    BlocksSet(BlockParameters ...blockParameters){
        this.blockParameters = blockParameters;
    }

    /**
     * Returns the constant's own array, not a copy, so writing into it changes lookups for every
     * caller of that set.
     */
    public BlockParameters[] getBlockParameters() {
        return blockParameters;
    }

    /**
     * Linear scan where the first fit wins: for an entry whose getMaxTemperature() is 30 and
     * getMaxH() is 45, a call with temperature 20 and h 50 skips it because 50 > 45, and the scan
     * moves on to the next entry.
     */
    public Class getBlock(int temperature, int h) {
        for (int i = 0; i < blockParameters.length; i++) {
            BlockParameters blockParameter = blockParameters[i];
            if (temperature <= blockParameter.getMaxTemperature() && h <= blockParameter.getMaxH()) {
                return blockParameter.getBlockClass();
            }
        }
        // Reached only when no entry's limits cover both inputs, such as a value above every
        // entry's limit in the set.
        return GrassBlock.class;
    }
}
