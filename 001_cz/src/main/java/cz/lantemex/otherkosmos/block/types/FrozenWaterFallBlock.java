/*
 * Frozen waterfall: the ice texture drawn with the plain block render instead of a water render,
 * with opacity .9.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.render.BlockRender;

/**
 * Blok zmrzlého vodopádu.
 */
public class FrozenWaterFallBlock extends SingleTextureBlock {
	
	/**
	 * Inicializace bloku zmrzlého vodopádu.
	 */
	public FrozenWaterFallBlock() {
		super(Assets.Regions.ICE.descriptor());
		blockRender = new BlockRender();
		lightSource = false;
		opacity = .9f;
	}
}
