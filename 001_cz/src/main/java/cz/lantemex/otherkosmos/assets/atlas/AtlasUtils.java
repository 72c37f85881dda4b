/*
 * Static helpers that build libGDX materials from a texture or an asset filename, either opaque
 * with just a diffuse texture or alpha-enabled. The string overloads resolve the texture through
 * Assets.get and delegate to the texture overloads.
 */
package cz.lantemex.otherkosmos.assets.atlas;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

import cz.lantemex.otherkosmos.Assets;

public interface AtlasUtils {
    static Material basicMaterial(Texture texture, String id) {
        return new Material(
                id,
                new TextureAttribute(TextureAttribute.Diffuse, texture)
        );
    }

    static Material basicMaterial(String filename, String id) {
        return basicMaterial(Assets.get(filename, Texture.class), id);
    }

    static Material alphaMaterial(Texture texture, String id) {
        // Adds blending plus an alpha-test threshold of 0, so the default libGDX shader discards
        // fully transparent fragments.
        return new Material(
                id,
                new TextureAttribute(TextureAttribute.Diffuse, texture),
                new BlendingAttribute(),
                new FloatAttribute(FloatAttribute.AlphaTest, 0f)
        );
    }

    static Material alphaMaterial(String filename, String id) {
        return alphaMaterial(Assets.get(filename, Texture.class), id);
    }
}
