/*
 * Gathers vertex floats and short indices for one material and builds a static libGDX Mesh from
 * them; callers fill the arrays through the accessors, call createMesh, then clear to reuse the
 * buffers.
 */
package cz.lantemex.otherkosmos.block;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

import org.jspecify.annotations.NullMarked;

@NullMarked
public final class BlockPreMesh {
    private final Material material;
    private final FloatArray vertices;
    private final ShortArray indices;

    public BlockPreMesh(Material material) {
        this.material = material;
        vertices = new FloatArray();
        indices = new ShortArray();
    }

    public void clear() {
        vertices.clear();
        indices.clear();
    }

    /**
     * Trims each backing array to its current size to release unused capacity.
     */
    public void shrink() {
        vertices.shrink();
        indices.shrink();
    }

    public Material material() { return material; }
    public FloatArray vertices() { return vertices; }
    public ShortArray indices() { return indices; }

    public boolean isEmpty() {
        return vertices.isEmpty() && indices.isEmpty();
    }

    public Mesh createMesh() {
        // Each vertex holds 12 floats (position 3, texcoords 2, normal 3, unpacked color 4), so 48
        // floats give 4 vertices and a vertex capacity of 16.
        final Mesh inProcessMesh = new Mesh(true, 4 * (vertices.size/12), 6 * indices.size,
                VertexAttribute.Position(),
                VertexAttribute.TexCoords(0),
                VertexAttribute.Normal(),
                VertexAttribute.ColorUnpacked()
        );
        inProcessMesh.setVertices(vertices.toArray());
        inProcessMesh.setIndices(indices.toArray());
        return inProcessMesh;
    }

}
