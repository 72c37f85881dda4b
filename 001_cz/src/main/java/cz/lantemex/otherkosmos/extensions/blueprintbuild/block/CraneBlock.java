package cz.lantemex.otherkosmos.extensions.blueprintbuild.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation.CraneSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Block running a crane simulation; every face uses the front texture.
 */
public class CraneBlock extends Block implements IBehaviour{
	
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
	protected BlockSideTexture textureFUvs = new BlockSideTexture(frontTexture);

	public CraneBlock()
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
		return textureFUvs;
	}

	/**
	 * Gets back side (player camera looks from the back side) texture definition.
	 */
	@Override
	public BlockSideTexture getBackSideTexture() {
		return textureFUvs;
	}
	
	/**
	 * Gets left side (player camera looks from the left side) texture definition.
	 */
	@Override
	public BlockSideTexture getLeftSideTexture() {
		return textureFUvs;
	}
	
	/**
	 * Gets right side (player camera looks from the right side) texture definition.
	 */
	@Override
	public BlockSideTexture getRightSideTexture() {
		return textureFUvs;
	}
	
	/**
	 * Returns texture definition for top side of block.
	 */
	@Override
	public BlockSideTexture getTopSideTexture() {
		return textureFUvs;
	}

	
	/**
	 * Returns texture definition for bottom side of block.
	 */
	@Override
	public BlockSideTexture getBottomSideTexture() {
		return textureFUvs;
	}
	@Override
	public RegionDescriptor getHudTexture()
	{
		return frontTexture;
	}
	
	@Override
	public ISimulation createSimulation(Position position) {
		// Each call creates a new simulation for the given position.
		return new CraneSimulation(this, position);
	}
}
