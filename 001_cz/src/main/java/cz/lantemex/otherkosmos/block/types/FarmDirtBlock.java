/*
 * Configures the dirt variant of tilled soil. Its texture set comes from farm-dirt atlas regions,
 * with grass-bottom regions on the bottom and dry sides. It installs a render that picks among
 * three looks using the hydration state. Its tuning is fertility 1, hydration distance 3 and
 * retain 10000. Breaking it yields the item registered for the earth block, and its HUD icon is
 * the wet side region.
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

public class FarmDirtBlock extends FarmBlock {
	private RegionDescriptor hudRegion;

	public FarmDirtBlock() {
		Assets.Regions.FARMDIRT_WET_SIDE.getRegion();
		textureBUvs = new BlockSideTexture(Assets.Regions.GRASS_B.descriptor());
		textureUUvs = new BlockSideTexture(Assets.Regions.FARMDIRT.descriptor());
		textureSUvs = new BlockSideTexture(Assets.Regions.GRASS_B.descriptor());
		textureWetUUvs = new BlockSideTexture(Assets.Regions.FARMDIRT_WET.descriptor());
		textureWetHalfUUvs = new BlockSideTexture(Assets.Regions.FARMDIRT_WET_HALF.descriptor());
		textureWetSUvs = new BlockSideTexture(Assets.Regions.FARMDIRT_WET_SIDE.descriptor());
		hudRegion = Assets.Regions.FARMDIRT_WET_SIDE.descriptor();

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
		// The selector reads the integer hydration value from each block state and passes it to
		// the render together with the variant list.
		this.blockRender = new ConditionalFarmRender(
			blockState -> {
				return hydrationState.get(blockState);
			}, states);
		
		lightSource = false;
		opacity = 1;
		playerCollide = true;
		
		fertility = 1;
		hydrationDistance = 3;
		hydrationRetain = 10000;
	}

	@Override
	public ItemType getDrop() {
		// Looks up the item registered for EarthBlock, not an item for this block.
		return BlockAndItemRegister.getInstance().getItemByBlock(EarthBlock.class);
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return hudRegion;
	}
	@Override
	public RegionDescriptor getBottomTexture() {
		return Assets.Regions.GRASS_B.descriptor();
	}
	@Override
	public RegionDescriptor getTopTexture() {
		return Assets.Regions.FARMDIRT.descriptor();
	}

}
