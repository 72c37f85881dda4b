/*
 * Runs the colour mixer, which combines one unit from each of two crafting slots into two units of
 * a derived dye. addPercentage is the working step: it waits for both inputs and full progress,
 * finds the mix through DyeType, maps it to a registered item with convertDyeTypeToItem and places
 * the result in the crafted slot. The lifecycle, texture and world overrides are empty, so the
 * machine keeps no extra state to clean up or restore.
 */
package cz.lantemex.otherkosmos.extensions.engineering.simulation;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.engineering.items.Dye;
import cz.lantemex.otherkosmos.extensions.engineering.items.DyeType;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

import java.util.Objects;

public class ColorMixerSimulation extends MechanicalMachineSimulation {
    public ColorMixerSimulation(IBlock block,
                                Position dropPosition,
                                int numberOfSlots,
                                String category) {
        super(block, dropPosition, numberOfSlots, category);
    }

    /**
     * Returns the existing simulation at the position when it is a ColorMixerSimulation, otherwise
     * the one the block creates, typed as TransformSimulation.
     */
    public static TransformSimulation getOrCreate(IWorld iWorld, IBehaviour block, Position dropPosition) {
        ISimulation simulation = iWorld.getSimulationManager().getSimulation(dropPosition);
        if(simulation != null && simulation instanceof ColorMixerSimulation){
            return (TransformSimulation) simulation;
        }
        return (TransformSimulation)block.createSimulation(dropPosition);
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

    /**
     * Always returns false. The argument is only stored in variableTime, and percentageComplete is
     * checked and reset here but never raised, so progress must already have reached 100 before a
     * mix happens.
     */
    @Override
    public boolean addPercentage(long cloneRunningTime) {
        ItemStack inputSlot1 = getCraftingSlots().get(0);
        ItemStack inputSlot2 = getCraftingSlots().get(1);

        ItemStack outputSlot = getCraftedItemSlot();

        variableTime = cloneRunningTime;

        //if no input, do not do anything with simulation
        if(inputSlot1.isEmpty() || inputSlot2.isEmpty()){
            percentageComplete = 0d;

            return false;
        }

        // With no matching DyeType, or with a blocked output, progress stays at or above 100 and
        // the mix is tried again on every later call.
        if(percentageComplete >= 100d){
            ItemInterface pairedItem1 = inputSlot1.getItem();
            ItemInterface pairedItem2 = inputSlot2.getItem();
            DyeType type = DyeType.getDyeToCraft(pairedItem1.getId(), pairedItem2.getId());
            if(type != null){
                ItemInterface resultItem = convertDyeTypeToItem(type);
                // Waits when the crafted slot holds another dye or lacks room for two more: with
                // 63 orange dye and a limit of 64, 63 + 2 = 65 exceeds it, so no input is taken.
                if(!outputSlot.isEmpty()
                        && (resultItem == null || !Objects.equals(outputSlot.getItem().getId(), resultItem.getId())
                            || outputSlot.getStackSize() + 2 > resultItem.getMaxStackSize())){
                    return false;
                }
                inputSlot1.take(1);
                inputSlot2.take(1);

                outputSlot.add(resultItem, 2);

                percentageComplete = 0d;
            }
        }

        return false;
    }

    /**
     * Maps each of the eight DyeType constants to the item registered for its Dye class; the final
     * null is reached only by a constant that has no case here.
     */
    public ItemInterface convertDyeTypeToItem(DyeType type){
        BlockAndItemRegister register = BlockAndItemRegister.getInstance();
        switch (type){
            case CYAN -> { return register.findItem(Dye.Cyan.class);}
            case PINK -> { return register.findItem(Dye.Pink.class);}
            case GRAY -> { return register.findItem(Dye.Gray.class);}
            case ORANGE -> { return register.findItem(Dye.Orange.class);}
            case PURPLE -> { return register.findItem(Dye.Purple.class);}
            case MAGENTA -> { return register.findItem(Dye.Magenta.class);}
            case LIGHT_BLUE -> { return register.findItem(Dye.LightBlue.class);}
            case LIME -> { return register.findItem(Dye.Lime.class);}
        }

        return null;
    }

    @Override
    public void modifyTextureState(IWorld world, boolean state) {

    }

    @Override
    public void worldCalculation(IWorld world) {

    }
}
