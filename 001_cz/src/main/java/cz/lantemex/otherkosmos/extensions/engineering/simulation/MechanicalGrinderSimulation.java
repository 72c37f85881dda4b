/*
 * Grinds one input item into one result per completed cycle for a mechanically driven grinder.
 * Progress is raised by the parent's step, and addPercentage stores the time it is given and, at
 * 100 or more, swaps one input for the result found through GrinderWrapper. Block items use the
 * wrapper of the block in slot 0, and other items use the static lookup. The lifecycle, world and
 * texture hooks are empty, so the simulation changes nothing in the world itself.
 */
package cz.lantemex.otherkosmos.extensions.engineering.simulation;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.engineering.block.GrinderWrapper;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

public class MechanicalGrinderSimulation extends MechanicalMachineSimulation {

    public MechanicalGrinderSimulation(IBlock blockId, Position position, int numberOfSlots, String propertyType) {
        // The parent always gets 2 slots, whatever numberOfSlots holds.
        super(blockId, position, 2, propertyType);
    }

    /**
     * Returns the grinder simulation already registered at the position, or one created by the
     * block; the cast throws if that is not a TransformSimulation.
     */
    public static TransformSimulation getOrCreate(IWorld iWorld, IBehaviour block,  Position position) {

        ISimulation simulation = iWorld.getSimulationManager().getSimulation(position);
        if (simulation instanceof MechanicalGrinderSimulation) {
            return (TransformSimulation) simulation;
        }
        // Fallback if they are no MechanicalGrinderSimulation
        return (TransformSimulation) block.createSimulation(position);
    }

    @Override
    public boolean addPercentage(long cloneRunningTime) {
        ItemStack inputSlot = getCraftingSlots().get(0);
        ItemStack outputSlot = getCraftedItemSlot();
        variableTime = cloneRunningTime;

        if (inputSlot.isEmpty()) {
            percentageComplete = 0.0d;
            return false;
        }
        // if not empty, the crafting has started

        if (percentageComplete >= 100) {
            ItemInterface it = inputSlot.getItem();
            ItemInterface pairedItem = null;

            if (it instanceof ItemBlock) {
                // Block items are looked up through the wrapper of the block in slot 0.
                pairedItem = getInputWrapped().getGrinder();
            } else {
                pairedItem = GrinderWrapper.getGrinder(it);
            }

            // Inputs with no result for propertyType, or whose result the output slot would refuse,
            // stay in the slot, and progress stays at 100 or more until the input is taken out.
            if (pairedItem != null && (outputSlot.isEmpty() || outputSlot.getItem() == pairedItem)) {
                inputSlot.take(1);
                outputSlot.add(pairedItem, 1);
                percentageComplete = 0.0d;
            }
        }
        return false;
    }

    /**
     * Reads slot 0 as a block and wraps it in a GrinderWrapper through getBlockWrapped.
     */
    public GrinderWrapper getInputWrapped() {
        return getBlockWrapped(getItemAsBlockFromSlot(0), GrinderWrapper::new, GrinderWrapper.class);
    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {

    }

    @Override
    public void worldCalculation(IWorld world) {
    }

    @Override
    public void modifyTextureState(IWorld world, boolean state) {
    }

    @Override
    protected void cleanSimulationData() {

    }
}
