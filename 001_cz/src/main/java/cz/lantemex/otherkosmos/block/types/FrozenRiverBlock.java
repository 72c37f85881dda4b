/*
 * Ice block for frozen rivers, drawn with the river render: the ice texture on top and bottom
 * faces, the ice side texture on the sides, and the side region as HUD icon.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.RiverRender;

/**
 * Blok zmrzlé řeky.
 */
public class FrozenRiverBlock extends SameSideTextureBlock {
	private final RegionDescriptor	topTexture;
	
	private final BlockSideTexture	textureUUvs;
	private final BlockSideTexture	textureSUvs;
	private final RegionDescriptor	sideTexture;
	
	/**
	 * Inicializace bloku zmrzlé řeky.
	 */
	public FrozenRiverBlock() {
		sideTexture = Assets.Regions.ICE_SIDE.descriptor();
		topTexture = Assets.Regions.ICE.descriptor();
		
		textureUUvs = new BlockSideTexture(topTexture);
		textureSUvs = new BlockSideTexture(sideTexture);
		blockRender = new RiverRender();
		lightSource = false;
		opacity = .9f;
	}
	
	@Override
	public BlockSideTexture getSideTextureUvs() {
		return textureSUvs;
	}
	
	@Override
	public BlockSideTexture getTopSideTexture() {
		return textureUUvs;
	}
	
	@Override
	public BlockSideTexture getBottomSideTexture() {
		return textureUUvs;
	}
	
	/**
	 * The bottom region getter returns null, while the bottom face texture getter above still
	 * returns the ice top texture.
	 */
	@Override
	public RegionDescriptor getBottomTexture() {
		return null;
	}
	
	@Override
	public RegionDescriptor getTopTexture() {
		return topTexture;
	}
	
	@Override
	public RegionDescriptor getHudTexture() {
		return sideTexture;
	}
	
	
}
