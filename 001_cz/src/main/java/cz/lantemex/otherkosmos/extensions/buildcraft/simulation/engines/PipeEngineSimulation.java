package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.Helpers;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines.PipeSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

/**
 * Base Engine, that has tank, that can be filled from pipe system.
 */
public class PipeEngineSimulation extends InsideEnergySimulation {

    /**
     * Shadows pipeSimulation and state of the base classes; only these copies are used here.
     */
    protected PipeSimulation pipeSimulation = null;
    protected ISimulationResult.State state;


    public PipeEngineSimulation(IBlock blockId, Position position) {
        super(blockId, position);
        maxPower = 80;
        actualPower = 80;
        // Power starts at 80 and may not go above 80.
        state = ISimulationResult.State.CONTINUE;
    }

    /**
     * Connects the Engine to the pipes, that are in positions around itself.
     * @param element  IWorld element.
     */
    protected void connectToPipesAround(IWorld element) {
        Position[] positions = this.position.getAroundSpecificBlockPositions(Helpers.returnAllAroundDirections());
        for (Position pos : positions) {
            ISimulation simulation = element.getSimulationManager().getSimulation(pos);
            // Every neighbouring pipe that accepts is connected, but only the last accepting one
            // is kept in the field.
            if (simulation instanceof PipeSimulation pipeSimulation) {
                if(pipeSimulation.connectToEngine(this, element)) {
                    this.pipeSimulation = pipeSimulation;
                }
            }
        }
    }

    @Override
    protected void doBefore(IWorld element) {
        // Pipe connection is tried once. Pipes placed after the first tick are not connected.
        if (state == ISimulationResult.State.CONTINUE) {
            connectToPipesAround(element);
            state = ISimulationResult.State.SLEEP;
        }
    }



    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onRemove(IWorld element) {

    }

    @Override
    public void onContinue(IWorld element) {

    }

    /**
     * The function retrieves or creates the instance of the PipeEngineSimulation.
     *
     * @param world         IWorld element.
     * @param block         IBehaviour of the block.
     * @param position      Position of the block.
     * @return              Returns the instance of the PipeEngineSimulation.
     */
    public static PipeEngineSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        // Returns the existing simulation when it is this type; otherwise the created one is cast,
        // and the cast fails for another type.
        if (simulation != null && simulation instanceof PipeEngineSimulation) {
            return (PipeEngineSimulation) simulation;
        }
        return (PipeEngineSimulation) block.createSimulation(position);
    }
}
