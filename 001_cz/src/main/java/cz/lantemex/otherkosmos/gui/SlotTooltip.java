package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

/**
 * Small window naming the item of one slot; it follows the slot's {@link ItemStack}, so the name
 * changes with the stack's content.
 */
public class SlotTooltip extends Window implements SlotListener {
    private final ItemStack stack;

    public SlotTooltip(ItemStack stack, Skin skin) {
        super("", skin);
        this.stack = stack;
        // The stack keeps a reference to this tooltip, so the tooltip lives as long as the stack
        // does.
        stack.addListener(this);
        // Fills the title for the current content. The listener covers later changes.
        hasChanged(stack);
        // Goes through the override below, which reads stack. That is why stack is assigned first.
        setVisible(false);
    }

    @Override
    public void hasChanged(ItemStack slot) {
        getTitleLabel().setText(slot.getItem() == null ? "" : slot.getItem().getName());
        // pack resizes the window to fit the new title.
        pack();
    }

    /**
     * An empty slot has nothing to name, so its tooltip never shows.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible && stack.getItem() != null);
    }
}
