/*
 * Rock-coal textured block carrying a furnace heat property of 700.0.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;

public class CoalBlock extends SingleTextureBlock {

    public CoalBlock() {
        super(Assets.Regions.ROCK_COAL.descriptor());

        // property set
        addProperty(FurnaceBlock.PROPERTY_HEAT_J, 700.0);
    }

}
