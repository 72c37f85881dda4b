/*
 * The potato's grown stage: straw-rendered, transparent, non-colliding and not luminous, with its
 * texture and drop taken from PlantGrownBlock.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.render.StrawRender;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

public class PotatoGrownBlock extends PlantGrownBlock {
    public PotatoGrownBlock() {
        super(PlantType.POTATO);

        blockRender = new StrawRender();
        lightSource = false;
        opacity = 0f;
        playerCollide = false;
    }
}
