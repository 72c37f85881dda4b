/*
 * Lists liquid kinds, each with the block classes that form it and a hydration value per block;
 * WATER is the only constant, covering WaterFallBlock, WaterBlock and WaterFluidBlockLevel5 with a
 * value of 0.2.
 */
package cz.lantemex.otherkosmos.terrain.types;

import cz.lantemex.otherkosmos.block.types.WaterBlock;
import cz.lantemex.otherkosmos.block.types.WaterFallBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel5;

public enum LiquidType {

    WATER(new Class[]{WaterFallBlock.class, WaterBlock.class, WaterFluidBlockLevel5.class}, 0.2f),
    ;

    private Class[] blocks;
    private float blockHydrationValue;

    LiquidType(Class[] blocks, float blockHydrationValue) {
        this.blockHydrationValue = blockHydrationValue;
        this.blocks = blocks;
    }

    /**
     * Returns the constant's own array, not a copy, so changes made through it are seen by every
     * caller.
     */
    public Class[] getBlocks() {
        return blocks;
    }

    public float getBlockHydrationValue() {
        return blockHydrationValue;
    }
}
