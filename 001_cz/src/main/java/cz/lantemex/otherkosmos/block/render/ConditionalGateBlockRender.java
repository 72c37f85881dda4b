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
 * Gate render with six sides whose mesh is centred on the origin and turned 90 degrees about Y
 * when the condition reports it open.
 */
public class ConditionalGateBlockRender extends BlockRender {

    private ConditionalRender.ICondition condition;
    private boolean isGateOpen;

    public ConditionalGateBlockRender(ConditionalRender.ICondition condition) {
        this.condition = condition;
        this.isGateOpen = false;

        // Six fresh sides so this render keeps its own side objects.
        sides = new BlockRender.Side[] {
                new BlockRender.Side(), new BlockRender.Side(), new BlockRender.Side(),
                new BlockRender.Side(), new BlockRender.Side(), new BlockRender.Side()
        };

        // A thin slab, 0.2 deep, before any rotation.
        depth(0.2f);
    }


    /**
     * Points are centred on the origin, so the open rotation turns the gate about its own middle
     * rather than a corner.
     */
    @Override
    protected void setupMesh() {
        // POINT INICIALIZATION (from the top side, points taken in counterclockwise order):
        points[0] = pointVector0.set(-bbwidth / 2, -lfheight / 2,  bldepth / 2);
        points[1] = pointVector1.set( bbwidth / 2, -rfheight / 2,  brdepth / 2);
        points[2] = pointVector2.set( tbwidth / 2,  rfheight / 2,  trdepth / 2);
        points[3] = pointVector3.set(-tbwidth / 2,  lfheight / 2,  tldepth / 2);

        // POINT INICIALIZATION (from the bottom side, points taken in clockwise order):
        points[4] = pointVector4.set( bfwidth / 2, -rbheight / 2, -brdepth / 2);
        points[5] = pointVector5.set(-bfwidth / 2, -lbheight / 2, -bldepth / 2);
        points[6] = pointVector6.set(-tfwidth / 2,  lbheight / 2, -tldepth / 2);
        points[7] = pointVector7.set( tfwidth / 2,  rbheight / 2, -trdepth / 2);

        // isGateOpen must already be set by addBlock, otherwise the previous block's state is
        // used.
        if(isGateOpen) {
            // BRANA OTEVRENA, OTOCIT O 90 STUPNU kolem osy y

            for (Vector3 point : points) {
                point.rotate(Vector3.Y, 90f);
            }
        }
    }

    // OVERRIDE the ENTIRE GATE BLOCK RENDER COMPUTATION
    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> preMeshes)
    {
        // Shared state is written per call; synchronized keeps concurrent chunk builds from mixing
        // one gate's state with another's mesh.
        BlockState blockState = chunk.getLocalBlockState(new Position(x, y, z));

        // stav brany podle podminky
        isGateOpen = condition.test(blockState);

        // mesh se sestavuje znovu pri kazdem pridani bloku podle aktualniho stavu
        setupMesh();
        // Uses the rotated points, so it must come after setupMesh.
        super.setupSides(block);
        super.checkSides(x, y, z, chunk, block, preMeshes);

        // Always reports the block as added.
        return true;
    }
}
