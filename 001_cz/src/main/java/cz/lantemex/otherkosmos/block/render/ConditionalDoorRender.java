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
 * Renders a door whose open state is read from the block state each time the block is added; an
 * open door is turned a quarter turn about Y.
 */
public class ConditionalDoorRender extends BlockRender {

    private ConditionalRender.ICondition condition;
    private boolean isDoorOpen;
    private boolean isLeftDoor;

    public ConditionalDoorRender(ConditionalRender.ICondition condition, boolean isLeftDoor) {
        this.condition = condition;
        this.isDoorOpen = false;
        this.isLeftDoor = isLeftDoor;

        // Starts centred like a closed door; addBlock later clears centring whenever the condition
        // reports the door open.
        setCenterBlock(true);
        depth(0.2f);
    }


    @Override
    protected void setupMesh() {
        super.setupMesh();

        if(isDoorOpen) {
            // DVERE OTEVRENE, OTOCIT O 90 STUPNU kolem osy y

            for (Vector3 point : points) {
                // Left and right doors turn in opposite directions, +90 and -90 degrees, so a pair
                // opens away from each other.
                if(isLeftDoor) point.rotate(Vector3.Y, 90f);
                else           point.rotate(Vector3.Y, -90f); // bo prava dvere otevrene se budou otevirat "na druhou"
            }
        }
    }

    // OVERRIDE the ENTIRE DOOR RENDER COMPUTATION

    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> preMeshes)
    {
        // The open flag lives on this shared render object, so it must be set from this block's
        // state before setupMesh reads it.
        BlockState blockState = chunk.getLocalBlockState(new Position(x, y, z));

        // stav dveri podle podminky; otevrene dvere nejsou centrovane
        isDoorOpen = condition.test(blockState);
        // Open doors are not centred, so the rotated panel keeps its own placement.
        centerBlock = !isDoorOpen;

        // mesh se sestavuje znovu pri kazdem pridani bloku podle aktualniho stavu
        setupMesh();
        // Sides are built from the freshly rotated points, so this call has to follow setupMesh.
        super.setupSides(block);
        super.checkSides(x, y, z, chunk, block, preMeshes);

        // Always reports the block as added, whatever checkSides found.
        return true;
    }
}
