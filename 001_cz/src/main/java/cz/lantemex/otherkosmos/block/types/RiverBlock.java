/*
 * Describes a water block whose four vertical faces use the water-side region and whose top and
 * bottom both use the plain water region, drawn by RiverRender. SameSideTextureBlock routes the
 * front, back, left and right faces to getSideTextureUvs, so the two BlockSideTexture objects
 * built once in the constructor are shared by every face query. The block is not opaque (0.9) and
 * the player does not collide with it.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.RiverRender;

public class RiverBlock extends SameSideTextureBlock
{
	private final RegionDescriptor sideTexture;
	private final RegionDescriptor topTexture;
	private final BlockSideTexture textureUUvs;
	private final BlockSideTexture textureSUvs;

	public RiverBlock()
	{
		sideTexture = Assets.Regions.WATER_SIDE.descriptor();
		topTexture  = Assets.Regions.WATER.descriptor();
		this.textureUUvs = new BlockSideTexture(topTexture);
		this.textureSUvs = new BlockSideTexture(sideTexture);

		this.blockRender = new RiverRender();

		lightSource = false;
		opacity = 0.9f;
		playerCollide = false;
	}

	@Override public BlockSideTexture getSideTextureUvs() { return textureSUvs; }
	@Override public BlockSideTexture getTopSideTexture() { return textureUUvs; }
	/**
	 * The bottom face reuses the top water texture; no separate bottom region is loaded.
	 */
	@Override public BlockSideTexture getBottomSideTexture() { return textureUUvs; }

	@Override
	public RegionDescriptor getBottomTexture()
	{
		return topTexture;
	}

	@Override
	public RegionDescriptor getTopTexture()
	{
		return topTexture;
	}

	@Override
	public RegionDescriptor getHudTexture()
	{
		// The HUD icon is the side region, not the top one.
		return sideTexture;
	}
}
