/*
 * Post-processing helpers for loaded models: picking the model out of a glTF SceneAsset, and
 * copying each material's PBR base-color texture into a standard diffuse texture attribute.
 */
package cz.lantemex.otherkosmos.utils;

import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.utils.Array;

import net.mgsx.gltf.scene3d.attributes.PBRTextureAttribute;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

/**
 * Applies post-processing to loaded models.
 */
public final class ModelPostProcessor {

    private ModelPostProcessor() {
    }

    /**
     * Prefers the default scene's model, falls back to the first scene in the list, and returns
     * null for a null asset or when neither has a model.
     */
    public static Model extractSceneModel(SceneAsset asset) {
        if (asset == null) {
            return null;
        }
        if (asset.scene != null && asset.scene.model != null) {
            return asset.scene.model;
        }
        if (asset.scenes != null && asset.scenes.size > 0 && asset.scenes.first().model != null) {
            return asset.scenes.first().model;
        }
        return null;
    }

    /**
     * Promotes PBR base color texture to diffuse texture on every material of the model.
     */
    public static void applyPbrBaseColorAsDiffuse(Model model) {
        if (model == null || model.materials == null) {
            return;
        }
        Array<Material> materials = model.materials;
        for (int i = 0; i < materials.size; i++) {
            Material material = materials.get(i);
            PBRTextureAttribute baseColor =
                    (PBRTextureAttribute) material.get(PBRTextureAttribute.class, PBRTextureAttribute.BaseColorTexture);
            // Materials lacking a base-color texture are left unchanged; setting the diffuse
            // attribute replaces any diffuse texture the material already had.
            if (baseColor != null && baseColor.textureDescription != null && baseColor.textureDescription.texture != null) {
                material.set(TextureAttribute.createDiffuse(baseColor.textureDescription.texture));
            }
        }
    }
}
