/*
 * Abstract single-texture block with a fixed tile color. The color constructor uses the default
 * region. The region constructor leaves tileColor null, so getTileColor returns null for
 * subclasses built that way.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;

/**
 * Basic block drawn with the default texture and a tile color.
 */
public abstract class DefaultBlock extends SingleTextureBlock {
    
    protected Color tileColor;

    protected DefaultBlock(Color color) {
        super(Assets.Regions.DEFAULT.descriptor());

        this.tileColor = color;
    }

    public DefaultBlock(RegionDescriptor regionDescriptor) {
        super(regionDescriptor);
    }

    @Override
    public Color getTileColor() {
        return this.tileColor;
    }

}
