/*
 * Battery machine simulation that keeps a stack of battery blocks, feeds power to the machine
 * directly below it and uses up one battery each time a work cycle completes. createMachine links
 * the receiver below, getEnginePower sets the power it is given while no engine is attached, and
 * doWork syncs the block texture and resets progress. Texture changes requested through
 * setMachineState reach the world only on the next doWork.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.machines.BatteryMachine;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.IEnergyReceiver;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.IStorage;
import cz.lantemex.otherkosmos.extensions.energy.block.types.BatteryBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Simulation for battery machines
 */

public class BatteryMachineSimulation extends MachineSimulation implements IStorage {
    /**
     * Set only when the simulation directly below implements IEnergyReceiver; while null, power is
     * computed but not forwarded.
     */
    IEnergyReceiver receiver = null;
    ItemStack itemStack = new ItemStack();

    /**
     * Texture state last written to the block, compared against stateFromActor to detect a pending
     * change.
     */
    protected boolean textureState = false;
    protected boolean stateFromActor;

    public BatteryMachineSimulation(IBlock blockId, Position position) {
        super(blockId,position);
    }

    private void modifyTextureState(IWorld world){
        // Rewrites the block only when the requested state differs, so repeated doWork calls with
        // an unchanged state leave the world untouched.
        if(textureState != stateFromActor){
            textureState = stateFromActor;
            WorldBlockProvider bp = world.getBlockAtWorldPosition(position);
            ((BatteryMachine) bp.getBlock()).changeBatteryState(world, bp, position,textureState);
            bp.changeBlockInWorld();
        }
    }

    public void setMachineState(boolean state)
    {
        stateFromActor = state;
    }

    @Override
    protected void createMachine(IWorld world) {
        Position bottom = position.getBlockPosition(Position.Direction.BOTTOM);
        ISimulation sim = world.getSimulationManager().getSimulation(bottom);

        if(sim instanceof IEnergyReceiver) {
            receiver = (IEnergyReceiver)sim;
            // Hands this simulation to the receiver as its energy source.
            receiver.setEnergySource(this);
        }
    }
    @Override
    protected void getEnginePower()
    {
        // Battery power applies only while no engine is attached to this machine.
        if (engineSimulation == null) {
            if (!itemStack.isEmpty()) {
                // A non-empty stack holding a non-battery item leaves deliveredPower at its
                // previous value.
                if (itemStack.getItem() instanceof ItemBlock itemBlock && itemBlock.getBlock() instanceof BatteryBlock) {     //if item exist we have power delivered
                    deliveredPower = 50.0f;
                }
            } else {
                deliveredPower = 0.0f;
            }
            if (receiver != null) {
                receiver.setActualEnergy(deliveredPower);
            }
        }
    }

    @Override
    protected void doWork(IWorld world) {
        modifyTextureState(world);      //check and change state

        // At 100 percent, progress restarts from 0 and one battery is consumed, so a stack of 3
        // lasts three completed cycles.
        if(percentageCompleted >= 100) {
            percentageCompleted = 0;
            if(!itemStack.isEmpty()) {
                itemStack.take(1);
            }
        }
    }
    public ItemStack getItemStack(){
        return itemStack;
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

    @Override
    public int getStackSize() {
        return itemStack.getStackSize();
    }

    @Override
    public void takeStack(int stackSize) {
        itemStack.take(stackSize);
    }
    @Override
    public int storeItem(ItemInterface item, int stackSize) {
        // Accepts only battery block items and returns the count stored, either all of stackSize
        // or 0.
        if (item instanceof ItemBlock itemBlock) {
            if (itemBlock.getBlock() instanceof BatteryBlock) {
                itemStack.add(item, stackSize);
                return stackSize;
            }
        }
        return 0;
    }
    /**
     * Returns the battery simulation already at this position, or creates one through the block's
     * behaviour when there is none or it is another kind.
     */
    public static BatteryMachineSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if(simulation != null && simulation instanceof BatteryMachineSimulation) {
            return (BatteryMachineSimulation)simulation;
        }
        return (BatteryMachineSimulation)block.createSimulation(position);
    }
}
