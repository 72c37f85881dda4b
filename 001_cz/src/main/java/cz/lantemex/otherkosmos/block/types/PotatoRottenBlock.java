/*
 * The rotten potato stage drawn with a straw render. visibleOnMap repeats the false value
 * PlantRottenBlock already sets.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.render.StrawRender;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

public class PotatoRottenBlock extends PlantRottenBlock {

    public PotatoRottenBlock() {
        super(PlantType.POTATO);

        visibleOnMap = false;
        blockRender = new StrawRender();
    }

}
