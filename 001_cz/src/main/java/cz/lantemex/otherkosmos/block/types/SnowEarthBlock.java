/*
 * Snow-covered earth block built from three regions: SNOW_T on top, SNOW_S on the four vertical
 * faces through SameSideTextureBlock, and GRASS_B underneath. Each region is wrapped once in a
 * BlockSideTexture in the constructor, so the getters return shared objects. It sets the same
 * defaults SingleTextureBlock uses and also marks itself visible on the map, where it appears
 * white.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

public class SnowEarthBlock extends SameSideTextureBlock
{
	private final RegionDescriptor sideTexture;
	private final RegionDescriptor topTexture;
	/**
	 * The field initialiser runs before the constructor body, so this region is already set when
	 * it is wrapped below.
	 */
	private final RegionDescriptor bottomTexture = Assets.Regions.GRASS_B.descriptor();
	private final BlockSideTexture textureUUvs;
	private final BlockSideTexture textureBUvs;
	private final BlockSideTexture textureSUvs;

	public SnowEarthBlock() {
		topTexture = Assets.Regions.SNOW_T.descriptor();
		sideTexture = Assets.Regions.SNOW_S.descriptor();
		this.textureBUvs = new BlockSideTexture(bottomTexture);
		this.textureUUvs = new BlockSideTexture(topTexture);
		this.textureSUvs = new BlockSideTexture(sideTexture);
		
		this.blockRender = new BlockRender();

		lightSource = false;
		opacity = 1.0f;
		playerCollide = true;
		visibleOnMap = true;
	}

	@Override public BlockSideTexture getSideTextureUvs() { return textureSUvs; }
	@Override public BlockSideTexture getTopSideTexture() { return textureUUvs; }
	@Override public BlockSideTexture getBottomSideTexture() { return textureBUvs; }

	@Override
	public RegionDescriptor getBottomTexture()
	{
		return bottomTexture;
	}

	@Override
	public RegionDescriptor getTopTexture()
	{
		return topTexture;
	}

	@Override
	public RegionDescriptor getHudTexture()
	{
		// The HUD icon uses the side region, not the top one.
		return sideTexture;
	}

	@Override
	public boolean isVisibleOnMap()
	{
		return this.visibleOnMap;
	}

	@Override
	public Color getColorOnMap()
	{
		return Color.WHITE;
	}
}
