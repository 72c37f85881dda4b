/*
 * Defines a stone-textured block that is tagged with a mineral material type and a weight property
 * and shown in gray on the map.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.Block;

public class MineralBlock extends SingleTextureBlock {

    public MineralBlock() {
        super(Assets.Regions.STONES.descriptor());

        addProperty("MATERIAL_TYPE", Block.MaterialType.Mineral);
        // Property keys are plain strings, and the weight is stored as the boxed integer 5.
        addProperty("BLOCK WEIGHT KG", 5);
    }


    @Override
    public Color getColorOnMap() {
        return Color.GRAY;
    }
}
