package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * Stand-in for gdx-gltf's net.mgsx.gltf.scene3d.scene.SceneAsset (gdx-gltf is not on Maven
 * Central): the scenes and animations of a loaded glTF file.
 */
public class SceneAsset implements Disposable {
    /** The file's default scene, else its first one. */
    public SceneModel scene;
    public Array<SceneModel> scenes = new Array<>();
    public Array<Animation> animations = new Array<>();
    /** Meshes and textures; the scene models share them. */
    public Array<Disposable> disposables = new Array<>();

    @Override
    public void dispose() {
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
    }
}
