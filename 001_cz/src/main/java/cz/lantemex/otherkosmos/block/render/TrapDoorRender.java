/*
 * Builds a thin horizontal slab along the bottom of the cell. It writes the slab's eight corners
 * into the shared point vectors and then runs the inherited side setup and side checks on them.
 */
package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.graphics.g3d.Material;

import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Chunk;

import java.util.Map;

public class TrapDoorRender extends BlockRender {
	
	/**
	 * Slab height as a fraction of the cell: 1/16 = 0.0625.
	 */
	private static final float THICKNESS = 1/16f;
	
	private static final float XF = -THICKNESS;
	private static final float YF = -THICKNESS;
	private static final float ZF = -THICKNESS;

	// +Z
	public void setupSubBlockMesh(float x, float y, float z, float w, float h, float d) {
		// Corners 0 to 3 lie on the z + d face and corners 4 to 7 on the z face. Each group starts
		// at its bottom edge and goes round to the top.
		int i = 0;
		points[i++] = pointVector0.set(x, y, z + d);
		points[i++] = pointVector1.set(x + w, y, z + d);
		points[i++] = pointVector2.set(x + w, y + h, z + d);
		points[i++] = pointVector3.set(x, y + h, z + d);
		// -Z
		points[i++] = pointVector4.set(x + w, y, z);
		points[i++] = pointVector5.set(x, y, z);
		points[i++] = pointVector6.set(x, y + h, z);
		points[i++] = pointVector7.set(x + w, y + h, z);
	}

	@Override
	public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock blockType, Map<Material, BlockPreMesh> preMeshes) {
		// The box starts at (-0.5, -0.5, -0.5) with a 1 x 1 footprint, so it spans y from -0.5 to
		// -0.4375. Its corners must be in points before setupSides and checkSides run. This method
		// always returns true.
		setupSubBlockMesh(-0.5f, -0.5f, -0.5f, 1, THICKNESS, 1);
		super.setupSides(blockType);
		super.checkSides(x, y, z, chunk, blockType, preMeshes);
		
		return true;
	}
	
}
