/*
 * A full cubic block whose four sides share one texture region and whose top and bottom share
 * another. The constructor wraps each region in a BlockSideTexture once, and every getter returns
 * those same objects, so all faces of one kind share one UV set. The HUD shows the side region.
 */
package cz.lantemex.otherkosmos.extensions.engineering.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;

/**
 * A machine block.
 */
public class MachineBlock extends SameSideTextureBlock {
	private final RegionDescriptor topBottomTexture;
	private final RegionDescriptor sideTexture;

	private final BlockSideTexture textureTBUvs;
	private final BlockSideTexture textureSUvs;

	/**
	 * Creates the machine block with its side and top/bottom textures.
	 */
	public MachineBlock() {
		// Top and bottom both come from the bottom region; no separate top region is loaded.
		topBottomTexture = Assets.Regions.ELECTRICAL_MACHINE_BOTTOM.descriptor();
		sideTexture = Assets.Regions.ELECTRICAL_MACHINE_SIDE.descriptor();

		textureSUvs = new BlockSideTexture(sideTexture);
		textureTBUvs = new BlockSideTexture(topBottomTexture);
		blockRender = new BlockRender();
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return sideTexture;
	}

	@Override
	public BlockSideTexture getSideTextureUvs() {
		return textureSUvs;
	}

	@Override
	public BlockSideTexture getTopSideTexture() {
		return textureTBUvs;
	}

	@Override
	public BlockSideTexture getBottomSideTexture() {
		return textureTBUvs;
	}

	@Override
	public RegionDescriptor getBottomTexture() {
		return topBottomTexture;
	}

	@Override
	public RegionDescriptor getTopTexture() {
		return topBottomTexture;
	}

}
