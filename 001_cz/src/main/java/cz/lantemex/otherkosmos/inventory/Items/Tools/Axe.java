/*
 * Defines axe tools whose wear counts only on blocks whose class is WoodBlock. The five nested
 * tiers each fix a name, damage, durability, per-use decrement and atlas texture, and pass them to
 * ItemTool.
 */
package cz.lantemex.otherkosmos.inventory.Items.Tools;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.types.WoodBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemTool;

/**
 * Representation of an axe.
 * "Break" wooden blocks
 */
public abstract class Axe extends ItemTool {

	/**
	 * The constructor is private, so only the nested tier classes can extend Axe, because Java
	 * lets nested classes reach the private members of their enclosing class.
	 */
	private Axe(String name, int maxDamage, int maxDurability, int durabilityDecrement, RegionDescriptor texture) {
		super(name, maxDamage, maxDurability, durabilityDecrement, texture);
	}

	public static class Diamond extends Axe {

		public Diamond() {
			super("Diamond Axe", 50, 1000, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("diamond_axe"));
		}

	}

	public static class Gold extends Axe {

		public Gold() {
			super("Gold Axe", 25, 500, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("gold_axe"));
		}

	}

	public static class Iron extends Axe {

		public Iron() {
			super("Iron Axe", 20, 400, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("iron_axe"));
		}

	}

	public static class Stone extends Axe {

		public Stone() {
			super("Stone Axe", 10, 200, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("stone_axe"));
		}

	}

	public static class Wood extends Axe {

		public Wood() {
			super("Wood Axe", 10, 100, 1, Assets.Atlases.ITEMS.find("wood_axe"));
		}

	}

	/**
	 * ItemToolUsed.damageItem checks this first, so an axe loses durability only when it is used
	 * on a wood block.
	 */
	@Override
	public boolean canBreakOn(BlockProvider blockProvider) {
		return blockProvider.isBlockClass(WoodBlock.class);
	}

}
