/*
 * Base for machines that take items from pipes, hold them in storage and crafting slots, and offer
 * one crafted output slot back to pipes. Storage slot 0 is the input, slot 1 receives pipe
 * deliveries and is also where the overclock upgrade is looked for, and further slots hold sorted
 * stacks. Each simulate call connects to neighbouring pipes once, moves one input stack onward
 * with sortItems, and starts a transfer when the crafted slot holds something; the transfer
 * getters all point at the crafted slot, so pipes pull output.
 */
package cz.lantemex.otherkosmos.extensions.engineering.simulation;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockWrapperProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.crafting.CraftingManager;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines.PipeSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.PipeStorageSimulation;
import cz.lantemex.otherkosmos.extensions.engineering.items.OverclockUpgrade;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public abstract class CraftingStorageSimulation extends PipeStorageSimulation {

    /**
     * Slots a subclass crafts from; sortItems fills them from the input slot only when hasUpgrades
     * is true.
     */
    protected final Array<ItemStack> craftingSlots;

    //item, which is crafted slot - ouptut slot
    protected final ItemStack craftedSlot;

    protected final ObjectMap<String, ItemStack> recipes;

    protected final int numberOfCraftingSlots;

    /**
     * Progress value raised and reset by subclasses; ElectricalGrinderSimulation crafts once it
     * reaches 100.
     */
    protected float craftingPercentage;

    /**
     * Chooses where sortItems routes the input: crafting slots when true, storage slots from index
     * 1 when false.
     */
    protected boolean hasUpgrades;

    public CraftingStorageSimulation(IBlock blockId,
                                     Position position,
                                     int numberOfStorageSlots,
                                     int numberOfCraftingSlots,
                                     boolean hasUpgrades) {
        //slot 0 is the input slot, the storage slots follow it
        super(blockId, position, numberOfStorageSlots + 1);
        this.craftingPercentage = 0.0f;
        this.numberOfCraftingSlots = numberOfCraftingSlots;
        this.hasUpgrades = hasUpgrades;

        recipes = CraftingManager.getInstance().getRecipes();

        // libGDX Array created unordered with an initial capacity of 9 and a typed backing array;
        // it still grows if more crafting slots are requested.
        craftingSlots = new Array<>(false, 9,ItemStack.class);

        for(int i = 0; i < numberOfCraftingSlots; i++){
            ItemStack stack = new ItemStack();
            craftingSlots.add(stack);
        }

        craftedSlot = new ItemStack();
    }



    protected <T extends BaseBlockWrapper> T getBlockWrapped(Block block,
                                                             BaseBlockWrapper.Wrapper<T> wrapper,
                                                             Class<T> wrapperType){

        BlockWrapperProvider<T> itemProvider = new BlockWrapperProvider<T>(block, wrapper, wrapperType);

        return itemProvider.getBlockWrapper(block);
    }

    /**
     * Casts the slot's item to ItemBlock, so the slot must hold a block item or a
     * ClassCastException is thrown.
     */
    protected IBlock getItemAsBlockFromSlot(int itemSlot){
        return ((ItemBlock)craftingSlots.get(itemSlot).getItem()).getBlock();
    }


    //check if we have upgrade in storage/upgrade  slot
    public boolean hasOverclockerUpgrade() {
        // Compares the exact class, so a subclass of OverclockUpgrade would not count; slot 1 is
        // also the slot storeItem fills from pipes.
        ItemStack upgradeSlot = getStorageSlots().get(1);

        return !upgradeSlot.isEmpty() && upgradeSlot.getItem().getClass() == OverclockUpgrade.class;
    }

    @Override
    public void tryToStartTransfer(Position.Direction dir){
        // With no pipe registered on that side, no transfer is started.
        PipeSimulation sim = connectedSimulations.get(dir);

        if(sim != null)sim.startByStorage(this);
    }

    /*---Transfer redirectors to the crafted slot---*/

    @Override
    public ItemInterface getItemForTransfer() {
        return craftedSlot.getItem();
    }

    @Override
    public int getStackSize(){
        return craftedSlot.getStackSize();
    }

    @Override
    public ItemStack getItemStackForTransfer() {
        return craftedSlot;
    }

    //if is item, which we want to set into storage to transfer, add only to slot 1
    @Override
    public int storeItem(ItemInterface item, int stackSize) {
        // Accepts only when slot 1 is empty or holds the same item instance, and the crafted slot
        // is empty or holds that same item; a crafted slot holding X with Y arriving returns 0. On
        // acceptance the whole stack is reported as stored.
        if(storageSlots != null){
            ItemInterface actualItem = getItemForTransfer();
            ItemStack targetSlot = storageSlots.get(1);
            if(!targetSlot.isEmpty() && targetSlot.getItem() != item) return 0;
            if(actualItem == null){
                storageSlots.get(1).add(item, stackSize);
                return stackSize;
            }
            else if(actualItem != null && actualItem == item){
                storageSlots.get(1).add(item, stackSize);
                return stackSize;
            }
        }

        return 0;
    }

    @Override
    public void takeStack(int stackSize){
        craftedSlot.take(stackSize);
    }


    //connects to pipes, sorts the input and transfers the crafted item
    @Override
    public ISimulationResult simulate(IWorld world) {
        // Pipe connection runs once and is marked by SLEEP, so the neighbour scan repeats only
        // after something sets another state.
        if(state != ISimulationResult.State.SLEEP){
            connectToPipesAround(world);
            state = ISimulationResult.State.SLEEP;
        }

        //sort items
        sortItems();

        //if has items and transfer direction is not empty, transfer else dont
        if(!craftedSlot.isEmpty() && transferDir != null) tryToStartTransfer(transferDir);

        return continueSimulation();
    }

    /**
     * Moves the whole input stack into the first empty target slot and stops, so at most one stack
     * moves per call; partly filled slots with the same item are not merged, and with no empty
     * slot the input stays in slot 0. Example: storage slots 1 and 2 full and 3 empty, so slot 0's
     * stack moves to slot 3.
     */
    private void sortItems() {
        //input slot
        //first input slot is 0 if stack in not empty
        if(!storageSlots.get(0).isEmpty()){
            if(hasUpgrades){
                for(int i = 0; i < craftingSlots.size; i++){
                    if(craftingSlots.get(i).isEmpty()){
                        ItemInterface itemToSort = storageSlots.get(0).getItem();
                        int amount = storageSlots.get(0).getStackSize();

                        storageSlots.get(0).take(amount);
                        craftingSlots.get(i).add(itemToSort, amount);

                        //move only 1 stack
                        return;
                    }
                }
            }
            //else move into the storage slots
            else{
                for(int i = 1; i < storageSlots.size; i++){
                    if(storageSlots.get(i).isEmpty()){
                        ItemInterface itemToSort = storageSlots.get(0).getItem();
                        int amount = storageSlots.get(0).getStackSize();

                        storageSlots.get(0).take(amount);
                        storageSlots.get(i).add(itemToSort, amount);

                        //move only 1 stack
                        return;
                    }
                }
            }
        }
    }

    /**
     * These getters hand out the live collections and stack, so changes made through them change
     * the simulation.
     */
    public Array<ItemStack> getCraftingSlots() {
        return craftingSlots;
    }

    public ItemStack getCraftedSlot() {
        return craftedSlot;
    }

    public Array<ItemStack> getStorageSlots() {
        return storageSlots;
    }

    public float getCraftingPercentage() {
        return craftingPercentage;
    }
}
