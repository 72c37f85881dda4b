/*
 * Draws a button as a small box on one block face and sinks it deeper when the block state says it
 * is pressed. For each block it evaluates the pressed condition against that block's state,
 * rebuilds the eight corner points, then runs the inherited side setup and side checks. One render
 * instance is shared, so per-block state goes through a single field, and addBlock is
 * synchronized.
 */
package cz.lantemex.otherkosmos.extensions.bows.block.render;

import com.badlogic.gdx.graphics.g3d.Material;

import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.render.ConditionalRender;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;

import java.util.Map;

public class ButtonRender extends BlockRender {

    /**
     * With these values the box spans -0.05 to 0.05 on x and y, and its depth equals BUTTON_SIZE.
     */
    float BUTTON_SIZE = 0.1f;
    float BLOCK_SIZE = 1.0f;
    float PRESSED_OFFSET = 0.04f;

    /**
     * Holds only the state of the block currently being added; it is overwritten on each addBlock
     * call.
     */
    private boolean isButtonPressed;
    private final ConditionalRender.ICondition condition;

    public ButtonRender(ConditionalRender.ICondition iCondition) {
        this.condition = iCondition;
        this.isButtonPressed = false;
        System.out.println("ButtonRender created");
    }


    @Override
    public void setupMesh() {
        System.out.println("ButtonRender setupMesh");
        // small box against the block face, pushed further in when pressed
        if (isButtonPressed) {
            // Pressed case: the outer face sits at 0.05 - 0.5 - 0.04 = -0.49 and the inner face at
            // -0.54. Unpressed they are at -0.45 and -0.50. Points 0 to 3 form the outer face and
            // points 4 to 7 the inner one.
            points[0] = pointVector0.set(-BUTTON_SIZE/2, -BUTTON_SIZE/2, BUTTON_SIZE/2 - BLOCK_SIZE/2 - PRESSED_OFFSET);
            points[1] = pointVector1.set(BUTTON_SIZE/2, -BUTTON_SIZE/2, BUTTON_SIZE/2 - BLOCK_SIZE/2 - PRESSED_OFFSET);
            points[2] = pointVector2.set(BUTTON_SIZE/2, BUTTON_SIZE/2, BUTTON_SIZE/2 - BLOCK_SIZE/2 - PRESSED_OFFSET);
            points[3] = pointVector3.set(-BUTTON_SIZE/2, BUTTON_SIZE/2, BUTTON_SIZE/2 - BLOCK_SIZE/2 - PRESSED_OFFSET);
            points[4] = pointVector4.set(BUTTON_SIZE/2, -BUTTON_SIZE/2, -BLOCK_SIZE/2 - PRESSED_OFFSET);
            points[5] = pointVector5.set(-BUTTON_SIZE/2, -BUTTON_SIZE/2, -BLOCK_SIZE/2 - PRESSED_OFFSET);
            points[6] = pointVector6.set(-BUTTON_SIZE/2, BUTTON_SIZE/2, -BLOCK_SIZE/2 - PRESSED_OFFSET);
            points[7] = pointVector7.set(BUTTON_SIZE/2, BUTTON_SIZE/2, -BLOCK_SIZE/2 - PRESSED_OFFSET);
        }else {
            points[0] = pointVector0.set(-BUTTON_SIZE/2, -BUTTON_SIZE/2, BUTTON_SIZE/2 - BLOCK_SIZE/2);
            points[1] = pointVector1.set(BUTTON_SIZE/2, -BUTTON_SIZE/2, BUTTON_SIZE/2 - BLOCK_SIZE/2);
            points[2] = pointVector2.set(BUTTON_SIZE/2, BUTTON_SIZE/2, BUTTON_SIZE/2 - BLOCK_SIZE/2);
            points[3] = pointVector3.set(-BUTTON_SIZE/2, BUTTON_SIZE/2, BUTTON_SIZE/2 - BLOCK_SIZE/2);
            points[4] = pointVector4.set(BUTTON_SIZE/2, -BUTTON_SIZE/2, -BLOCK_SIZE/2);
            points[5] = pointVector5.set(-BUTTON_SIZE/2, -BUTTON_SIZE/2, -BLOCK_SIZE/2);
            points[6] = pointVector6.set(-BUTTON_SIZE/2, BUTTON_SIZE/2, -BLOCK_SIZE/2);
            points[7] = pointVector7.set(BUTTON_SIZE/2, BUTTON_SIZE/2, -BLOCK_SIZE/2);
        }
    }

    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> meshes) {
        // The flag must be set before setupMesh, and the shared points must be filled before the
        // inherited side calls run. Synchronizing keeps a concurrent call for another block from
        // swapping the points in between. The method returns true whatever the outcome.
        this.isButtonPressed = condition.test(chunk.getLocalBlockState(new Position(x, y, z)));
        setupMesh();
        super.setupSides(block);
        super.checkSides(x, y, z, chunk, block, meshes);
        return true;
    }


}
