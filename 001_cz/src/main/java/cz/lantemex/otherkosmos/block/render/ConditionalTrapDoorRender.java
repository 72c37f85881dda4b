package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;

import java.util.Map;

/**
 * Trapdoor render built from the block's corner at -0.5, shifted by offset, and turned 90 degrees
 * about Z when open.
 */
public class ConditionalTrapDoorRender extends BlockRender {

    private ConditionalRender.ICondition condition;
    private boolean isDoorOpen;

    public ConditionalTrapDoorRender(ConditionalRender.ICondition condition) {
        this.condition = condition;
        this.isDoorOpen = false;

        // Six own sides, mirroring the gate render.
        sides = new BlockRender.Side[] {
                new BlockRender.Side(), new BlockRender.Side(), new BlockRender.Side(),
                new BlockRender.Side(), new BlockRender.Side(), new BlockRender.Side()
        };
    }

    /**
     * Unlike the gate, points start at the -0.5 corner, so the open rotation pivots about the
     * origin after the offset is added.
     */
    @Override
    protected void setupMesh() {
        // POINT INICIALIZATION (from the top side, points taken in counterclockwise order):
        points[0] = pointVector0.set(-0.5f, -0.5f, -0.5f + bldepth);
        points[1] = pointVector1.set(bbwidth - 0.5f, -0.5f, brdepth - 0.5f);
        points[2] = pointVector2.set(tbwidth - 0.5f, rfheight - 1f, trdepth - 0.5f);
        points[3] = pointVector3.set(-0.5f, lfheight - 1f, tldepth - 0.5f);

        // POINT INICIALIZATION (from the bottom side, points taken in clockwise order):
        points[4] = pointVector4.set(bfwidth - 0.5f, -0.5f, -0.5f);
        points[5] = pointVector5.set(-0.5f, -0.5f, -0.5f);
        points[6] = pointVector6.set(-0.5f, lbheight - 1f, -0.5f);
        points[7] = pointVector7.set(tfwidth - 0.5f, rbheight - 1f, -0.5f);

        // PLUS OFFSET
        for (Vector3 point : points) {
            // The offset is applied before the rotation, so the rotation also moves the offset.
            point.add(offset);
        }


        // isDoorOpen comes from the last addBlock call, so setupMesh alone reuses the previous
        // state.
        if(isDoorOpen) {
            // DVERE OTEVRENE, OTOCIT O 90 STUPNU kolem osy z

            for (Vector3 point : points) {
                point.rotate(Vector3.Z, 90f);
            }
        }

    }

    // OVERRIDE the ENTIRE TRAP DOOR RENDER COMPUTATION
    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> preMeshes)
    {
        // The state must be read before setupMesh because the rotation depends on it.
        BlockState blockState = chunk.getLocalBlockState(new Position(x, y, z));

        // stav dveri podle podminky
        isDoorOpen = condition.test(blockState);

        // mesh se sestavuje znovu pri kazdem pridani bloku podle aktualniho stavu
        setupMesh();
        // Sides take the rotated points, so this order after setupMesh is required.
        super.setupSides(block);
        super.checkSides(x, y, z, chunk, block, preMeshes);

        // Always reports the block as added.
        return true;
    }
}
