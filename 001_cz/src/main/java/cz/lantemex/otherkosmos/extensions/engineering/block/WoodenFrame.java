/*
 * A decorative cube whose four sides share the wooden side region and whose top and bottom share
 * the wooden top region. The constructor wraps each region in a BlockSideTexture once, and the
 * getters return those same instances. The HUD shows the side region.
 */
package cz.lantemex.otherkosmos.extensions.engineering.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;

/**
 * A decorative wooden frame cubic block.
 */
public class WoodenFrame extends SameSideTextureBlock {
	private final RegionDescriptor topBottomTexture;
	private final RegionDescriptor sideTexture;

	private final BlockSideTexture textureFUvs;
	private final BlockSideTexture textureSUvs;

	/**
	 * Creates the frame block with the shared wooden texture.
	 */
	public WoodenFrame() {
		topBottomTexture = Assets.Regions.WOODEN_FRAME_TOP.descriptor();
		sideTexture = Assets.Regions.WOODEN_FRAME_SIDE.descriptor();

		textureSUvs = new BlockSideTexture(sideTexture);
		// The field named for front faces holds the top region and serves only the top and bottom
		// getters.
		textureFUvs = new BlockSideTexture(topBottomTexture);
		blockRender = new BlockRender();
	}

	@Override
	public BlockSideTexture getSideTextureUvs() {
		return textureSUvs;
	}

	@Override
	public BlockSideTexture getTopSideTexture() {
		return textureFUvs;
	}

	@Override
	public BlockSideTexture getBottomSideTexture() {
		return textureFUvs;
	}

	@Override
	public RegionDescriptor getBottomTexture() {
		return topBottomTexture;
	}

	@Override
	public RegionDescriptor getTopTexture() {
		return topBottomTexture;
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return sideTexture;
	}
}
