/*
 * Holds a mesh with its transform and material, and fills a libGDX Renderable so the mesh's whole
 * index range draws as triangles.
 */
package cz.lantemex.otherkosmos.map.renderables;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.math.Matrix4;

public class MeshRenderable {

    private final Mesh mesh;
    private final Matrix4 transform;
    private final Material material;

    public MeshRenderable(Mesh mesh, Matrix4 transform, Material material){
        this.mesh = mesh;
        this.transform = transform;
        this.material = material;
    }

    public Material material(){
        return this.material;
    }

    /**
     * Draws from index 0 across getNumIndices, so the mesh needs indices. Matrix4.set copies the
     * transform's values, and the material is not set here.
     */
    public void fillRenderable(Renderable renderable){
        renderable.meshPart.offset = 0;
        renderable.meshPart.size = mesh.getNumIndices();
        renderable.meshPart.primitiveType = GL20.GL_TRIANGLES;
        renderable.meshPart.mesh = mesh;
        renderable.worldTransform.set(transform);
    }
}
