package cz.lantemex.otherkosmos.extensions.buildcraft.interfaces;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines.PipeSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.states.Pipeline;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

/**
 * Interface for transferring from one storage to other.
 */
public interface ITransferStorage extends IStorage {

    /**
     * Registers pipeline to this instance of simulation
     *
     * @param storage pipe simulation which is directly connected to this
     * @param pipeline in which this function is done
     */
    void registerPipeline(PipeSimulation storage, Pipeline pipeline);


    /**
     * Getter of percentage value that represent amount of completed stack transfer to other storage.
     *
     * @return int representation of percentage
     */
    int getPercentageComplete();


    /**
     * Sets percentage variable
     *
     * @param percentage integer representation of amount to set
     */
    void setPercentageComplete(int percentage);


    /**
     * Getter for item from storage which wants to transport its value to other storage
     *
     * @return item for transfer
     */
    ItemInterface getItemForTransfer();


    /**
     * Getter for array of stored itemStacks of this storage
     *
     * @return array of type ItemStack
     */
    Array<ItemStack> getItemStack();


    /**
     * Getter for ItemStack for transfer
     *
     * @return ItemStack from storage that have to be transported to endpoint
     */
    ItemStack getItemStackForTransfer();


    /**
     * Removes pipeline from this storage
     *
     * @param simulation of pipeline to remove
     */
    void removePipeLine(PipeSimulation simulation);


}
