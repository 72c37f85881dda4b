/*
 * Defines fully grown wheat, drawn with the wheat render. It gives no light, has zero opacity and
 * does not collide with the player.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.render.WheatRender;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

public class WheatGrownBlock extends PlantGrownBlock {
    public WheatGrownBlock() {
        super(PlantType.WHEAT);
        blockRender = new WheatRender();
        lightSource = false;
        opacity = 0f;
        playerCollide = false;
    }
}
