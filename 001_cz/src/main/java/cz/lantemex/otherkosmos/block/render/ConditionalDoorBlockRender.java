/*
 * Renders a door as a thin centred slab whose model turns a quarter turn around the vertical axis
 * when a condition on the block's state holds. Each addBlock reads the block state at the
 * position, tests it, then runs the parent's setupMesh, setupSides and checkSides steps itself, so
 * the open or closed model is rebuilt for each block. Unlike the parent's addBlock, it does not
 * call init or catch errors, and it always returns true.
 */
package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;

import java.util.Map;

public class ConditionalDoorBlockRender extends BlockRender {

    private ConditionalRender.ICondition condition;
    private boolean isDoorOpen;

    /**
     * Depth 0.2 with centring gives a slab 0.2 thick around the block's middle, spanning z -0.1 to
     * 0.1.
     */
    public ConditionalDoorBlockRender(ConditionalRender.ICondition condition) {
        super();
        this.condition = condition;
        this.isDoorOpen = false;
        this.setCenterBlock(true);
        this.depth(0.2f);

    }

    @Override
    protected void setupMesh() {
        super.setupMesh();
        if(isDoorOpen){
            // an open door is the closed model turned 90 degrees around the vertical axis
            for( Vector3 point: points){
                point.rotate(Vector3.Y,90);
            }
        }

    }

    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material,BlockPreMesh> preMeshes) {

        BlockState blockState = chunk.getLocalBlockState(new Position(x,y,z));
         // The state is tested before setupMesh because setupMesh reads isDoorOpen to decide the
         // rotation.
         isDoorOpen = condition.test(blockState);
        setupMesh();
        super.setupSides(block);

        super.checkSides(x,y,z,chunk,block,preMeshes);
        return true;
    }


}
