/*
 * Builds a cross-shaped mesh of two unit quads that meet at the block centre, one in the plane z =
 * 0 and one in the plane x = 0. setupMesh places the eight corner points, setupSides turns each
 * plane into two sides wound in opposite directions so both faces are drawn, and setAOLightSide
 * gives every corner full light instead of sampling neighbours.
 */
package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Chunk;

import java.util.Arrays;

public class CrossRender extends BlockRender {

	public CrossRender() {
		// Four sides: the front and back of the z = 0 quad, then the left and right of the x = 0
		// quad.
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
	}
	
	@Override
	protected void setupMesh()
	{
		points[0] = pointVector0.set(-1f/2f, -1f/2f, 0);
		points[1] = pointVector1.set(1f/2f, -1f/2f, 0);
		points[2] = pointVector2.set(1f/2f, 1f/2f, 0);
		points[3] = pointVector3.set(-1f/2f, 1f/2f, 0);
		
		points[4] = pointVector4.set(0,-1f/2f, -1f/2f);
		points[5] = pointVector5.set(0,-1f/2f, 1f/2f);
		points[6] = pointVector6.set(0,1f/2f, 1f/2f);
		points[7] = pointVector7.set(0,1f/2f, -1f/2f);
	}

	@Override
	protected void setupSides(IBlock block)
	{
		sides[0].set(new Vector3[] {points[0], points[1], points[2], points[3]}, block.getFrontSideTexture(), new Vector3(frontNormal));
		// Side 1 takes the corners of side 0 in the order 1, 0, 3, 2, so it is the back face of
		// the same quad. Side 3 pairs with side 2 the same way.
		sides[1].set(new Vector3[] {points[1], points[0], points[3], points[2]}, block.getBackSideTexture(), new Vector3(backNormal));
		sides[2].set(new Vector3[] {points[4], points[5], points[6], points[7]}, block.getLeftSideTexture(), new Vector3(leftNormal));
		sides[3].set(new Vector3[] {points[5], points[4], points[7], points[6]}, block.getRightSideTexture(), new Vector3(rightNormal));
	}

	@Override
	protected void setAOLightSide(int x, int y, int z, Side side, Chunk chunk, IBlock block)
	{
		// Cross is not solid. No need to compute ambient occlusion values.
		Arrays.fill(lightFloat[0], 1);
		Arrays.fill(lightFloat[1], 1);
		Arrays.fill(lightFloat[2], 1);
		Arrays.fill(lightFloat[3], 1);
	}

}
