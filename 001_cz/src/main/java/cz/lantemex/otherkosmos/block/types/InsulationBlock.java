/*
 * Single-texture block that emits no light and sets its insulation property to 0.1, under a key
 * prefixed with this class's canonical name.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;

public class InsulationBlock extends SingleTextureBlock {
    public InsulationBlock(){
        super(Assets.Regions.INSULATION.descriptor());
        this.lightSource=false;

        this.addProperty(PROPERTY_INSULATION,0.1);
    }

    public static final String PROPERTY_INSULATION = InsulationBlock.class.getCanonicalName() + "_INSULATION";
}
