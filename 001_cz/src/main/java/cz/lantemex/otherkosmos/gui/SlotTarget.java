/*
 * Serves as a libGDX drag-and-drop target for one inventory slot actor. The constructor stores the
 * actor's ItemStack, and that stack decides which payloads are accepted. drag() checks each
 * hovered payload and tints the actor dark gray when it refuses it. reset() restores light gray
 * once the drag leaves or ends.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.WearableType;

public class SlotTarget extends DragAndDrop.Target {

    private ItemStack targetStack;
    private WearableType wearableType;

    public SlotTarget(SlotActor actor) {
        super(actor);
        // The stack reference is captured once here, and getTargetStack() returns this same
        // object.
        this.targetStack = actor.getItemStack();
        getActor().setColor(Color.LIGHT_GRAY);
    }

    /**
     * Refuses a payload in three cases: either stack is null; both hold items with equal names and
     * the target is not stackable; or the target holds an item, the payload is not
     * user-changeable, and the two items are different objects (reference comparison). Any other
     * payload is accepted, for example a target slot with no item.
     */
    @Override
    public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
        ItemStack payloadSlot = (ItemStack) payload.getObject();

        ItemInterface pldSrc = payloadSlot.getItem();    // source
        ItemInterface target = targetStack.getItem();    // dest
        if (payloadSlot == null || targetStack == null || (pldSrc != null && target != null && pldSrc.getName().equals(target.getName()) && !targetStack.isStackable())
                ) {
            getActor().setColor(Color.DARK_GRAY);
            return false;
        }

        if (target != null && !payloadSlot.isChangeableByUser() && target != pldSrc) {
            getActor().setColor(Color.DARK_GRAY);
            return false;
        }
        return true;
    }

    @Override
    public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {

    }

    @Override
    public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
        getActor().setColor(Color.LIGHT_GRAY);
    }

    public ItemStack getTargetStack() {
        return targetStack;
    }
}
