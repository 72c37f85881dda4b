package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Position;

/**
 * Base engine, that do not escape tank informations to the pipe system.
 */
public abstract class InsideEnergySimulation extends EngineSimulation {

    /**
     * Starts at 100 of a tank holding 200.
     */
    protected float actualFuelCapacity;

    protected float fuelTankCapacity = 200;

    public InsideEnergySimulation(IBlock blockId, Position position) {
        super(blockId, position);
        actualFuelCapacity = 100;
    }

    /**
     * Consumes the fuel, based on actual consumption setting.
     */
    @Override
    protected void consumeFuel() {
        var tmpFuel = actualFuelCapacity;
        var tmpConsumption = getConsumption();
        // Fuel must stay strictly above zero. A step that would leave exactly zero empties the
        // tank and stops the engine.
        if(tmpFuel - tmpConsumption> 0) {
            actualFuelCapacity -= tmpConsumption;
        }
        else {
            actualFuelCapacity = 0;
            running = false;
        }
    }

    /**
     * Starts the engine, if the fuel and the heat are ok to run conditions.
     */
    @Override
    public void startEngine() {
        // Refuses to start while overheated or with an empty tank.
        if (!overHeated && actualFuelCapacity > 0) {
            running = true;
        }
    }

    /**
     * Sets the fuel  in the engine.
     * @param fuelCapacity  The fuel to add to the engine tank.
     */
    @Override
    public void setFuel(float fuelCapacity) {
        float tmp = actualFuelCapacity + fuelCapacity;
        // Overfill is discarded. Example: 150 plus 80 leaves 200. A negative amount is not clamped
        // at zero.
        if (tmp > fuelTankCapacity) {
            actualFuelCapacity = fuelTankCapacity;
        }
        else {
            actualFuelCapacity += fuelCapacity;
        }
    }

    /**
     * Check if the engine is running or can be running. this method has been updated for the Inside fuel.
     */
    @Override
    protected void checkForRunning() {
        if (overHeated) {
            if (temperature < 70) {
                overHeated = false;
            }
        }
        // With an empty tank the engine stops even when not overheated; the overheat check only
        // applies while fuel remains.
        if (actualFuelCapacity > 0) {
            if (temperature >= 100) {
                overHeated = true;
                running = false;
            }
        }
        else {
            running = false;
        }
    }

    /**
     * Returns the max fuel tank capacity
     * @return  The max fuel tank capacity.
     */
    @Override
    public float getMaxCapacity() {
        return fuelTankCapacity;
    }

    /**
     * Returns the actual fuel capacity.
     * @return  The actual fuel capacity.
     */
    @Override
    public float getActualCapacity() {
        return actualFuelCapacity;
    }
}
