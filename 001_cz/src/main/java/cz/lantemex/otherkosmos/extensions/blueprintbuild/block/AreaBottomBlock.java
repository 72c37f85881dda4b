package cz.lantemex.otherkosmos.extensions.blueprintbuild.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

/**
 * Marker block for the bottom of an area: one texture on four sides and on top, a different one
 * below.
 */
public class AreaBottomBlock extends Block
{
	
	protected RegionDescriptor sideTexture = Assets.Regions.AREA_BOTTOM.descriptor();
	
	/**
	 * Texture definition for top side of block. Player camera look from the top.
	 */
	protected RegionDescriptor topTexture = Assets.Regions.AREA_BOTTOM.descriptor();
	
	/**
	 * Texture definition for bottom side of block. Player camera look from the bottom.
	 */
	protected RegionDescriptor bottomTexture = Assets.Regions.SWI_ORANGE.descriptor();
		
	
	/**
	 * Built in field initialisers, so they use the descriptors declared above; reassigning those
	 * later does not change these.
	 */
	protected BlockSideTexture textureSUvs = new BlockSideTexture(sideTexture);
	protected BlockSideTexture textureTUvs = new BlockSideTexture(topTexture);
	protected BlockSideTexture textureBUvs = new BlockSideTexture(bottomTexture);
		
	public AreaBottomBlock()
	{		
		blockRender = new BlockRender();
		
		lightSource = false;
		// Just below 1, so the block is not treated as fully opaque.
		opacity = 0.99f;
		playerCollide = true;
		
		orientation = true;

	}
	
	/**
	 * Gets front side (player camera looks from the front side) texture definition.
	 */
	@Override
	public BlockSideTexture getFrontSideTexture() {
		return textureSUvs;
	}
	
	/**
	 * Gets back side (player camera looks from the back side) texture definition.
	 */
	@Override
	public BlockSideTexture getBackSideTexture() {
		return textureSUvs;
	}

	/**
	 * Gets left side (player camera looks from the left side) texture definition.
	 */
	@Override
	public BlockSideTexture getLeftSideTexture() {
		return textureSUvs;
	}
	
	/**
	 * Gets right side (player camera looks from the right side) texture definition.
	 */
	@Override
	public BlockSideTexture getRightSideTexture() {
		return textureSUvs;
	}	
	
	/**
	 * Returns texture definition for top side of block.
	 */
	@Override
	public BlockSideTexture getTopSideTexture() {
		return textureTUvs;
	}
		
	/**
	 * Returns texture definition for bottom side of block.
	 */
	@Override
	public BlockSideTexture getBottomSideTexture() {
		return textureBUvs;
	}
	
	@Override
	public RegionDescriptor getHudTexture()
	{
		// The HUD shows the side texture.
		return sideTexture;
	}
}
