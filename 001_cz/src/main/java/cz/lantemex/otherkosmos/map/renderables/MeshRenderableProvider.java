/*
 * Gathers chunk meshes that pass a camera frustum test into one of two lists, normal and alpha,
 * and hands the list of the active channel to libGDX as Renderables. A frame clears a channel,
 * selects it, adds the visible meshes, then renders while that channel is still active. Both
 * adding and emitting use whichever channel is active at the time of the call.
 */
package cz.lantemex.otherkosmos.map.renderables;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import cz.lantemex.otherkosmos.BoxMesh;
import cz.lantemex.otherkosmos.VoxelMesh;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeshRenderableProvider implements RenderableProvider {

    public enum ChannelType{
        NORMAL,
        ALPHA
    }
    public static final int CHANNELS = 2;
    private final Camera camera;
    /**
     * One list per ChannelType, indexed by ordinal, so CHANNELS must equal the number of enum
     * constants.
     */
    protected final List<MeshRenderable>[] meshes = new ArrayList[CHANNELS];
    /**
     * Scratch vectors reused by every addMeshToRenderable call, so these calls must not run at the
     * same time on different threads.
     */
    protected final Vector3 worldChunkPosition = new Vector3();
    protected final Vector3 center = new Vector3();
    protected final Vector3 dimensions = new Vector3();
    private ChannelType activeChannel;



    public MeshRenderableProvider(Camera camera){
        this.camera = camera;
        activeChannel = ChannelType.NORMAL;
        for (int i = 0; i < meshes.length; i++){
            meshes[i] = new ArrayList<>();
        }
    }


    @Override
    public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
        for (MeshRenderable mesh : meshes[activeChannel.ordinal()]){
            Renderable renderable = pool.obtain();
            mesh.fillRenderable(renderable);
            renderable.material = mesh.material();
            renderables.add(renderable);
        }
    }

    public void addMeshToRenderable(VoxelMesh boxMesh, Vector3 chunkWorldPosition, boolean isNonCollide){
        Map<Material, Mesh> boxMeshes = boxMesh.getMesh(isNonCollide ? BoxMesh.Type.NONCOLLIDE_MESH : BoxMesh.Type.COLLIDE_MESH);

        if (boxMeshes.isEmpty()) return;
        BoundingBox boundingBox = isNonCollide ? boxMesh.getNonCollideMeshBoundingBox() : boxMesh.getMeshBoundingBox();
        boundingBox.getCenter(center);
        boundingBox.getDimensions(dimensions);
        // The box centre is relative to the chunk, so adding the chunk position gives the world
        // centre. For example, a chunk at (32, 0, 16) with centre (8, 32, 8) is tested around (40,
        // 32, 24).
        worldChunkPosition.set(chunkWorldPosition);
        worldChunkPosition.add(center);
        if (camera.frustum.boundsInFrustum(worldChunkPosition, dimensions)){
            for (Map.Entry<Material, Mesh> entry : boxMeshes.entrySet()){
                Mesh mesh = entry.getValue();
                // Skips empty meshes so that no zero-size draw is queued.
                if (mesh.getNumVertices() <= 0 || mesh.getNumIndices() <=0) continue;
                meshes[activeChannel.ordinal()].add(new MeshRenderable(mesh, boxMesh.getTransform(), entry.getKey()));
            }
        }
    }

    public void setActiveChannel(ChannelType type){
        this.activeChannel = type;
    }

    public void clearRenderedMeshes(ChannelType type){
        if (meshes[type.ordinal()] != null)
            meshes[type.ordinal()].clear();
    }
}
