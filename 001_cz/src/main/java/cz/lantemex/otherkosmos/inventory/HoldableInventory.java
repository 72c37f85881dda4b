/*
 * Keeps a fixed row of item slots (nine by default) with one selected index, and turns the
 * selected slot into a HoldableItem model for drawing in hand. selectItem, selectNext and
 * selectPrev first call onUnselected on the outgoing interactable item, then move the index, then
 * give the incoming one its HUD actor through onSelected. getSelectedItem is the single place that
 * moves the slots' selected flags and owns the cached model, disposing it when a different item
 * becomes selected. init() must run before an empty slot is selected, or the hand model returned
 * is null.
 */
package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.block.IdentifiableElement;
import cz.lantemex.otherkosmos.inventory.Items.IInteractableItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

import java.util.Map;

public class HoldableInventory implements IInventory {

    /**
     * Every slot holds a non-null ItemStack from construction on; an empty slot is a null item
     * inside its stack, never a missing slot.
     */
    private final Array<ItemStack> items;

    private int selectedIndex = 0;
    /**
     * Slot whose selected flag is currently set; getSelectedItem clears it before flagging the
     * current slot, so only one slot carries the flag.
     */
    private int previouslySelectedIndex = 0;

    /**
     * Returned when the selected slot is empty
     */
    private HoldableItem holdableItemHand;
    /**
     * Model for the last non-empty selection, reused while the same item object stays selected and
     * disposed when another item replaces it.
     */
    private HoldableItem currentlySelectedItem;

    public HoldableInventory() {
        this(9);
    }

    public HoldableInventory(int size) {
        // Capacity equals size, so the fill loop never grows the backing array and its length
        // matches the slot count.
        this.items = new Array(false, size, ItemStack.class);
        for(int i = 0; i < size; ++i) {
            this.items.add(new ItemStack());
        }

    }

    /**
     * Builds the shared empty-hand model outside the constructor, so it must be called before a
     * selection can land on an empty slot.
     */
    public void init() {
        holdableItemHand = new HoldableItem(EmptyHand.myHand());
    }

    public IInteractableItem getSelectedInteractableItem() {
    	HoldableItem hItem = getSelectedItem();
    	if (hItem != null) {
    		ItemInterface item = hItem.getItem();
    		if (item instanceof IInteractableItem) {
    			IInteractableItem interactable = (IInteractableItem)item;
    			return interactable;
    		}
    	}
    	return null;
    }

    public HoldableItem selectItem(int idx,Map<Class<? extends IdentifiableElement>, Actor> hudComponents) {
    	IInteractableItem iItem = getSelectedInteractableItem();
    	if (iItem != null) {
    		iItem.onUnselected();
    	}
    	// Clamps instead of wrapping: with nine slots, idx 12 selects 8 and idx -3 selects 0.
    	if (idx < 0) {
    		selectedIndex = 0;
    	} else if(idx >= items.size) {
    		selectedIndex = items.size - 1;
    	} else {
    		selectedIndex = idx;
    	}

    	iItem = getSelectedInteractableItem();
    	if (iItem != null) {
    		// The HUD map is keyed by the item's runtime class; a class with no entry gets null as
    		// its actor.
    		iItem.onSelected(hudComponents.get(iItem.getClass()));
    	}
        return getSelectedItem();
    }

    //return holdable item, that is currently selected on inventory
    public HoldableItem getSelectedItem() {
        // Besides returning the model, this call moves the selected flag, so even read-only
        // callers such as getSelectedInteractableItem change slot state.
        ItemStack selItemStack = items.get(selectedIndex);
        ItemInterface selItem = selItemStack.getItem();

        //deselect previous
        items.get(previouslySelectedIndex).setSelected(false);
        previouslySelectedIndex = selectedIndex;
        //select current
        selItemStack.setSelected(true);


        if (selItem == null) {
            return holdableItemHand;
        }
        // Compares by identity, so a different instance of an equal item gets a fresh model.
        if (currentlySelectedItem != null && currentlySelectedItem.getItem() == selItem) {
            return currentlySelectedItem;
        }
        // A new HoldableItem builds a new model, which replaces the cached one; the replaced
        // model's meshes are freed.
        if (currentlySelectedItem != null) {
            currentlySelectedItem.dispose();
        }
        HoldableItem holdItem = new HoldableItem(selItem);
        currentlySelectedItem = holdItem;
        return holdItem;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * No range check here; getSelectedItem reads items.get(selectedIndex) directly, so callers
     * must keep the index within 0..size-1.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void removeItem(int idx) {
        ItemStack st = items.get(idx);
        st.take(st.getStackSize());
    }

    public void removeSelectedItem() {
        ItemStack st = items.get(selectedIndex);
        st.take(st.getStackSize());
    }

    public void decrementSelectedItem() {
        ItemStack st = items.get(selectedIndex);
        st.take(1);
    }

    public HoldableItem selectNext(Map<Class<? extends IdentifiableElement>, Actor> hudComponents) {
    	IInteractableItem iItem = getSelectedInteractableItem();
    	if (iItem != null) {
    		iItem.onUnselected();
    	}
        // Wraps around: from the last slot (index 8 of 9) it returns to 0, and selectPrev wraps
        // the other way.
        selectedIndex++;
        if(selectedIndex >= items.size) {
            selectedIndex = 0;
        }
    	iItem = getSelectedInteractableItem();
    	if (iItem != null) {
    		iItem.onSelected(hudComponents.get(iItem.getClass()));
    	}
        return getSelectedItem();
    }

    public HoldableItem selectPrev(Map<Class<? extends IdentifiableElement>, Actor> hudComponents) {
    	IInteractableItem iItem = getSelectedInteractableItem();
    	if (iItem != null) {
    		iItem.onUnselected();
    	}
        selectedIndex--;
        if(selectedIndex < 0) {
            selectedIndex = items.size - 1;
        }
    	iItem = getSelectedInteractableItem();
    	if (iItem != null) {
    		iItem.onSelected(hudComponents.get(iItem.getClass()));
    	}
        return getSelectedItem();
    }

    /**
     * Empties the selected stack and installs item as the cached model without disposing the model
     * it replaces.
     */
    public void replaceSelectedItem(HoldableItem item) {
        removeSelectedItem();
        currentlySelectedItem = item;
    }

    @Override
    public Array<ItemStack> getAllItems() {
        return items;
    }

}
