/*
 * Base class for workbench machines that work in fixed steps of CHECK_TIME and report energy to a
 * neighbouring receiver. The first simulate call scans the neighbours for a receiver and links it
 * both ways; after that, state stays at SLEEP, so the scan is not repeated. Each call once
 * CHECK_TIME has passed runs update, which pushes energy to the receiver and then calls the three
 * abstract hooks in a fixed order: progress, world changes, texture.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockWrapperProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.Helpers;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.IEnergyReceiver;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.WorkbenchSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public abstract class TransformSimulation extends WorkbenchSimulation {

    /**
     * Public, static and not final, so one change affects all instances, both the update interval
     * and the progress step in percentageCalculation.
     */
    public static long CHECK_TIME = 100;

    private final IBlock blockId;
    protected double energy = 0d;
    protected double percentageComplete = 0d;
    protected boolean textureState = false;

    protected IEnergyReceiver energyReceiver;

    protected ISimulationResult.State state;

    public TransformSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position, numberOfSlots);
        this.blockId = blockId;
        state = ISimulationResult.State.CONTINUE;
    }

    @Override
    public IBlock getBlockId() {
        return blockId;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        if (state.equals(ISimulationResult.State.CONTINUE)) {
            checkForReceiver(world);
            state = ISimulationResult.State.SLEEP;
        }

        // Calls that come before CHECK_TIME has passed return at once without running update.
        if (!resetTimeIfOver(CHECK_TIME)) {
            return continueSimulation();
        }
        update(world);

        // The simulation is itself the result passed back to the caller.
        return this;
    }

    protected void checkForReceiver(IWorld world) {
        Position[] positions = position.getAroundSpecificBlockPositions(Helpers.returnAllAroundDirectionsPlus());
        // Every receiver found gets this machine as its source, but only the last one found stays
        // in energyReceiver.
        for (Position pos : positions) {
            ISimulation simulation = world.getSimulationManager().getSimulation(pos);
            if (simulation instanceof IEnergyReceiver receiver) {
                energyReceiver = receiver;
                energyReceiver.setEnergySource(this);
            }
        }
    }

    public void setEnergyReceiver(IEnergyReceiver receiver) {
        this.energyReceiver = receiver;
    }

    public void update(IWorld world) {

        if (energyReceiver != null) {
            energyReceiver.setActualEnergy(energy);
        }

        // Progress runs before worldCalculation, so the hooks can see the percentage for this
        // step.
        addPercentage(runningTime);

        worldCalculation(world);

        modifyTextureState(world, textureState);
    }

    protected IBlock getItemAsBlockFromSlot(int itemSlot) {
        // The slot must hold an item block; any other item fails the cast.
        return ((ItemBlock) craftingSlots.get(itemSlot).getItem()).getBlock();
    }


    public <T extends BaseBlockWrapper> T getBlockWrapped(IBlock block, BaseBlockWrapper.Wrapper<T> wrapper, Class<T> wrapperType) {
        BlockWrapperProvider<T> itemProvider = new BlockWrapperProvider<>(block, wrapper, wrapperType);
        return itemProvider.getBlockWrapper(block);
    }

    /**
     * Adds the share of one check interval in a job of argSeconds. Example: CHECK_TIME 100 gives
     * 0.1 s, and with argSeconds 5 that is 0.1 / 5 * 100 = 2 percent per call, so 50 calls reach
     * 100.
     */
    public void percentageCalculation(double argSeconds) {
        double checkTime = (double) CHECK_TIME / 1000;
        double arg = checkTime / argSeconds * 100;
        percentageComplete += arg;
    }

    public double getPercentageComplete() {
        return percentageComplete;
    }

    public double getEnergy() {
        return energy;
    }

    public abstract boolean addPercentage(long time);

    public abstract void modifyTextureState(IWorld world, boolean textureState);

    public abstract void worldCalculation(IWorld world);
}
