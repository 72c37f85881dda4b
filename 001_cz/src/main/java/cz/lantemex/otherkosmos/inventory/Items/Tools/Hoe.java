/*
 * Turns grass, earth and loam into farm dirt, and sand or rocky sand into farm sand, on a
 * secondary action. getProcessableBlock maps the original class of the target block to the
 * registered replacement. onSecondaryAction applies that replacement only when the block above is
 * hollow, pushes the change into the world and schedules a FarmBlockSimulation at that position.
 * The five nested tiers supply stats and textures, and canBreakOn limits wear to grass.
 */
package cz.lantemex.otherkosmos.inventory.Items.Tools;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.EarthBlock;
import cz.lantemex.otherkosmos.block.types.FarmDirtBlock;
import cz.lantemex.otherkosmos.block.types.FarmSandBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.LoamBlock;
import cz.lantemex.otherkosmos.block.types.RockySandBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemTool;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.simulation.types.FarmBlockSimulation;

/**
 * Representation of hoe
 * Changes blocks to FarmBlock
 */
public abstract class Hoe extends ItemTool {

	protected Hoe(String name, int maxDamage, int maxDurability, int durabilityDecrement, RegionDescriptor texture) {
		super(name, maxDamage, maxDurability, durabilityDecrement, texture);
	}

	@Override
	public IBlock getProcessableBlock(IBlock block) {

		// Based on the Block type, return proper "changed" block
		Class<? extends IBlock> blockID = block.getOrigBlock().getClass();
		// Uses exact class equality on the original block, so a subclass of these block types does
		// not match and falls through to null.
		if(blockID == GrassBlock.class || blockID == EarthBlock.class || blockID == LoamBlock.class) {
			return BlockAndItemRegister.getInstance().getBlockByClass(FarmDirtBlock.class);
		} else if (blockID == SandBlock.class || blockID == RockySandBlock.class) {
			return BlockAndItemRegister.getInstance().getBlockByClass(FarmSandBlock.class);
		}

		// Null tells onSecondaryAction that the block cannot be tilled.
		return null;
	}

	@Override
	public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {

		// Based on the Block type, return proper "changed" block
		IBlock blockId = getProcessableBlock(blockProvider.getBlockClass());
		// Rejects untillable blocks and any registered replacement that reports itself hollow.
		if(blockId == null || blockId.isHollow())
			return false;

		// There is no block above? Change this block to farm block
		WorldBlockProvider upperBlock = blockProvider.getWorld().getBlockAtWorldPosition(blockProvider.getPosition().getBlockPosition(Position.Direction.TOP));
		// Example: grass with a hollow block above becomes farm dirt and the method returns true.
		// With a solid block above, it returns false and leaves the world unchanged.
		if(upperBlock.getBlockClass().isHollow()){
			blockProvider.changeBlockClass(blockId);
			blockProvider.changeBlockInWorldConcurrently();

			// The factory lambda reads the provider's block class when it is called. Because the
			// lambda is created after changeBlockClass, the simulation receives the farm block,
			// not the tilled original.
			blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), position -> new FarmBlockSimulation(blockProvider.getBlockClass(), blockProvider.getPosition()));
			return true;
		}

		// Covers the case where the block above is not hollow.
		return false;
	}


	public static class Diamond extends Hoe {

		public Diamond() {
			super("Diamond Hoe", 50, 1000, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("diamond_hoe"));
		}

	}

	public static class Gold extends Hoe {

		public Gold() {
			super("Gold Hoe", 25, 500, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("gold_hoe"));
		}

	}

	public static class Iron extends Hoe {

		public Iron() {
			super("Iron Hoe", 20, 400, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("iron_hoe"));
		}

	}

	public static class Stone extends Hoe {

		public Stone() {
			super("Stone Hoe", 10, 200, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("stone_hoe"));
		}

	}

	public static class Wood extends Hoe {

		public Wood() {
			super("Wood Hoe", 10, 100, 1, Assets.Atlases.ITEMS.find("wood_hoe"));
		}

	}

	/**
	 * Only grass counts, so ItemToolUsed.damageItem wears a hoe on grass blocks and on nothing
	 * else.
	 */
	@Override
	public boolean canBreakOn(BlockProvider blockProvider) {
		if(blockProvider.isBlockClass(GrassBlock.class)){
			return true;
		}
		return false;
	}
}
