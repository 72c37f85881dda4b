package cz.lantemex.otherkosmos.tinkering.simulation.actionHelper;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.items.Ore;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.tinkering.enums.AlloyType;
import cz.lantemex.otherkosmos.tinkering.simulation.action.BlastFurnaceMasterSimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.action.BlastFurnaceMetalCastSimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexMasterSimulationBase;
import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexSubSimulationBase;

/**
 * Drives a blast furnace built from a master simulation (two metal slots and a fuel slot) and a
 * metal cast sub-simulation (cast form and result slots).
 */
public class BlastFurnaceSimulationAction implements ComplexSimulationAction {

    private BlastFurnaceMasterSimulation masterSimulation;
    private BlastFurnaceMetalCastSimulation metalCastSimulation;

    private final FurnaceState state = new FurnaceState();
    private final BlastFurnaceAlloyItemLoader alloyItemLoader = new BlastFurnaceAlloyItemLoader();
    private final IWorld worldInstance;

    public BlastFurnaceSimulationAction() {
        worldInstance = GameFactory.getInstance().getWorld();
    }


    /**
     * Called once per tick. Timing is kept in FurnaceState, so progress carries across ticks and
     * survives while inputs stay valid.
     */
    @Override
    public void simulateAction(long cloneRunningTime) {
        ItemStack msMetalSlot = masterSimulation.getCraftingSlots().get(0);
        ItemStack msMetalSlot2 = masterSimulation.getCraftingSlots().get(1);
        ItemStack msFuelSlot = masterSimulation.getCraftingSlots().get(2);
        ItemStack mcCastFormSlot = metalCastSimulation.getCraftingSlots().get(0);
        ItemStack mcCastSlot = metalCastSimulation.getCraftingSlots().get(1);

        // Any empty input stops the furnace: both progress bars are zeroed, the timers restart
        // on refill and the textures go inactive. The result slot is not checked, so output can
        // build up.
        if (msMetalSlot.isEmpty() || msMetalSlot2.isEmpty() || msFuelSlot.isEmpty()
                || mcCastFormSlot.isEmpty())
        {
            masterSimulation.updateProgressBar(0);
            metalCastSimulation.updateProgressBar(0);
            state.isSet = false;
            setBlockSimulationState(false);
            return;
        }

        // The fuel and the first metal are checked first; then the metal pair and the cast form
        // must give a result item from the loader.
        if (!isItemsCorrectForSimulation(msFuelSlot, msMetalSlot, mcCastFormSlot)
                || alloyItemLoader.loadItemBasedOnAlloyAndCast(
                        AlloyType.loadAlloyBasedOnMetals(msMetalSlot.getItem().getId(), msMetalSlot2.getItem().getId()),
                        mcCastFormSlot.getItem()) == null)
        {
            masterSimulation.updateProgressBar(0);
            metalCastSimulation.updateProgressBar(0);
            setBlockSimulationState(false);
            return;
        }

        setBlockSimulationState(true);

        // Order matters: the start times must exist before elapsed time is computed, and elapsed
        // time must be fresh before fuel and melt are checked.
        state.initializeIfNeeded(cloneRunningTime);
        state.updateElapsedTime(cloneRunningTime);
        state.updateFuelBurnCalculation(cloneRunningTime, msFuelSlot);

        // Items are read before take(1), since taking the last unit may empty the slot and lose
        // the item reference.
        if (state.updateMeltCalculation(cloneRunningTime, msMetalSlot, msMetalSlot2)) {
            ItemInterface firstMetal = msMetalSlot.getItem(); //getting the first inserted metal
            msMetalSlot.take(1);
            ItemInterface secondMetal = msMetalSlot2.getItem(); //getting the second inserted metal
            msMetalSlot2.take(1);

            ItemInterface metalCastForm = mcCastFormSlot.getItem();
            ItemInterface resultItem = alloyItemLoader.loadItemBasedOnAlloyAndCast(
                    AlloyType.loadAlloyBasedOnMetals(firstMetal.getId(), secondMetal.getId()), metalCastForm);

            //inserting the requested item to the result slot
            mcCastSlot.add(resultItem, 1);

            // Progress restarts only after a finished melt. The melt clock was already reset
            // inside updateMeltCalculation.
            this.state.resetPercentage();
        }

        masterSimulation.updateProgressBar(state.getPercentageProgress());
        metalCastSimulation.updateProgressBar(state.getPercentageProgress());
    }


    /**
     * Expects a blast furnace master and at least one sub-simulation, the first being the metal
     * cast one; anything else fails the cast or the array index.
     */
    @Override
    public void reReferenceSimulations(ComplexMasterSimulationBase masterSimulation, ComplexSubSimulationBase... subSimulationBases) {
        this.masterSimulation = (BlastFurnaceMasterSimulation) masterSimulation;
        this.metalCastSimulation = (BlastFurnaceMetalCastSimulation) subSimulationBases[0];
    }


    /**
     * Returns {@code true} if the user selected correct items, or {@code false} if incorrect.
     * Checked items = fuel (Coal) and the metal in the first metal slot (Copper, Iron or Gold ingot).
     */
    private boolean isItemsCorrectForSimulation(ItemStack msFuelSlot, ItemStack msMetalSlot, ItemStack mcCastFormSlot) {
        BlockAndItemRegister blockAndItemRegister = BlockAndItemRegister.getInstance();

        if (!blockAndItemRegister.findItem(Ore.Coal.class).equals(msFuelSlot.getItem())) {
            return false;
        }

        return blockAndItemRegister.findItem(Ore.CopperIngot.class).equals(msMetalSlot.getItem())
                || blockAndItemRegister.findItem(Ore.IronIngot.class).equals(msMetalSlot.getItem())
                || blockAndItemRegister.findItem(Ore.GoldIngot.class).equals(msMetalSlot.getItem());
    }


    /**
     * Sets the texture state of the master and metal cast simulations of the blast furnace to active/non active
     */
    private void setBlockSimulationState(boolean state) {
        // Both parts always switch together, so the whole structure shows one state.
        masterSimulation.modifyTextureState(worldInstance, state);
        metalCastSimulation.modifyTextureState(worldInstance, state);
    }


}
