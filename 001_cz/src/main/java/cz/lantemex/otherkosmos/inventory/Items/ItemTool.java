/*
 * A base class for tools: items that stack to 1 and carry a durability limit and a per-use
 * durability decrement. Subclasses override getProcessableBlock and canBreakOn to name the blocks
 * they work on; by default these return null and false. A worn tool is replaced in the selected
 * hotbar slot by an ItemToolUsed that wraps it. This happens either through makeUsed or, for a
 * Hoe, on every secondary action.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.inventory.HoldableInventory;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Hoe;
import cz.lantemex.otherkosmos.inventory.Items.Tools.ItemToolUsed;
import cz.lantemex.otherkosmos.physics.Player;

public abstract class ItemTool extends ItemType implements IInteractableItem {


    protected ItemTool(String name, int maxDamage, RegionDescriptor texture) {
        super(name, 1, maxDamage, texture);
        // This shorter constructor gives 10 durability and loses 1 per use.
        maxDurability = 10;
        durabilityDecrement = 1;
    }

    protected ItemTool(String name, int maxDamage, int maxDurability, int durabilityDecrement, RegionDescriptor texture) {
        super(name, 1, maxDamage, texture);
        this.maxDurability = maxDurability;
        this.durabilityDecrement = durabilityDecrement;
    }


    private int maxDurability;
    private int durabilityDecrement;


    public IBlock getProcessableBlock(IBlock blockID) {
        return null;
    }
    public int getMaxDurability() {
        return maxDurability;
    }

    public int getDurabilityDecrement() {
        return durabilityDecrement;
    }

    public boolean canBreakOn(BlockProvider blockProvider) {
        return false;
    }

    public void makeUsed(BlockProvider blockProvider) {
        HoldableInventory holdableInventory
                = (HoldableInventory) GameFactory.getInstance().getInventoryManager().getHoldableInventory();

        System.out.println("created used tool: " +  getName());
        ItemToolUsed usedItem = new ItemToolUsed(this);
        // The original leaves the selected slot before one ItemToolUsed is stored, so the
        // inventory does not hold both at once.
        holdableInventory.removeSelectedItem();
        holdableInventory.store(usedItem, 1);
    }

    @Override
    public boolean onPrimaryAction(WorldBlockProvider blockProvider) {
        // A hoe reports no primary action; other tools get the interface default, which also
        // returns false.
        if(this instanceof Hoe) {
            return false;
        }
        return IInteractableItem.super.onPrimaryAction(blockProvider);
    }

    @Override
    public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
        // A hoe becomes its used form on every secondary action, whatever the target block is, and
        // the method still returns the interface default, false.
        if(this instanceof Hoe) {
            HoldableInventory holdableInventory
                    = (HoldableInventory) GameFactory.getInstance().getInventoryManager().getHoldableInventory();

            System.out.println("created used tool: " +  getName());
            ItemToolUsed usedItem = new ItemToolUsed(this);
            holdableInventory.removeSelectedItem();
            holdableInventory.store(usedItem, 1);
        }
        return IInteractableItem.super.onSecondaryAction(player, blockProvider);
    }

}
