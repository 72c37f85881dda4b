/*
 * Pooled component holding a texture region, cleared to null on reset.
 */
package cz.lantemex.otherkosmos.entityframework.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class TextureComponent extends BasePoolableComponent {

    public TextureRegion region = null;

    @Override
    public void reset() {
        region = null;
    }
}
