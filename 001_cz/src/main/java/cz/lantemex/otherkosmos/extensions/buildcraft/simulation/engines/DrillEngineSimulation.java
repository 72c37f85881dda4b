package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.MachineSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

/**
 * Engine that runs on its own tank and drives the machine directly beneath it. Starts stopped,
 * with full power of 100.
 */
public class DrillEngineSimulation extends InsideEnergySimulation{

    protected MachineSimulation machineSimulation;

    /**
     * Shadows the inherited state field, so doBefore here reads and writes this copy only; the one
     * in EngineSimulation stays untouched.
     */
    protected ISimulationResult.State state = ISimulationResult.State.CONTINUE;

    public DrillEngineSimulation(IBlock blockId, Position position) {
        super(blockId, position);
        running = false;
        maxPower = 100;
        actualPower = 100;
    }

    @Override
    protected void cleanSimulationData() {

    }

    /**
     * Connects the Engine to the Drill machine.
     * @param element IWorld element.
     * @return True if the simulator has been connected, else return false.
     */
    protected boolean connectToMachine(IWorld element) {
        // Only the block directly below is probed; a machine placed at any other side is never
        // found.
        Position pumper = position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM);
        if (element.getSimulationManager().getSimulation(pumper) != null) {
            if (element.getSimulationManager().getSimulation(pumper) instanceof MachineSimulation) {
                MachineSimulation simulation = (MachineSimulation)  element.getSimulationManager().getSimulation(pumper);
                // The machine decides whether to accept this engine; the reference is kept only
                // when it accepts.
                if(simulation.connectToEngine(this, element)) {
                    this.machineSimulation = simulation;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void doBefore(IWorld element) {
        // Connection is tried once. State moves to SLEEP even when no machine was found, so a
        // machine placed later is not picked up.
        if (state == ISimulationResult.State.CONTINUE) {
            connectToMachine(element);
            state = ISimulationResult.State.SLEEP;
        }
    }

    @Override
    public void onRemove(IWorld element) {

    }

    @Override
    public void onContinue(IWorld element) {

    }

    /**
     * The function retrieves or creates the instance of the DrillEngineSimulation.
     *
     * @param world         IWorld element.
     * @param block         IBehaviour of the block.
     * @param position      Position of the simulator.
     * @return              Returns the instance of the DrillEngineSimulation.
     */
    public static DrillEngineSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        // Returns the existing simulation at this position when it is a drill engine; otherwise a
        // new one is built from the block, and the cast fails if that block creates another type.
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof DrillEngineSimulation) {
            return (DrillEngineSimulation) simulation;
        }
        return (DrillEngineSimulation) block.createSimulation(position);
    }
}
