/*
 * Base for tilled soil blocks that carries dry and wet texture sets plus fertility, hydration
 * distance and hydration retain values, all assigned by subclass constructors and returned by
 * plain getters. Hydration is an integer block-state value that defaults to 0.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.DropDifferentBlock;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public abstract class FarmBlock extends SameSideTextureBlock implements DropDifferentBlock {
	protected BlockSideTexture textureUUvs;
	protected BlockSideTexture textureBUvs;
	protected BlockSideTexture textureSUvs;
	protected BlockSideTexture textureWetUUvs;
	protected BlockSideTexture textureWetHalfUUvs;
	protected BlockSideTexture textureWetSUvs;
	
	protected float fertility;
	protected int hydrationDistance;
	protected long hydrationRetain;
	
	
	public float getFertility() {
		return fertility;
	}
	
	public int getHydrationDistance() {
		return hydrationDistance;
	}
	
	public long getHydrationRetain() {
		return hydrationRetain;
	}

	public StateValueProvider<Integer> hydrationState = new StateValueProvider<>(0);
	
	/**
	 * Replaces the hydration value regardless of the old one, and only then hands the provider to
	 * the world, so the world receives the new value at that position.
	 */
	public void changeHydrationState(IWorld world, BlockProvider blockProvider, Position position, Integer state) {
		hydrationState.modify(blockProvider, value -> state);
		world.changeBlockInWorld(position, blockProvider);
	}
	
	@Override
	public BlockSideTexture getSideTextureUvs() {
		return textureWetSUvs;
	}
	@Override
	public BlockSideTexture getTopSideTexture() {
		return textureUUvs;
	}
	@Override
	public BlockSideTexture getBottomSideTexture() {
		return textureBUvs;
	}
	
}
