/*
 * Abstract block that uses the base region and is tinted by a color given at construction, which
 * the setter can replace later.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;

public abstract class ColoredBlock extends SingleTextureBlock{

    protected Color tileColor;

    protected ColoredBlock(Color tileColor) {
        super(Assets.Regions.BASE.descriptor());
        this.tileColor = tileColor;
    }

    @Override
    public Color getTileColor() {
        return tileColor;
    }

    @Override
    public void setTileColor(Color tileColor) {
        // The reference itself is stored, so later edits to that Color object change the tint.
        this.tileColor = tileColor;
    }

}
