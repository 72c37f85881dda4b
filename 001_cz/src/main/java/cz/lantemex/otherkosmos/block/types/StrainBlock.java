/*
 * Single-texture block that draws STRAIN_S on every face but overrides getHudTexture to show the
 * separate STRAIN_T region.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;

public class StrainBlock extends SingleTextureBlock
{
	private final RegionDescriptor hudTexture;

	public StrainBlock()
	{
		super(Assets.Regions.STRAIN_S.descriptor());
		hudTexture = Assets.Regions.STRAIN_T.descriptor();
	}

	@Override public RegionDescriptor getHudTexture()
	{
		return hudTexture;
	}
}
