/*
 * Base for blocks that share one texture across their four vertical faces: the front, back, left
 * and right getters all delegate to the abstract getSideTextureUvs. Subclasses supply the top and
 * bottom UVs and the top and bottom regions on their own. Because getSideTextureUvs runs for each
 * side face, subclasses in this package return an object built once in their constructor.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;

public abstract class SameSideTextureBlock extends Block
{
	public abstract BlockSideTexture getSideTextureUvs();

	@Override
	public abstract BlockSideTexture getTopSideTexture();

	@Override
	public abstract BlockSideTexture getBottomSideTexture();

	public abstract RegionDescriptor getBottomTexture();
	public abstract RegionDescriptor getTopTexture();

	@Override  public BlockSideTexture getFrontSideTexture() { return getSideTextureUvs(); }
	@Override  public BlockSideTexture getBackSideTexture() { return getSideTextureUvs(); }
	@Override  public BlockSideTexture getLeftSideTexture() { return getSideTextureUvs(); }
	@Override  public BlockSideTexture getRightSideTexture() { return getSideTextureUvs(); }
}
