/*
 * Colored block fixed to libGDX Color.SKY, reporting its name as Light Blue Block.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

public class CSLightBlueBlock extends ColoredBlock {

    private static final String NAME = "Light Blue Block";

    public CSLightBlueBlock() {
        super(Color.SKY);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
