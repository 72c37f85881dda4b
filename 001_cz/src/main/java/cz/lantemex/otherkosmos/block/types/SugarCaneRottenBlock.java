/*
 * Defines rotten sugar cane, drawn with the same straw render as grown cane. Everything else comes
 * from PlantRottenBlock.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.render.StrawRender;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

public class SugarCaneRottenBlock extends PlantRottenBlock {
    public SugarCaneRottenBlock() {
        super(PlantType.SUGARCANE);
        blockRender = new StrawRender();
    }
}
