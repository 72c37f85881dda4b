/*
 * Replaces two faces of the inherited block with thin horizontal quads and lights the block at
 * full brightness, without regard to its neighbours.
 */
package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Chunk;

import java.util.Arrays;

public class RiverRender extends BlockRender {

	public RiverRender() {
		
	}

	@Override
	protected void setupSides(IBlock blockType) {
		super.setupSides(blockType);
		// After the base setup, sides 4 and 5 become flat 1x1 quads at heights just under 0.2 and
		// 0.19, with opposite winding; the other sides keep the inherited geometry.
		sides[4].points = new Vector3[] { new Vector3(-0.5f, 0.19999999f, 0.5f), new Vector3(0.5f, 0.19999999f, 0.5f), new Vector3(0.5f, 0.19999999f, -0.5f), new Vector3(-0.5f, 0.19999999f, -0.5f)};
		sides[5].points = new Vector3[] { new Vector3(-0.5f, 0.19f, -0.5f), new Vector3(0.5f, 0.19f, -0.5f), new Vector3(0.5f, 0.19f, 0.5f), new Vector3(-0.5f, 0.19f, 0.5f) };
	}

	@Override
	protected void setAOLightSide(int x, int y, int z, Side side, Chunk chunk, IBlock blockType) {
		// All four lightFloat rows are set to 1 whatever the position, chunk or neighbours are, so
		// these faces never get ambient-occlusion darkening.
		Arrays.fill(lightFloat[0], 1);
		Arrays.fill(lightFloat[1], 1);
		Arrays.fill(lightFloat[2], 1);
		Arrays.fill(lightFloat[3], 1);
		
	}
}
