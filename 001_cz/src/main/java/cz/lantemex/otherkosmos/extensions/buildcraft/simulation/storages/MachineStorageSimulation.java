/*
 * Shared base for machine blocks that produce items themselves rather than receive them from
 * pipes. Items enter only through storeInside, because storeItem always accepts 0. Each simulate
 * call connects to neighbouring pipes once. startTransfer then hands the stored stack to the first
 * pipe that registered with this machine, whenever that pipe is not already moving items.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.Helpers;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines.PipeSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.states.Pipeline;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

/**
 * Abstraction of simulation for machine blocks as Drills, Pumps ect.
 *
 */
public abstract class MachineStorageSimulation extends PipeStorageSimulation {

    /**
     * The first pipe that registered; later registrations are ignored, so a machine outputs to one
     * pipe.
     */
    protected PipeSimulation pipeSimulation;

    protected MachineStorageSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position, numberOfSlots);

    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        if (state != ISimulationResult.State.SLEEP) {
            connectToPipesAround(world);
            this.state = ISimulationResult.State.SLEEP;
        }
        startTransfer();
        return continueSimulation();
    }

    @Override
    public void registerPipeline(PipeSimulation ps, Pipeline pipeline) {
        if (pipeSimulation == null) {
            pipeSimulation = ps;
            if (ps != null && ps.getPipeline() != null) {
                int counter = 0;
                // counter ends at the index of the pipe's position among the neighbour positions;
                // getDirectionByCounter maps it back to a direction, and the opposite direction
                // becomes the key, as in the base class.
                Position[] positions = position.getAroundSpecificBlockPositions(Helpers.returnAllAroundDirections());
                for (Position pos : positions) {
                    if (ps.getPosition().equals(pos)) {
                        break;
                    }
                    counter++;
                }

                this.connectedPipesAndDirections.put(Helpers.getOppositeDir(getDirectionByCounter(counter)), pipeline);
                this.connectedSimulations.put(Helpers.getOppositeDir(getDirectionByCounter(counter)), ps);

            }

        }

    }

    @Override
    public int storeItem(ItemInterface item, int itemStack) {
        // Pipes cannot feed a machine; returning 0 tells the caller that nothing was accepted.
        return 0;
    }

    /**
     * Put directly into storage without pipeconnection
     *
     * @param item
     * @param itemStack
     */
    public void storeInside(ItemInterface item, int itemStack) {
        storageSlots.get(0).add(item, itemStack);
    }

    /**
     * Start transfer of item from machine to outside pipes
     */
    public void startTransfer() {
        // A transfer starts only when the output pipe is idle and slot 0 holds items, so each tick
        // starts at most one transfer.
        if (pipeSimulation != null && !pipeSimulation.getRunningTransfer()) {
            if (this.getStackSize() > 0) {
                pipeSimulation.startByStorage(this);
            }
        }

    }
}
