/*
 * Runs a furnace that either smelts an input into its paired item or, when the input is water,
 * boils it to build up energy for neighbouring turbines. addPercentage is the per-tick entry
 * point. With fuel present it marks the fire on and sends water to calculateSteam. For any other
 * input it starts the shared coal and melt clocks, burns fuel, and finds the paired item and
 * combustion temperature. It converts the input once isCombustible allows and the melt time has
 * passed. worldCalculation runs separately: it applies insulation over the four horizontal
 * neighbours and, while isWater is set, hands energy to adjacent turbines, so isWater and energy
 * carry state from the tick path to the world path.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.CombustibleBaseBlockWrapper;
import cz.lantemex.otherkosmos.block.FurnaceEnergyTransform;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.WorldBlockWrapperProvider;
import cz.lantemex.otherkosmos.block.types.FurnaceBlock;
import cz.lantemex.otherkosmos.block.types.TurbineBlock;
import cz.lantemex.otherkosmos.block.types.WaterBlock;
import cz.lantemex.otherkosmos.block.types.WaterFallBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.PairedItemWrapper;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

import java.util.Map;

public class FurnaceSimulation extends TransformSimulation {

    /**
     * Time since the current fuel item began burning, compared unscaled with the fuel's process
     * time.
     */
    private long elapsedTimeCoal;

    /**
     * Time since the current input began processing, compared with a melt time in seconds times
     * 1000.
     */
    private long elapsedTimeMelt;

    private long coalInsertTime;

    private long inputTime;

    /**
     * True while the clocks hold a start for the current run; cleared when either slot is empty.
     */
    private boolean isSet;

    /**
     * Set while water is boiled; worldCalculation reads it to decide whether to push energy to
     * turbines.
     */
    private boolean isWater;

    private final Map<String, Object> furnaceProperties;

    /**
     * Built from the same properties map; supplies the insulation calculation, the insulation
     * efficiency and the heat-to-mechanical conversion.
     */
    private final FurnaceEnergyTransform furnaceEnergyTransform;

    public FurnaceSimulation(IBlock blockId, Position position, int numberOfSlots,
            Map<String, Object> properties) {

        super(blockId, position, numberOfSlots);
        this.elapsedTimeCoal = 0;
        this.elapsedTimeMelt = 0;
        this.coalInsertTime = 0;
        this.inputTime = 0;
        this.isSet = false;
        this.isWater = false;
        this.furnaceProperties = properties;
        furnaceEnergyTransform = new FurnaceEnergyTransform(properties);
    }

    public static FurnaceSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof FurnaceSimulation) {
            return (FurnaceSimulation) simulation;
        } else {
            return (FurnaceSimulation) block.createSimulation(position);
        }
    }

    @Override
    public boolean addPercentage(long cloneRunningTime) {

        ItemStack slot = getCraftingSlots().get(0);

        ItemStack fuelSlot = getCraftingSlots().get(1);

        // Both branches below overwrite this before isCombustible reads it.
        double combustTemp = 99999;

        // Does not return, so the fuel check below still updates textureState on this tick.
        if (slot.isEmpty() || fuelSlot.isEmpty()) {
            percentageComplete = 0;
            isSet = false;
        }

        // textureState follows fuel alone, so fuel with an empty input still marks the fire on.
        if (fuelSlot.isEmpty()) {
            textureState = false;
        } else {
            textureState = true;
            if (!slot.isEmpty()) {

                // Water is caught before resetTime and the clock setup here, because
                // calculateSteam sets up its own clocks.
                if (waterInput(slot)) {
                    isWater = true;
                    calculateSteam(cloneRunningTime, slot);
                    return true;

                }
                resetTime();
                if (!isSet) {
                    coalInsertTime = cloneRunningTime;
                    inputTime = cloneRunningTime;
                    isSet = true;
                }
                elapsedTimeCoal = cloneRunningTime - coalInsertTime;
                elapsedTimeMelt = cloneRunningTime - inputTime;

                ItemInterface pairedItem;

                fuelBurnCalculation(cloneRunningTime);
                // Block items take their paired item and combustion temperature from the input's
                // CombustibleBaseBlockWrapper; other items use PairedItemWrapper and the
                // combustion-temperature property.
                if (slot.getItem() instanceof ItemBlock) {
                    pairedItem = getInputWrapped().getPairedItem();
                    combustTemp = getInputWrapped().getCombustionTemperature();
                } else {
                    pairedItem = PairedItemWrapper.getPairedItem(slot.getItem());
                    combustTemp = slot.getItem().getDoubleProperty(FurnaceBlock.PROPERTY_COMBUSTION_TEMPERATURE_C);
                }

                // Conversion goes ahead only when the fuel heat beats the input's combustion
                // temperature and a paired item exists.
                if (isCombustible(combustTemp) && pairedItem != null) {
                    isWater = false;
                    if (inputMeltCalculation(cloneRunningTime, slot)) {
                        slot.take(1);
                        getCraftedItemSlot().add(pairedItem, 1);
                        percentageComplete = 0;
                    }
                    return true;
                } else {
                    if (waterInput(slot)) {
                        isWater = true;
                        energy += 1;
                    } else {
                        return false;
                    }
                }
            }
        }
        // Reached when the fuel or input slot is empty: progress is zeroed and the tick still
        // reports true.
        percentageComplete = 0;

        if (slot.isEmpty()) {
            percentageComplete = 0;
        }
        return true;
    }

    /**
     * Water path: the same clock setup as addPercentage, then fuel burn; for example, with
     * inputTime 0, the tick at 5000 reaches 5 × 1000, takes one water item, adds 100 energy,
     * zeroes progress and restarts the melt clock at 5000.
     */
    public void calculateSteam(long cloneRunningTime, ItemStack input) {
        if (!isSet) {
            coalInsertTime = cloneRunningTime;
            inputTime = cloneRunningTime;
            isSet = true;
        }
        elapsedTimeCoal = cloneRunningTime - coalInsertTime;
        elapsedTimeMelt = cloneRunningTime - inputTime;

        fuelBurnCalculation(cloneRunningTime);

        if (steamProcessCalculation(cloneRunningTime)) {
            input.take(1);
            energy += 100;
            percentageComplete = 0;
        }
    }

    /**
     * Melt time is fixed at 5 seconds: compared as 5000 against elapsedTimeMelt, while
     * percentageCalculation gets 5.
     */
    public boolean steamProcessCalculation(long cloneRunningTime) {
        double meltTime = 5;
        if (elapsedTimeMelt >= meltTime * 1000) {
            inputTime = cloneRunningTime;
            return true;
        } else {
            percentageCalculation(meltTime);
            return false;
        }
    }

    /**
     * Water is recognised as an ItemBlock whose block id is the WaterBlock or WaterFallBlock
     * class; any other item gives false.
     */
    public boolean waterInput(ItemStack input) {
        if (input.getItem() instanceof ItemBlock itemBlock) {
            return itemBlock.getBlockId() == WaterBlock.class || itemBlock.getBlockId() == WaterFallBlock.class;
        } else {
            return false;
        }
    }

    @Override
    public void modifyTextureState(IWorld world, boolean state) {

        // Wraps the block at this position, lets it as a FurnaceBlock switch its fire state, then
        // writes the changed block back to the world.
        WorldBlockWrapperProvider<CombustibleBaseBlockWrapper> bp = world.getBlockAtWorldPosition(position,
                CombustibleBaseBlockWrapper.class, CombustibleBaseBlockWrapper::new);
        ((FurnaceBlock) bp.getBlock()).changeFireState(world, bp, position, state);
        bp.changeBlockInWorld();
    }

    @Override
    public void worldCalculation(IWorld world) {
        // Only the four horizontal neighbours are used, both for insulation and for the turbine
        // search.
        Position[] positions = position.getAroundSpecificBlockPositions(Position.Direction.LEFT,
                Position.Direction.RIGHT, Position.Direction.BACK, Position.Direction.FRONT);
        furnaceEnergyTransform.insulationCalculation(world, positions);

        if (isWater) {
            boilWater(world, positions);
        }

    }

    /**
     * Each adjacent turbine gets the mechanical conversion of the current energy, through its
     * existing or newly created TurbineSimulation; checkEnergy after each transfer zeroes energy
     * at 100 or more, so a later turbine in the same loop then sees 0.
     */
    public void boilWater(IWorld world, Position[] positions) {
        for (Position p : positions) {
            WorldBlockProvider bp = world.getBlockAtWorldPosition(p);
            if (bp.getBlockClass().isType(TurbineBlock.class)) {
                TurbineSimulation.getOrCreate(world, (IBehaviour) bp.getBlock(), p)
                        .energyTransfer(furnaceEnergyTransform.calculateHeatToMechanical(energy));
                checkEnergy();
            }
        }
    }

    /**
     * Energy below 100 keeps adding up; at 100 or more it resets to 0, so one full steam cycle
     * adding 100 is used by the first transfer after it.
     */
    public void checkEnergy() {
        if (energy >= 100) {
            energy = 0;
        }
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
     * Heat is per-item heat times fuel stack size, adjusted for insulation and converted to HU; 3
     * items at 1000 J give 3000 J, about 1.5 before insulation. An empty fuel slot is not
     * combustible.
     */
    public boolean isCombustible(double temperature) {
        ItemStack fuel = getCraftingSlots().get(1);
        if (fuel.isEmpty()) return false;
        var heat = fuel.getItem().getDoubleProperty(BlockAndItemRegister.PROPERTY_HEAT_J);
        heat = calculateHeat(fuel.getStackSize(), heat);
        // Strictly greater, so heat equal to the combustion temperature does not burn the input.
        return jouleToCelsiusHU(heat) > temperature;
    }

    public double calculateHeat(int stackSize, double heat) {
        // The whole fuel stack's heat, stack size times per-item joules, is passed through the
        // insulation efficiency.
        return furnaceEnergyTransform.calculateInsulationEfficiency(stackSize * heat);
    }

    public double jouleToCelsiusHU(double joule) {
        // A fixed factor, so 2000 J gives 1.0.
        return joule * 0.0005;
    }

    public CombustibleBaseBlockWrapper getInputWrapped() {
        // Wraps the block form of the slot-0 item; addPercentage and inputMeltCalculation call it
        // only when that item is an ItemBlock.
        return getBlockWrapped(getItemAsBlockFromSlot(0), CombustibleBaseBlockWrapper::new,
                CombustibleBaseBlockWrapper.class);

    }

    public void fuelBurnCalculation(long cloneRunningTime) {
        ItemStack fuel = getCraftingSlots().get(1);
        double burnTime = fuel.getItem().getDoubleProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME);
        // Unlike melt time, the fuel process time is not scaled by 1000; for example, a burn time
        // of 8000 started at 2000 takes one fuel item at the first tick at or after 10000.
        if (elapsedTimeCoal >= burnTime) {
            fuel.take(1);
            coalInsertTime = cloneRunningTime;
        }
    }

    /**
     * Melt time is in seconds, from the wrapper's burning speed for block items or from the
     * burning-speed property otherwise; for example, 4 s converts once elapsed reaches 4000 and
     * reports 4 to percentageCalculation before that.
     */
    public boolean inputMeltCalculation(long cloneRunningTime, ItemStack slot) {
        double meltTime = 0;
        if (slot.getItem() instanceof ItemBlock) {
            meltTime = getInputWrapped().getBurningSpeed();
        } else {
            meltTime = slot.getItem().getDoubleProperty(FurnaceBlock.PROPERTY_SPEED_OF_BURRNING_S);
        }
        if (elapsedTimeMelt >= meltTime * 1000) {
            inputTime = cloneRunningTime;
            return true;
        } else {
            percentageCalculation(meltTime);
            return false;
        }
    }

}
