/*
 * Base for blocks that show one atlas region on all six faces. The constructor wraps the region
 * once in a BlockSideTexture that every face getter returns, installs a plain BlockRender, and
 * sets the defaults: no light, full opacity and player collision. Subclass constructors overwrite
 * these fields after super returns.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

public abstract class SingleTextureBlock extends Block
{
	protected BlockSideTexture textureSide;

	protected SingleTextureBlock(RegionDescriptor texture)
	{
		// A null region leaves textureSide null, so every face getter returns null and
		// getHudTexture throws a NullPointerException unless a subclass overrides it.
		if (texture != null) {
			this.textureSide = new BlockSideTexture(texture);
		}

		this.blockRender = new BlockRender();

		lightSource = false;
		opacity = 1.0f;
		playerCollide = true;
	}

	@Override  public BlockSideTexture getFrontSideTexture() { return textureSide; }
	@Override  public BlockSideTexture getBackSideTexture() { return textureSide; }
	@Override  public BlockSideTexture getLeftSideTexture() { return textureSide; }
	@Override  public BlockSideTexture getRightSideTexture() { return textureSide; }
	@Override  public BlockSideTexture getTopSideTexture() { return textureSide; }
	@Override  public BlockSideTexture getBottomSideTexture() { return textureSide; }

	@Override public RegionDescriptor getHudTexture()
	{
		return textureSide.descriptor();
	}
}
