package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.IStorage;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.Food;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

/**
 * Storage simulation to be extended
 */
public abstract class StorageSimulation extends Simulation implements IStorage {
    /** Slots of the storage */
    protected Array<ItemStack> storageSlots;

    /**
     * Initializing Storage
     *
     * @param blockId         blockId
     * @param position        Position
     * @param numberOfSlots   How many slots will the storage have
     */
    public StorageSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position);
        // Unordered libGDX Array sized to the slot count up front.
        this.storageSlots = new Array<>(false, numberOfSlots, ItemStack.class);
        for(int i = 0; i < numberOfSlots; i++) {
            // Each slot is built around a registered item and then cleared at once, so every slot
            // starts empty but holds a real ItemStack.
            ItemStack stack = new ItemStack(BlockAndItemRegister.getInstance().findItem(Food.Apple.class),1);
            storageSlots.add(stack);
            storageSlots.get(i).clear();
        }
    }

    @Override
    public int getStackSize() {
        // Only the first slot is reported, whatever the slot count.
        return storageSlots.get(0).getStackSize();
    }

    @Override
    public void takeStack(int stackSize) {
    }

    /**
     * Does the storage can storage the item
     *
     * @param item                          item to store
     * @param stackSize                     stack size
     *
     * @return the number that didn't fit
     */
    @Override
    public int storeItem(ItemInterface item, int stackSize) {
        return 0;
    }

    /**
     * Keeps the storage simulation running
     *
     * @param world       world simulation
     *
     * @return result of simulation
     */
    @Override
    public ISimulationResult simulate(IWorld world) {
        // Storage has no per-tick work; it just keeps itself scheduled.
        return continueSimulation();
    }

    @Override
    protected void cleanSimulationData() {
    }

    @Override
    public void onContinue(IWorld world) {
    }

    @Override
    public void onRemove(IWorld world) {
    }
}
