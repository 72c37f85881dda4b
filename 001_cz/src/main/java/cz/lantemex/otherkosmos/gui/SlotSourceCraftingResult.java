package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.crafting.CraftingWorkbench;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

/**
 * {@code SlotSourceCraftingResult} represents drag and drop source for result
 * in {@link CraftingPane}. <br>
 * {@code SlotSourceCraftingResult} decrements number of items in ingredient
 * slots by 1 when the result is dropped on a slot.
 *
 */
public class SlotSourceCraftingResult extends SlotSource {
    
    /** {@link CraftingWorkbench} whose ingredients are consumed. */
    private CraftingWorkbench craftingBox;

    /**
     * Creates new {@code SlotSourceCraftingResult} source object.
     * 
     * @param actor bound slot
     * @param craftingBox workbench whose ingredients are consumed
     */
    public SlotSourceCraftingResult(SlotActor actor, CraftingWorkbench craftingBox) {
        super(actor);
        this.craftingBox = craftingBox;
    }

    /**
     * Swaps item stacks and handles recipe ingredients removal. <br>
     * {@code SlotSourceCraftingResult} decrements number of items in ingredient
     * slots by 1 when the result is dropped on a slot.
     */
    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
        ItemStack payloadSlot = (ItemStack) payload.getObject();

        if (target != null) {
            // Ingredients are used only when the result is dropped on a target. They are used
            // before the item checks, so a swap also counts as a craft.
            craftingBox.TakeOneItemFromEachSlot();
                    
            ItemStack targetSlot = ((SlotActor) target.getActor()).getItemStack();

            if(targetSlot.getItem() != payloadSlot.getItem() && targetSlot.getItem() != null)
            {
                ItemInterface targetType = targetSlot.getItem();
                int targetAmount = targetSlot.getStackSize();
                
                //Removing item from target slot
                targetSlot.take(targetAmount);
                //Adding new item from payload to target slot
                targetSlot.add(payloadSlot.getItem(), payloadSlot.getStackSize());
                
                //Moving item from target slot to source slot
                sourceSlot.add(targetType, targetAmount);
            }
            else
            {
                //Adding new item from payload to target slot
                targetSlot.add(payloadSlot.getItem(), payloadSlot.getStackSize());
            }
        } else {
            // A cancelled drag uses no ingredients and returns the result to its slot.
            sourceSlot.add(payloadSlot.getItem(), payloadSlot.getStackSize());
        }
    }
}
