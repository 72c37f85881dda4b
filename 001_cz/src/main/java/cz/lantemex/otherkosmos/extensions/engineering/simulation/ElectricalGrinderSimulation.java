/*
 * Runs the electrical grinder on top of the crafting storage base. Each addPercentage call adds
 * progress, switches the block's on/off look depending on whether crafting slot 0 holds input, and
 * at 100 turns one input into one ground item in the crafted slot, which pipes then pull out. The
 * ground item comes from GrinderWrapper, through a block wrapper for block items and directly for
 * other items.
 */
package cz.lantemex.otherkosmos.extensions.engineering.simulation;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockWrapperProvider;
import cz.lantemex.otherkosmos.extensions.engineering.block.ElectricalGrinder;
import cz.lantemex.otherkosmos.extensions.engineering.block.GrinderWrapper;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class ElectricalGrinderSimulation extends CraftingStorageSimulation {

    public ElectricalGrinderSimulation(IBlock block,
                                       Position dropPosition,
                                       int numberOfStorageSlots,
                                       int numberOfCraftingSlots,
                                       boolean hasUpgrades) {
        super(block, dropPosition, numberOfStorageSlots, numberOfCraftingSlots, hasUpgrades);
    }

    /**
     * Always returns false. Progress is added before the empty check, so an empty input discards
     * it; with input, 25 per call grinds one item on the fourth call, and any overshoot past 100
     * is dropped by the reset to 0.
     */
    public boolean addPercentage(float percentage){
        ItemStack inputSlot = getCraftingSlots().get(0);

        ItemStack outputSlot = getCraftedSlot();

        craftingPercentage += percentage;

        //if no input, do not do anything with simulation
        if(inputSlot.isEmpty()){
            modifyTextureState(false);
            craftingPercentage = 0f;

            return false;
        }

        modifyTextureState(true);

        if(craftingPercentage >= 100f){
            ItemInterface pairedItem;
            ItemInterface item = inputSlot.getItem();

            // Block items need a GrinderWrapper built from the register for their block; plain
            // items are mapped by the static lookup.
            if(item instanceof ItemBlock itemBlock){
                GrinderWrapper itemBlockWrapper = BlockAndItemRegister.getInstance().getBlockWrapperById(itemBlock.getBlock(), GrinderWrapper.class, GrinderWrapper::new);
                pairedItem = itemBlockWrapper.getGrinder();
            }
            else {
                pairedItem = GrinderWrapper.getGrinder(item);
            }

            // Another item in the output slot would refuse the result, so the input is kept.
            if (!outputSlot.isEmpty() && outputSlot.getItem() != pairedItem) {
                return false;
            }
            //take it
            inputSlot.take(1);

            outputSlot.add(pairedItem, 1);

            craftingPercentage = 0f;
        }

        return false;
    }

    /**
     * Reads the world from the GameFactory singleton and writes the block back only when the block
     * at this position is an ElectricalGrinder; addPercentage calls it on every step, so each step
     * rewrites that block.
     */
    public void modifyTextureState(boolean state){
        IWorld world = GameFactory.getInstance().getWorld();
        WorldBlockWrapperProvider<BaseBlockWrapper> bp = world.getBlockAtWorldPosition(position, BaseBlockWrapper.class, BaseBlockWrapper::new);
        IBlock block = bp.getBlock();

        if(block instanceof ElectricalGrinder){
            ElectricalGrinder cc = (ElectricalGrinder) block;
            cc.changeOnOffState(world, bp, position, state);
            bp.changeBlockInWorld();
        }
    }

    /**
     * Reuses the simulation at the position when it is of this type, otherwise creates one through
     * the block; a different created type throws ClassCastException.
     */
    public static ElectricalGrinderSimulation getOrCreate(IWorld iWorld, IBehaviour block, Position dropPosition) {
        ISimulation simulation = iWorld.getSimulationManager().getSimulation(dropPosition);
        if(simulation instanceof ElectricalGrinderSimulation){
            return (ElectricalGrinderSimulation) simulation;
        }
        return (ElectricalGrinderSimulation)block.createSimulation(dropPosition);
    }
}
