/*
 * Renders a rail as a thin slab, or as a ramp when the block state is ascending, and draws curved
 * rails through a substitute block given to the constructor. addBlock reads the rail's state from
 * the chunk, stores the ascending flag in an instance field and then hands off to the base
 * renderer. setupMesh reads that same field to pick the corner points. addBlock is synchronized
 * because this shared per-instance field must not change between those steps.
 */
package cz.lantemex.otherkosmos.extensions.rails.block.render;

import com.badlogic.gdx.graphics.g3d.Material;

import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.extensions.rails.block.type.RailBlock;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;

import java.util.Map;

public class RailRender extends BlockRender {

    /**
     * Thickness of a flat rail as a fraction of the block's unit height, so the slab top sits at
     * -0.5 + 0.05 = -0.45.
     */
    public static final float HEIGHT = 0.050f;
    private IBlock curvedProxy;
    private boolean ascending;

    public RailRender(IBlock curvedProxy) {
        this.curvedProxy = curvedProxy;
    }


    @Override
    protected void setupMesh() {
        // Ascending ramp: the four bottom corners and the two top corners at z = -0.5 stay at slab
        // height, while the two top corners at z = +0.5 rise to 0.55. The top face therefore
        // climbs a full block plus the slab thickness across the cell.
        if(ascending) {
            points[0] = pointVector0.set(-0.5f, -0.5f, +0.5f);
            points[1] = pointVector1.set(+0.5f, -0.5f, +0.5f);
            points[2] = pointVector2.set(+0.5f, 0.5f + 0.05f, +0.5f);
            points[3] = pointVector3.set(-0.5f, 0.5f + 0.05f, +0.5f);
            points[4] = pointVector4.set(+0.5f, -0.5f, -0.5f);
            points[5] = pointVector5.set(-0.5f, -0.5f, -0.5f);
            points[6] = pointVector6.set(-0.5f, -0.5f + HEIGHT, -0.5f);
            points[7] = pointVector7.set(+0.5f, -0.5f + HEIGHT, -0.5f);
        } else {
            points[0] = pointVector0.set(-0.5f, -0.5f, +0.5f);
            points[1] = pointVector1.set(+0.5f, -0.5f, +0.5f);
            points[2] = pointVector2.set(+0.5f, -0.5f + HEIGHT, +0.5f);
            points[3] = pointVector3.set(-0.5f, -0.5f + HEIGHT, +0.5f);
            points[4] = pointVector4.set(+0.5f, -0.5f, -0.5f);
            points[5] = pointVector5.set(-0.5f, -0.5f, -0.5f);
            points[6] = pointVector6.set(-0.5f, -0.5f + HEIGHT, -0.5f);
            points[7] = pointVector7.set(+0.5f, -0.5f + HEIGHT, -0.5f);
        }
    }

    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> preMeshes) {
        BlockState blockState = chunk.getLocalBlockState(new Position(x, y, z));
        ascending = RailBlock.ascendingState.get(blockState);
        // Only flat rails get the slab height here; an ascending rail takes its heights from the
        // points set in setupMesh.
        if(!ascending) this.height(HEIGHT);
        // Curved rails are passed on as the proxy block, so the base renderer draws the curved
        // texture while the position and preMeshes stay the same.
        if(RailBlock.curvedState.get(blockState)) return super.addBlock(x, y, z, chunk, curvedProxy, preMeshes);
        return super.addBlock(x, y, z, chunk, block, preMeshes);
    }
}
