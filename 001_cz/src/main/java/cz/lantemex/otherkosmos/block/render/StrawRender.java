/*
 * Draws the block as two pairs of crossed vertical planes that span the full cell height. Each
 * plane is emitted twice with reversed winding and opposite normals, so it shows from both sides.
 * The constructor sizes the side array to eight entries, and setupSides fills every one of them
 * from the block's textures.
 */
package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.IBlock;

public class StrawRender extends BlockRender {
	
	public StrawRender() {
		// Eight sides are needed instead of the usual count: four vertical planes with two faces
		// each.
		sides = new Side[] {
				new Side(), new Side(), new Side(), new Side(),
				new Side(), new Side(), new Side(), new Side() };	
	}

	@Override
	protected void setupSides(IBlock blockType) {
		// Sides 0 to 3 are the planes at z = -0.3 and z = 0.3 and use the front and back normals.
		// Sides 4 to 7 are the planes at x = -0.3 and x = 0.3 and use the right and left normals.
		// Each pair lists the same corners in the opposite order, for example (-0.5,-0.5) then
		// (0.5,-0.5) against (0.5,-0.5) then (-0.5,-0.5).
		sides[0].set(new Vector3[] { new Vector3(-0.5f, -0.5f, -0.3f), new Vector3(0.5f, -0.5f, -0.3f), new Vector3(0.5f, 0.5f, -0.3f), new Vector3(-0.5f, 0.5f, -0.3f) }, blockType.getFrontSideTexture(), new Vector3(frontNormal));
		sides[1].set(new Vector3[] { new Vector3(0.5f, -0.5f, -0.3f), new Vector3(-0.5f, -0.5f, -0.3f), new Vector3(-0.5f, 0.5f, -0.3f), new Vector3(0.5f, 0.5f, -0.3f) }, blockType.getFrontSideTexture(), new Vector3(backNormal));
		sides[2].set(new Vector3[] { new Vector3(-0.5f, -0.5f, 0.3f), new Vector3(0.5f, -0.5f, 0.3f), new Vector3(0.5f, 0.5f, 0.3f), new Vector3(-0.5f, 0.5f, 0.3f) }, blockType.getFrontSideTexture(), new Vector3(frontNormal));
		// Here the z = 0.3 plane takes the back-side texture, while sides 0 to 2 take the
		// front-side texture.
		sides[3].set(new Vector3[] { new Vector3(0.5f, -0.5f, 0.3f), new Vector3(-0.5f, -0.5f, 0.3f), new Vector3(-0.5f, 0.5f, 0.3f), new Vector3(0.5f, 0.5f, 0.3f) }, blockType.getBackSideTexture(), new Vector3(backNormal));
		sides[4].set(new Vector3[] { new Vector3(-0.3f, -0.5f, 0.5f), new Vector3(-0.3f, -0.5f, -0.5f), new Vector3(-0.3f, 0.5f, -0.5f), new Vector3(-0.3f, 0.5f, 0.5f) }, blockType.getRightSideTexture(), new Vector3(rightNormal));
		sides[5].set(new Vector3[] { new Vector3(-0.3f, -0.5f, -0.5f), new Vector3(-0.3f, -0.5f, 0.5f), new Vector3(-0.3f, 0.5f, 0.5f), new Vector3(-0.3f, 0.5f, -0.5f) }, blockType.getRightSideTexture(), new Vector3(leftNormal));
		sides[6].set(new Vector3[] { new Vector3(0.3f, -0.5f, 0.5f), new Vector3(0.3f, -0.5f, -0.5f), new Vector3(0.3f, 0.5f, -0.5f), new Vector3(0.3f, 0.5f, 0.5f) }, blockType.getRightSideTexture(), new Vector3(rightNormal));
		sides[7].set(new Vector3[] { new Vector3(0.3f, -0.5f, -0.5f), new Vector3(0.3f, -0.5f, 0.5f), new Vector3(0.3f, 0.5f, 0.5f), new Vector3(0.3f, 0.5f, -0.5f) }, blockType.getRightSideTexture(), new Vector3(leftNormal));
	}

}
