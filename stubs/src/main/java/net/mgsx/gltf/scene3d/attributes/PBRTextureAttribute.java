package net.mgsx.gltf.scene3d.attributes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

/**
 * Stand-in for gdx-gltf's net.mgsx.gltf.scene3d.attributes.PBRTextureAttribute (gdx-gltf is not on
 * Maven Central). Only the base color texture that GLTFLoader sets on materials.
 */
public class PBRTextureAttribute extends TextureAttribute {
    /**
     * Unlike gdx-gltf, only the base color type is registered.
     */
    public static final String BaseColorTextureAlias = "baseColorTexture";
    public static final long BaseColorTexture = register(BaseColorTextureAlias);

    static {
        Mask |= BaseColorTexture;
    }

    public PBRTextureAttribute(long type, Texture texture) {
        super(type, texture);
    }

    public PBRTextureAttribute(PBRTextureAttribute copyFrom) {
        super(copyFrom);
    }

    @Override
    public Attribute copy() {
        return new PBRTextureAttribute(this);
    }
}
