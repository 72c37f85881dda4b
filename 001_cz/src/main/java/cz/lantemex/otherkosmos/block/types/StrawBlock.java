/*
 * Vegetation block using the STRAW region and drawn by StrawRender. It is fully transparent, the
 * player passes through it and it is hidden from the map; these values overwrite the
 * SingleTextureBlock defaults set in super.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.render.StrawRender;

public class StrawBlock extends SingleTextureBlock
{
	public StrawBlock()
	{
		super(Assets.Regions.STRAW.descriptor());
		this.blockRender = new StrawRender();

		this.lightSource = false;
		this.opacity = 0.0f;
		this.playerCollide = false;
		this.visibleOnMap = false;
	}

	@Override
	public boolean isVegetation()
	{
		return true;
	}
}
