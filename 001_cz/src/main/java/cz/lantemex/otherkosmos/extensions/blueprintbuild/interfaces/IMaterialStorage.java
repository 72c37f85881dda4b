package cz.lantemex.otherkosmos.extensions.blueprintbuild.interfaces;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.IStorage;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

/**
 * Interface for stored items
 * Used for:
 *      - creation information about stored items in structure
 */
public interface IMaterialStorage extends IStorage {
    /**
     *
     * Get items articles in the blueprint
     *
     * @return materials used in the structure
     */
    Array<ItemStack> getItemStack();

    /**
     * Get percentage of blueprint completion
     *
     * @return percentage of blueprint completion
     */
    int getPercentageComplete();

    /**
     * Set percentage of blueprint completion
     *
     * @param percentage blueprint completion percentage
     */
    void setPercentageComplete(int percentage);
}
