/*
 * Draws three parallel vertical planes along the Z axis, at x = -0.25, 0 and 0.25. Each plane has
 * a face in each direction, all using the right-side texture. setupMesh places the first two
 * planes in the shared point vectors. setupSides then builds all six faces, and lighting is fixed
 * at full brightness.
 */
package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Chunk;

import java.util.Arrays;

public class WheatRender extends BlockRender {

	public WheatRender() {
		// Six sides: three planes times two faces.
		sides = new Side[] { new Side(), new Side(), new Side(), new Side(), new Side(), new Side() };
	}
	
	@Override
	public void init(int x, int y, int z, Chunk chunk, IBlock blockType) {
		// Only delegates to the base init; there is nothing specific to this block to set up.
		super.init(x, y, z, chunk, blockType);
	}

	@Override
	protected void setupMesh() {
		// Left - X = -0.25f
		points[0] = pointVector0.set(-0.25f, -0.5f,  0.5f);
		points[1] = pointVector1.set(-0.25f, -0.5f, -0.5f);
		points[2] = pointVector2.set(-0.25f,  0.5f, -0.5f);
		points[3] = pointVector3.set(-0.25f,  0.5f,  0.5f);
		// Right - X = 0f
		points[4] = pointVector4.set(0f, -0.5f,  0.5f);
		points[5] = pointVector5.set(0f, -0.5f, -0.5f);
		points[6] = pointVector6.set(0f,  0.5f, -0.5f);
		points[7] = pointVector7.set(0f,  0.5f,  0.5f);
	}
	
	@Override
	protected void setupSides(IBlock blockType) {
		// Left - both faces
		sides[0].set(new Vector3[] { points[0], points[1], points[2], points[3] }, blockType.getRightSideTexture(), new Vector3(rightNormal));
		sides[1].set(new Vector3[] { points[1], points[0], points[3], points[2] }, blockType.getRightSideTexture(), new Vector3(leftNormal));
		// Right - both faces
		sides[2].set(new Vector3[] { points[4], points[5], points[6], points[7] }, blockType.getRightSideTexture(), new Vector3(rightNormal));
		sides[3].set(new Vector3[] { points[5], points[4], points[7], points[6] }, blockType.getRightSideTexture(), new Vector3(leftNormal));
		// Third plane - both faces - X = 0.25f
		sides[4].set(new Vector3[] { new Vector3(0.25f, -0.5f,  0.5f), new Vector3(0.25f, -0.5f, -0.5f), new Vector3(0.25f,  0.5f, -0.5f), new Vector3(0.25f,  0.5f,  0.5f) }, blockType.getRightSideTexture(), new Vector3(rightNormal));
		sides[5].set(new Vector3[] { new Vector3(0.25f, -0.5f, -0.5f), new Vector3(0.25f, -0.5f,  0.5f), new Vector3(0.25f,  0.5f,  0.5f), new Vector3(0.25f,  0.5f, -0.5f) }, blockType.getRightSideTexture(), new Vector3(leftNormal));

	}
	
	@Override
	protected void setAOLightSide(int x, int y, int z, Side side, Chunk chunk, IBlock blockType) {
		// Every lightFloat row is set to 1, so the planes get no ambient-occlusion shading from
		// their surroundings.
		Arrays.fill(lightFloat[0], 1);
		Arrays.fill(lightFloat[1], 1);
		Arrays.fill(lightFloat[2], 1);
		Arrays.fill(lightFloat[3], 1);
	}
}
