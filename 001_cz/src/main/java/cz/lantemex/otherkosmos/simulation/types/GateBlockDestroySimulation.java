/*
 * Holds a door block and the registered air block for a high-priority simulation that ends on its
 * first simulate call without changing the world. The door reference is dropped on removal and on
 * cleanup, while the air block is looked up once when the simulation is built.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class GateBlockDestroySimulation extends Simulation {

    IBlock doorBlock;

    /**
     * Looked up from BlockAndItemRegister in the constructor and never reassigned.
     */
    private final IBlock airBlock;

    public GateBlockDestroySimulation(IBlock blockId, Position position, IBlock doorBlock) {
        super(blockId, position, ISimulation.Priority.HIGH);
        this.doorBlock = doorBlock;
        airBlock=BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
    }

    @Override
    public void onContinue(IWorld world) {
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        // Ends at once; neither block is placed in the world here.
        return endSimulation();
    }

    @Override
    public void onRemove(IWorld world) {
        doorBlock=null;
    }

    @Override
    protected void cleanSimulationData() {
        doorBlock=null;
    }
}
