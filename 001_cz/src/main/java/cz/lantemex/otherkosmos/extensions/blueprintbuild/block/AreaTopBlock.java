package cz.lantemex.otherkosmos.extensions.blueprintbuild.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

/**
 * Marker block for the top of an area: its own texture on the four sides, a shared texture on top
 * and bottom.
 */
public class AreaTopBlock extends Block
{
	protected RegionDescriptor sideTexture = Assets.Regions.AREA_TOP.descriptor();
	
	/**
	 * Texture definition for top side of block. Player camera look from the top.
	 */
	protected RegionDescriptor topTexture = Assets.Regions.SWI_ORANGE.descriptor();
	
	/**
	 * Texture definition for bottom side of block. Player camera look from the bottom.
	 */
	protected RegionDescriptor bottomTexture = Assets.Regions.SWI_ORANGE.descriptor();
		
	
	/**
	 * Created from the descriptor fields at initialisation; later changes to those fields are not
	 * reflected.
	 */
	protected BlockSideTexture textureSUvs = new BlockSideTexture(sideTexture);
	protected BlockSideTexture textureTUvs = new BlockSideTexture(topTexture);
	protected BlockSideTexture textureBUvs = new BlockSideTexture(bottomTexture);
		
	public AreaTopBlock()
	{		
		blockRender = new BlockRender();
		
		lightSource = false;
		// Slightly under full opacity, so the block does not count as completely opaque.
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
		// The HUD icon uses the side texture.
		return sideTexture;
	}
}
