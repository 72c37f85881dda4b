package cz.lantemex.otherkosmos.extensions.blueprintbuild.helpers;

/**
 * Class containing names keys for material properties
 */
public class BlockMaterialProperty {
    /**
     * Weight
     */
    public static final String PROPERTY_MATERIAL_WEIGHT = "BLOCK WEIGHT KG";
}
