/*
 * Adds blocks to a box mesh, routing each non-air block through its own renderer into either the
 * collide or the non-collide pre-mesh. The inactive buffer's transform is set once from the first
 * non-air block's world position.
 */
package cz.lantemex.otherkosmos;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.map.Chunk;

public class VoxelMesh extends BoxMesh {

  public boolean addBlock(Vector3 worldPosition, int x, int y, int z, Chunk chunk, IBlock block) {
    // The id is recorded even for air blocks, before the early return below.
    this.meshUserValue = block.getUniqueId();
    // Air adds no geometry but still reports success.
    if (block.getClass() == AirBlock.class) return true;
    // Set only while null, so later blocks' world positions are ignored until this transform is
    // cleared.
    if (transform[inactiveBufferIndex] == null) {
        transform[inactiveBufferIndex] = new Matrix4().setTranslation(worldPosition);
    }

    if (block.isPlayerCollide())
      return block.getBlockRender().addBlock(x, y, z, chunk, block, preMeshes[Type.COLLIDE_MESH.ordinal()]);
    else
      return block.getBlockRender().addBlock(x, y, z, chunk, block, preMeshes[Type.NONCOLLIDE_MESH.ordinal()]);
  }

  public void cleanMeshes() {
    disposeMeshes();
  }
}
