/*
 * Configures the sand variant of tilled soil, built the same way as the dirt one but from sand
 * regions. Plain sand goes on the bottom and dry sides, and farm-sand regions supply the dry,
 * half-wet and wet tops and the wet side. It has fertility 1.5, hydration distance 1 and retain
 * 5000, against 1, 3 and 10000 for dirt. It drops the item registered for the sand block.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.render.ConditionalFarmRender;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

import java.util.ArrayList;

public class FarmSandBlock extends FarmBlock {

	private RegionDescriptor hudRegion;
	
	public FarmSandBlock() {
		textureBUvs = new BlockSideTexture(Assets.Regions.SAND.descriptor());
		textureUUvs = new BlockSideTexture(Assets.Regions.FARMSAND.descriptor());
		textureSUvs = new BlockSideTexture(Assets.Regions.SAND.descriptor());
		textureWetUUvs = new BlockSideTexture(Assets.Regions.FARMSAND_WET.descriptor());
		textureWetHalfUUvs = new BlockSideTexture(Assets.Regions.FARMSAND_WET_HALF.descriptor());
		textureWetSUvs = new BlockSideTexture(Assets.Regions.FARMSAND_WET_SIDE.descriptor());
		hudRegion = Assets.Regions.FARMSAND_WET_SIDE.descriptor();
		// render s blokem suchýho pole vedle vodního topu
		ArrayList<IBlock> states = new ArrayList<IBlock>();
		states.add(this);
		states.add(new BaseBlockWrapper(this) {
			@Override
			public BlockSideTexture getTopSideTexture() {
				return textureWetHalfUUvs;
			}

			@Override
			public BlockSideTexture getFrontSideTexture() {
				return textureWetSUvs;
			}

			@Override
			public BlockSideTexture getBackSideTexture() {
				return textureWetSUvs;
			}

			@Override
			public BlockSideTexture getLeftSideTexture() {
				return textureWetSUvs;
			}

			@Override
			public BlockSideTexture getRightSideTexture() {
				return textureWetSUvs;
			}
		});
		states.add(new BaseBlockWrapper(this) {
			@Override
			public BlockSideTexture getTopSideTexture() {
				return textureWetUUvs;
			}

			@Override
			public BlockSideTexture getFrontSideTexture() {
				return textureWetSUvs;
			}

			@Override
			public BlockSideTexture getBackSideTexture() {
				return textureWetSUvs;
			}

			@Override
			public BlockSideTexture getLeftSideTexture() {
				return textureWetSUvs;
			}

			@Override
			public BlockSideTexture getRightSideTexture() {
				return textureWetSUvs;
			}

		});
		// Same selector as the dirt block: the integer hydration value read from each block state.
		this.blockRender = new ConditionalFarmRender(
			blockState -> {
				return hydrationState.get(blockState);
			}, states);
		
		lightSource = false;
		opacity = 1;
		playerCollide = true;
		
		fertility = 1.5f;
		hydrationDistance = 1;
		hydrationRetain = 5000;
	}
	
	@Override
	public ItemType getDrop() {
		// Looks up the item registered for SandBlock.
		return BlockAndItemRegister.getInstance().getItemByBlock(SandBlock.class);
	}
	@Override
	public BlockSideTexture getSideTextureUvs() {
		return getBottomSideTexture();
	}
	
	@Override
	public RegionDescriptor getBottomTexture() {
		return Assets.Regions.SAND.descriptor();
	}
	@Override
	public RegionDescriptor getTopTexture() {
		return Assets.Regions.FARMSAND.descriptor();
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return hudRegion;
	}
}
