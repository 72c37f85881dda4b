package cz.lantemex.otherkosmos.extensions.blueprintbuild.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

/**
 * Placeholder block for a blueprint; front, sides and top/bottom each get a separate texture
 * object, all from one region.
 */
public class BlueprintBlock extends Block{
	
	/**
	 * Per-block state, starting as false.
	 */
	public StateValueProvider<Boolean> isReplaced = new StateValueProvider<Boolean>(false);
	/**
	 * Texture definition for front side of block. Player camera look from the front.
	 */
	protected RegionDescriptor frontTexture = Assets.Regions.BLUEPRINT_LIGHT.descriptor();

	/**
	 * Texture definition for side of block. Player camera look from the side.
	 */
	protected RegionDescriptor sideTexture = Assets.Regions.BLUEPRINT_LIGHT.descriptor();
	
	/**
	 * Texture definition for top and bottom side of block. Player camera look from the top.
	 */
	protected RegionDescriptor topBottomTexture = Assets.Regions.BLUEPRINT_LIGHT.descriptor();

	protected BlockSideTexture textureSUvs;
	protected BlockSideTexture textureUDUvs;
	/**
	 * Built during field initialisation, before the constructor builds the other two.
	 */
	protected BlockSideTexture textureFUvs = new BlockSideTexture(frontTexture);

	public BlueprintBlock()
	{
		textureSUvs = new BlockSideTexture(sideTexture);
		textureUDUvs = new BlockSideTexture(topBottomTexture);
				
		blockRender = new BlockRender();
	}
	
	/**
	 * Gets front side (player camera looks from the front side) texture definition.
	 */
	@Override
	public BlockSideTexture getFrontSideTexture() {
		// Only the front face uses the front texture object; back and sides share another.
		return textureFUvs;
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
		return textureUDUvs;
	}

	
	/**
	 * Returns texture definition for bottom side of block.
	 */
	@Override
	public BlockSideTexture getBottomSideTexture() {
		return textureUDUvs;
	}
	@Override
	public RegionDescriptor getHudTexture()
	{
		// The HUD icon is the front texture.
		return frontTexture;
	}
	
	@Override
	public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
		super.onInteraction(world, blockProvider, position);
	}
}
