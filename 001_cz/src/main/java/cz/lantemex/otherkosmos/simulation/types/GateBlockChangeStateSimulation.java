/*
 * Holds a door block for a high-priority simulation that ends on its first simulate call without
 * changing the world, and drops the door reference on removal and on cleanup.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class GateBlockChangeStateSimulation extends Simulation {

    /**
     * Set in the constructor and cleared to null by both onRemove and cleanSimulationData.
     */
    IBlock doorBlock;

    public GateBlockChangeStateSimulation(IBlock blockId, Position position, IBlock doorBlock) {
        super(blockId, position, ISimulation.Priority.HIGH);
        this.doorBlock = doorBlock;
    }

    @Override
    public void onContinue(IWorld world) {
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        // Ends at once; nothing is read from or written to the world.
        return endSimulation();
    }

    @Override
    public void onRemove(IWorld world) {
        doorBlock = null;
    }

    @Override
    protected void cleanSimulationData() {
        doorBlock = null;
    }
}
