package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.MachineSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class PumpEngineSimulation extends InsideEnergySimulation {

    /**
     * Shadows the inherited state. Nothing here changes it, so it stays CONTINUE.
     */
    protected ISimulationResult.State state = ISimulationResult.State.CONTINUE;

    protected MachineSimulation machineSimulation;

    protected int percentageCompleted;

    protected int numberOfSlots;


    public PumpEngineSimulation(IBlock blockId, Position position) {
        super(blockId, position);
        running = false;
    }

    @Override
    protected void cleanSimulationData() {

    }

    @Override
    protected void doBefore(IWorld element) {
        // Unlike the other engines, it keeps retrying every tick until a machine accepts, so a
        // pump built later still connects.
        if (machineSimulation == null && state == ISimulationResult.State.CONTINUE ) {
            connectToMachine(element);
        }
    }

    /**
     * Connects the Engine to the Pump machine.
     * @param element IWorld element.
     * @return  True if the simulator has been connected, else return false.
     */
    protected boolean connectToMachine(IWorld element) {
        Position pumpBody = position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM);
        // The machine is looked for two blocks below: the block directly beneath is skipped and
        // the one under it is probed.
        Position pumper = pumpBody.getAroundSpecificBlockPosition(Position.Direction.BOTTOM);

        if (element.getSimulationManager().getSimulation(pumper) != null) {
            if (element.getSimulationManager().getSimulation(pumper) instanceof MachineSimulation) {
                MachineSimulation simulation = (MachineSimulation)  element.getSimulationManager().getSimulation(pumper);
                if(simulation.connectToEngine(this, element)) {
                    this.machineSimulation = simulation;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The function retrieves or creates the instance of the PumpEngineSimulation.
     *
     * @param world         IWorld element.
     * @param block         IBehaviour of the block.
     * @param position      Position of the simulator.
     * @return              Returns the instance of the PumpEngineSimulation.
     */
    public static PumpEngineSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof PumpEngineSimulation) {
            return (PumpEngineSimulation) simulation;
        }
        return (PumpEngineSimulation) block.createSimulation(position);
    }

    @Override
    public void onRemove(IWorld element) {

    }

    @Override
    public void onContinue(IWorld element) {

    }
}
