/*
 * The melon's grown stage: cross-rendered, fully transparent, non-colliding and not a light
 * source, with its texture chosen by PlantGrownBlock.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.render.CrossRender;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

public class MelonGrownBlock extends PlantGrownBlock {

    public MelonGrownBlock() {
        super(PlantType.MELON);

        blockRender = new CrossRender();
        lightSource = false;
        opacity = 0f;
        playerCollide = false;
    }

}
