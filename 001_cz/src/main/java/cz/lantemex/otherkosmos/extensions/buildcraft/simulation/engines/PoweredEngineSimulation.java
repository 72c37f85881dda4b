package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.Helpers;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.IEnergyReceiver;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

/**
 * Base class for all engines, that get deliver mechanical or electrical energy to themselves.
 */

public abstract class PoweredEngineSimulation extends PoweredEngineSimulationPrototype implements IEnergyReceiver<TransformSimulation>  {

    /**
     * Holds the last energy source found or assigned. Shares no field with the pipe reference.
     */
    protected TransformSimulation transformSimulation;


    public PoweredEngineSimulation(IBlock blockId, Position position) {
        super(blockId, position);
    }


    /**
     * Connects to the mechanical energy harvester.
     * @param element IWorld element.
     */
    @Override
    protected void connectToSourceEnergy(IWorld element) {
        // Uses the extended direction set, unlike the pipe search, so sources may lie beyond the
        // direct neighbours.
        Position[] positions = this.position.getAroundSpecificBlockPositions(Helpers.returnAllAroundDirectionsPlus());
        for (Position pos : positions) {
            ISimulation simulation = element.getSimulationManager().getSimulation(pos);
            // Each source found registers this engine as its receiver, and the field keeps the
            // last one found.
            if (simulation instanceof TransformSimulation) {
                TransformSimulation transformSimulation = (TransformSimulation) simulation;
                this.transformSimulation = transformSimulation;
                this.transformSimulation.setEnergyReceiver(this);
            }
        }
    }

    @Override
    protected void doBefore(IWorld element) {
        // Overrides the prototype's order: pipes are connected before energy sources. Like there,
        // it runs only once.
        if(state.equals(ISimulationResult.State.CONTINUE)) {
            connectToPipesAround(element);
            connectToSourceEnergy(element);
            state = ISimulationResult.State.SLEEP;
        }
    }

    /**
     * Set the actual mechanical energy delivered to the engine.
     * @param energy Double number of the energy.
     */
    @Override
    public void setActualEnergy(double energy) {
        // Power is the rise since the previous delivery. Example: 30 after 20 gives power 10.
        // Delivering 20 after 30 gives -10.
        if (lastEnergyAmount != energy) {
            // Any change, even a fall, marks the engine as running; nothing here sets running back
            // to false.
            running = true;
            actualPower = (float) (energy - lastEnergyAmount);
            lastEnergyAmount = energy;
        }

    }

    @Override
    public void setEnergySource(TransformSimulation consumerSimulation) {
        transformSimulation = consumerSimulation;
    }

    /**
     * The function retrieves or creates the instance of the PoweredEngineSimulation.
     *
     * @param world         IWorld element.
     * @param block         IBehaviour of the block.
     * @param position      Position of the simulator.
     * @return              Returns the instance of the PoweredEngineSimulation.
     */
    public static PoweredEngineSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof PoweredEngineSimulation) {
            return (PoweredEngineSimulation) simulation;
        }
        return (PoweredEngineSimulation) block.createSimulation(position);
    }
}
