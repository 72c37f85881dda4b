/*
 * Defines rotten wheat, drawn with the same wheat render as grown wheat but hidden from the map.
 * Its remaining behaviour comes from PlantRottenBlock.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.render.WheatRender;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

public class WheatRottenBlock extends PlantRottenBlock {
    public WheatRottenBlock() {
        super(PlantType.WHEAT);
        this.blockRender = new WheatRender();
        this.visibleOnMap = false;
    }
}
