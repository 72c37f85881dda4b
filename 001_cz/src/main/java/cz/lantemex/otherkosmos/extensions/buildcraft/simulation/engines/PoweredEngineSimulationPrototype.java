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
 * Base for engines fed by external energy instead of fuel. consumeFuel is empty, so fuel never
 * limits them.
 */
public abstract class PoweredEngineSimulationPrototype extends EngineSimulation  {

    /**
     * Storage of the data about the information of the last delivered mechanical engery.
     */
    protected double lastEnergyAmount = 0;

    protected PipeSimulation pipeSimulation;

    public PoweredEngineSimulationPrototype(IBlock blockId, Position position) {
        super(blockId, position);
    }

    /**
     * Method used for a connection to energy sources.
     * @param element IWorld element.
     */
    protected void connectToSourceEnergy(IWorld element) {

    }

    /**
     * Does the actions, prior to the simulation.
     * @param element   IWorld element.
     */
    @Override
    protected void doBefore(IWorld element) {
        // One-time connection on the first tick: energy sources first, then pipes. State then
        // sleeps, even when nothing connected.
        if(state.equals(ISimulationResult.State.CONTINUE)) {
            connectToSourceEnergy(element);
            connectToPipesAround(element);
            state = ISimulationResult.State.SLEEP;
        }
    }

    /**
     * Connects the Engine to the pipes, that are in positions around itself.
     * @param element  IWorld element.
     */
    protected void connectToPipesAround(IWorld element) {
        Position[] positions = this.position.getAroundSpecificBlockPositions(Helpers.returnAllAroundDirections());
        for (Position pos : positions) {
            ISimulation simulation = element.getSimulationManager().getSimulation(pos);
            // The pattern variable shadows the field, so this.pipeSimulation is required for the
            // assignment. The last accepting pipe wins.
            if (simulation instanceof PipeSimulation pipeSimulation) {
                if(pipeSimulation.connectToEngine(this, element)) {
                    this.pipeSimulation = pipeSimulation;
                }
            }
        }
    }

    @Override
    protected void consumeFuel() {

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
     * The function retrieves or creates the instance of the PoweredEngineSimulationPrototype.
     *
     * @param world         IWorld element.
     * @param block         IBehaviour of the block.
     * @param position      Position of the simulator.
     * @return              Returns the instance of the PoweredEngineSimulationPrototype.
     */
    public static PoweredEngineSimulationPrototype getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        // Reuses a matching simulation at this position; otherwise the block creates one and it is
        // cast to this type.
        if (simulation != null && simulation instanceof PoweredEngineSimulationPrototype) {
            return (PoweredEngineSimulationPrototype) simulation;
        }
        return (PoweredEngineSimulationPrototype) block.createSimulation(position);
    }

}
