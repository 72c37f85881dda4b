/*
 * Pooled component pairing a mesh with its material.
 */
package cz.lantemex.otherkosmos.entityframework.components;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;

public final class MeshComponent extends BasePoolableComponent {

    public Mesh mesh;
    public Material material;

    @Override
    public void reset() {
        // Drops both references, so a recycled instance holds no earlier mesh or material.
        mesh = null;
        material = null;
    }
}
