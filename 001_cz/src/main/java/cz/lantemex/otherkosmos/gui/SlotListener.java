package cz.lantemex.otherkosmos.gui;

import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

/**
 * {@link SlotListener} interface must be implemented by the class, which must
 * receive events from {@link ItemStack} it is bound to.
 * 
 *
 */
public interface SlotListener
{
    /**
     * Sends signal to listener that event with slot occurred.
     * @param slot changed slot
     */
    public void hasChanged(ItemStack slot);
}
