/*
 * Draws a flat two-sided sprite: a single unit quad parallel to the x-y plane, moved along z by an
 * amount v that depends on the block's x and z. init computes v, setupMesh places the quad at z =
 * -0.5 + v, and setupSides emits it twice with opposite winding. Lighting is fixed at full
 * brightness for every corner.
 */
package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Chunk;

import java.util.Arrays;

public class FlowerRender extends BlockRender {

    protected float v;
    
    public FlowerRender() {
            sides = new Side[] {
                    new Side(),
                    new Side()
            };
    }

    @Override
    public void init(int x, int y, int z, Chunk chunk, IBlock block)
    {
            super.init(x, y, z, chunk, block);
            float sinX = MathUtils.sin(x);
            float sinZ = MathUtils.sin(z);
            // v always lies in [0, 1]. For x = 1, z = 0 the difference is about sin(1) ≈ 0.84,
            // which puts the quad at z ≈ 0.34. When x equals z it is 0, and the quad sits on the
            // block's back edge at z = -0.5.
            v = Math.min(5, Math.min(1, Math.abs(sinX - sinZ)));
    }

    @Override
    protected void setupMesh()
    {
            points[0] = pointVector0.set(-0.5f, -0.5f, -0.5f + v);
            points[1] = pointVector1.set(0.5f, -0.5f, -0.5f + v);
            points[2] = pointVector2.set(0.5f, 0.5f, -0.5f + v);
            points[3] = pointVector3.set(-0.5f, 0.5f, -0.5f + v);

            // Points 4 to 7 repeat the corners of points 0 to 3 in reverse order, so side 1 is the
            // back face of the same quad.
            points[4] = pointVector4.set(0.5f, -0.5f, -0.5f + v);
            points[5] = pointVector5.set(-0.5f, -0.5f, -0.5f + v);
            points[6] = pointVector6.set(-0.5f, 0.5f, -0.5f + v);
            points[7] = pointVector7.set(0.5f, 0.5f, -0.5f + v);
    }

    @Override
    protected void setupSides(IBlock block)
    {
            sides[0].set(new Vector3[] {points[0], points[1], points[2], points[3]},
                            block.getFrontSideTexture(), new Vector3(frontNormal));
            sides[1].set(new Vector3[] {points[4], points[5], points[6], points[7]},
                            block.getBackSideTexture(), new Vector3(backNormal));
    }

    @Override
    protected void setAOLightSide(int x, int y, int z, Side side, Chunk chunk, IBlock block)
    {
            // Flower is not solid. No need to compute ambient occlusion values.
            Arrays.fill(lightFloat[0], 1);
            Arrays.fill(lightFloat[1], 1);
            Arrays.fill(lightFloat[2], 1);
            Arrays.fill(lightFloat[3], 1);
    }

}
