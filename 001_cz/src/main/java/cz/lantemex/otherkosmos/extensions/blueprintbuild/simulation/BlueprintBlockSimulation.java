/*
 * Simulation tied to one world position that records which block is required there. Its single
 * simulate pass logs the position and that block, then ends, and its cleanup and lifecycle hooks
 * do nothing.
 */
package cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class BlueprintBlockSimulation extends Simulation {
    private static final int DEFF_REQUIRED_BLOCKID = 0;

    private final boolean replaced = false;
    /**
     * Public and mutable, so other code may change it after construction. Simulate reads it only
     * when it runs.
     */
    public IBlock requiredBlockId;

    public BlueprintBlockSimulation(IBlock blockId, Position position, IBlock requiredBlockId) {
        super(blockId, position);
        this.requiredBlockId = requiredBlockId;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        System.out.println("BLOCK AT: " + position + " REQUIRED ID: " + requiredBlockId);

        return endSimulation();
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
}
