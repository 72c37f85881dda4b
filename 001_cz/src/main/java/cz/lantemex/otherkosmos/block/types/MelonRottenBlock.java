/*
 * The rotten melon stage drawn with a cross render. visibleOnMap repeats the false value
 * PlantRottenBlock already sets.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.render.CrossRender;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

public class MelonRottenBlock extends PlantRottenBlock {

    public MelonRottenBlock() {
        super(PlantType.MELON);

        blockRender = new CrossRender();
        visibleOnMap = false;
    }

}
