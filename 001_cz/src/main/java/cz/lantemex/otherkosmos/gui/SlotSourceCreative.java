package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;

/**
 * {@code SlotSourceCreative} represents drag and drop source for creative
 * inventory. <br>
 * {@code SlotSourceCreative} source object is a little bit differed from
 * standard {@code SlotSource} because the content of the source slot
 * must be preserved when transferring the content.
 *
 */
public class SlotSourceCreative extends SlotSource {

    /**
     * Creates new {@code SlotSourceCreative} source object for creative mode
     * inventory.
     * 
     * @param actor bound slot
     */
    public SlotSourceCreative(SlotActor actor) {
        super(actor);
    }

    /**
     * Starts dragging a copy of the stack; the source slot keeps its item and
     * stack size.
     */
    @Override
    public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
        // Item and size are saved before super.dragStart empties the source, so the creative slot
        // can be refilled with exactly what it held.
        ItemInterface item = sourceSlot.getItem();
        int size = sourceSlot.getStackSize();

        DragAndDrop.Payload payload = super.dragStart(event, x, y, pointer);

        // Relayouting hold item in source.
        if (payload == null)
            return null;
        sourceSlot.setItem(item);
        sourceSlot.setStackSize(size);
        // Listeners are notified directly so the slot redraws with its restored contents.
        sourceSlot.notifyListeners();
        return payload;
    }

    /**
     * Ends dragging; the creative source slot already holds its item and
     * stack size, so only a drop on another slot passes the copy on, and
     * nothing is returned into the source.
     */
    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload,
            DragAndDrop.Target target) {
        // On a swap, ItemStack.add refuses the target's item because the source still holds its own.
        if (target != null && ((SlotActor) target.getActor()).getItemStack() != sourceSlot) {
            super.dragStop(event, x, y, pointer, payload, target);
        }
    }

}
