/*
 * Simulation holding a workbench's item stacks: a fixed number of crafting slots plus an output
 * slot and a waste slot that users can't change. The getters return the live stacks, and
 * takeOneItemFromEachSlot consumes one unit from every occupied crafting slot.
 */
package cz.lantemex.otherkosmos.simulation;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.Position;

public abstract class WorkbenchSimulation extends Simulation{
	
	private final ItemStack craftedItemSlot = new ItemStack();
	private final ItemStack craftedWasteItemSlot;
	protected final Array<ItemStack> craftingSlots;
	
	public WorkbenchSimulation(IBlock blockId, Position position, int numberOfSlots) {
		super(blockId, position);		
		this.craftedItemSlot.setChangeableByUser(false);
		this.craftedWasteItemSlot = new ItemStack();
		this.craftedWasteItemSlot.setChangeableByUser(false);
		// An unordered libGDX Array with capacity numberOfSlots, filled below with empty stacks so
		// every index holds a stack.
		this.craftingSlots = new Array<>(false, numberOfSlots, ItemStack.class);
		for(int i = 0; i<numberOfSlots; i++) {
			ItemStack st = new ItemStack();
			this.craftingSlots.add(st);
		}
	}

	public Array<ItemStack> getCraftingSlots() {
		return craftingSlots;
	}

	public ItemStack getCraftedItemSlot() {
		return craftedItemSlot;
	}

	public ItemStack getCraftedWasteItemSlot() {
		return craftedWasteItemSlot;
	}	
	
	public void takeOneItemFromEachSlot() {
		for(ItemStack craftingStack: getCraftingSlots()) {
			// Slots with no item or a size of zero or less are skipped, so nothing is taken from
			// empty ones.
			if(craftingStack.getItem() == null || craftingStack.getStackSize() <= 0) {
				continue;
			}
			craftingStack.take(1);
		}
	}
	
}
