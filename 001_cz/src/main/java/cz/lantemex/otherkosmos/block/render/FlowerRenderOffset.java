/*
 * Draws a cross of two unit quads, one in a plane of constant z and one in a plane of constant x,
 * both shifted by the same amount v. init derives v from the block's x and z, setupMesh moves
 * every corner by v along x and z, and setupSides emits each quad twice with reversed corner order
 * so both faces show. Lighting is fixed at full brightness.
 */
package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Chunk;

import java.util.Arrays;

public class FlowerRenderOffset extends BlockRender {

    protected float v;
    
    public FlowerRenderOffset() {
        sides = new Side[] {
            new Side(),
            new Side(),
            new Side(),
            new Side()
        };
    }
    
    
    @Override
    public void init(int x, int y, int z, Chunk chunk, IBlock block)
    {
        super.init(x, y, z, chunk, block);
        float sinX = MathUtils.sin(x);
        MathUtils.sin(y);
        float sinZ = MathUtils.sin(z);

        // v is sin(x)·sin(z) clamped to [-0.3, 0.3]. For x = z = 1 the product is about 0.71,
        // which is cut to 0.3. For x = 1, z = -1 it is about -0.71, which is raised to -0.3. Any x
        // or z of 0 gives 0.
        v = Math.min(5, Math.min(0.3f, sinX*sinZ));
        if(v < -0.3f)
            v = -0.3f;
        
    }

    @Override
    protected void setupMesh()
    {
        points[0] = pointVector0.set(-0.5f+v, -0.5f, -0.0f+v);
        points[1] = pointVector1.set( 0.5f+v, -0.5f, -0.0f+v);
        points[2] = pointVector2.set( 0.5f+v,  0.5f, -0.0f+v);
        points[3] = pointVector3.set(-0.5f+v,  0.5f, -0.0f+v);

        // The second quad lies in the plane x = v and spans z from -0.5 + v to 0.5 + v.
        points[5] = pointVector4.set( -0.0f+v, -0.5f, 0.5f+v);
        points[4] = pointVector5.set( -0.0f+v, -0.5f, -0.5f+v);
        points[7] = pointVector6.set( -0.0f+v,  0.5f, -0.5f+v);
        points[6] = pointVector7.set( -0.0f+v,  0.5f, 0.5f+v);
    }

    @Override
    protected void setupSides(IBlock block)
    {
        sides[0].set(new Vector3[] {points[0], points[1], points[2], points[3]},
                block.getFrontSideTexture(), new Vector3(frontNormal));
        sides[1].set(new Vector3[] {points[1], points[0], points[3], points[2]},
                block.getBackSideTexture(), new Vector3(backNormal));
        sides[2].set(new Vector3[] {points[4], points[5], points[6], points[7]},
                block.getFrontSideTexture(), new Vector3(frontNormal));
        sides[3].set(new Vector3[] {points[5], points[4], points[7], points[6]},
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
