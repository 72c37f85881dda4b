/*
 * A fence built on the door component's boolean open state. Interacting flips that flag through
 * the block provider, updates the world and schedules a simulation at the position. Closed fences
 * draw the closed texture on front and back, wood plank on left and right, and a shared top/bottom
 * texture. An open state switches to a wrapper that is identical except for the open texture on
 * front and back. The render gets depth 0.3 and the centre-block flag, and the fence collides with
 * players.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.compositeBlocks.doorBlock.DoorBlockComponent;
import cz.lantemex.otherkosmos.block.render.ConditionalRender;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

/**
 * Třída blok plotu.
 */
public class FenceBlock extends DoorBlockComponent {
	
	private final RegionDescriptor closedTexture;
	private final RegionDescriptor openTexture;
	private final RegionDescriptor sideTexture;
	private final RegionDescriptor topBottomTexture;
	
	private final RegionDescriptor hudIcon;
	private final BlockSideTexture openTextureUvs;
	private final BlockSideTexture closedTextureUvs;
	private final BlockSideTexture textureSUvs;
	private final BlockSideTexture textureTBUvs;
	
	
	/**
	 * Inicializuje plot.
	 */
	public FenceBlock() {
		// The closed region goes to the door component constructor and is then stored again here
		// for the closed faces and the HUD icon.
		super(Assets.Regions.FENCE_CLOSED.descriptor());
		closedTexture = Assets.Regions.FENCE_CLOSED.descriptor();
		openTexture = Assets.Regions.FENCE_OPEN.descriptor();
		sideTexture = Assets.Regions.WOOD_OAK_PLANK.descriptor();
		topBottomTexture = Assets.Regions.FENCE_TOP_BOTTOM.descriptor();
		hudIcon = Assets.Regions.FENCE_CLOSED.descriptor();
		openTextureUvs = new BlockSideTexture(openTexture);
		closedTextureUvs = new BlockSideTexture(closedTexture);
		textureSUvs = new BlockSideTexture(sideTexture);
		textureTBUvs = new BlockSideTexture(topBottomTexture);
		this.blockRender = new ConditionalRender(
			blockState -> blockState != null && openState.get(blockState), new BaseBlockWrapper(this) {
				@Override
				public BlockSideTexture getTopSideTexture() {
					return textureTBUvs;
				}

				@Override
				public BlockSideTexture getBottomSideTexture() {
					return textureTBUvs;
				}

				@Override
				public BlockSideTexture getLeftSideTexture() {
					return textureSUvs;
				}

				@Override
				public BlockSideTexture getRightSideTexture() {
					return textureSUvs;
				}

				@Override
				public BlockSideTexture getBackSideTexture() {
					return openTextureUvs;
				}

				@Override
				public BlockSideTexture getFrontSideTexture() {
					return openTextureUvs;
				}

			});
		// These set options on the render assigned just above, so they must come after its
		// creation.
		blockRender.depth(0.3f);
		blockRender.setCenterBlock(true);
		playerCollide = true;
		opacity = 0.9f;
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return hudIcon;
	}

	@Override
	public BlockSideTexture getRightSideTexture() {
		return textureSUvs;
	}

	@Override
	public BlockSideTexture getLeftSideTexture() {
		return textureSUvs;
	}

	@Override
	public BlockSideTexture getFrontSideTexture() {
		return closedTextureUvs;
	}

	@Override
	public BlockSideTexture getBackSideTexture() {
		return closedTextureUvs;
	}

	@Override
	public BlockSideTexture getTopSideTexture() {
		return textureTBUvs;
	}

	@Override
	public BlockSideTexture getBottomSideTexture() {
		return textureTBUvs;
	}

	@Override
	public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
		// invert open state.
		openState.modify(blockProvider, value -> !value);
		world.changeBlockInWorld(position, blockProvider);
		world.scheduleSimulation(position);
	}

}
