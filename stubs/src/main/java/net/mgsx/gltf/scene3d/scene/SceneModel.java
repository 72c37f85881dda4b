package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.graphics.g3d.Model;

/**
 * Stand-in for gdx-gltf's net.mgsx.gltf.scene3d.scene.SceneModel (gdx-gltf is not on Maven
 * Central): the libGDX model of one glTF scene.
 */
public class SceneModel {
    /**
     * Only the model; gdx-gltf's also has name, cameras and lights.
     */
    public Model model;
}
