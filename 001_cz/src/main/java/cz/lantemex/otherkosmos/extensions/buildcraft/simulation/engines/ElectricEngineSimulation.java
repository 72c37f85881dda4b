/*
 * Models an engine driven by delivered electric energy rather than burned fuel. Through the
 * inherited doBefore it connects to surrounding pipes once, on its first simulated tick. A battery
 * source registers itself through setEnergySource, and setActualEnergy sets the power and the
 * running flag.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.IEnergyReceiver;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.BatteryMachineSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

/**
 * Simulation for the BuildCraft electric engine.
 */
public class ElectricEngineSimulation extends PoweredEngineSimulationPrototype implements IEnergyReceiver<BatteryMachineSimulation> {

    protected BatteryMachineSimulation batteryMachineSimulation;

    /**
     * Starts stopped at zero power, replacing the running and 50-power defaults of
     * EngineSimulation.
     */
    public ElectricEngineSimulation(IBlock blockId, Position position) {
        super(blockId, position);
        actualPower = 0F;
        running = false;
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
     * Set the actual electric energy delivered to the engine.
     *
     * @param energy Double number of the energy.
     */
    @Override
    public void setActualEnergy(double energy) {
        // A repeated amount equal to lastEnergyAmount leaves power and running unchanged;
        // lastEnergyAmount takes the power held before this call.
        if (lastEnergyAmount != energy) {
            running = true;
            lastEnergyAmount = actualPower;
            actualPower = (float) energy;
        }
        // Any call that leaves power at zero stops the engine, including one that skipped the
        // update above.
        if (actualPower == 0F) {
            running = false;
        }
    }

    @Override
    public void setEnergySource(BatteryMachineSimulation consumerSimulation) {
        batteryMachineSimulation = consumerSimulation;
    }
}
