package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.IEngine;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

/**
 * Base engine model: each tick doBefore, then checkForRunning, then doAfter, then timeController.
 * Temperature stays within 0 to 100.
 */
public abstract class EngineSimulation extends Simulation implements IEngine {

    /**
     * Storage fo data, used for the measurement of time.
     */
    protected long consumeTimeD = 0, consumeTimeC = 0, warmUpTimeC = 0, warmUpTimeD = 0;

    /**
     * Consumption time.
     */
    protected int consumeTime = 10000;

    /**
     * Warm-up time.
     */
    protected int warmUpTime = 5000;

    /**
     * Temperature of the Engine.
     */
    protected float temperature = 0;

    /**
     * The time in which the engine is running.
     */
    protected float runningEngineTime = 0;


    /**
     * Maximum power that can be achieved.
     */
    protected float maxPower = 50;

    /**
     * Is the engine running?
     */
    protected boolean running;

    /**
     * Actual engine power.
     */
    protected float actualPower = 50;


    /**
     * The consumption of fuel per power unit.
     */
    protected float consumption;

    /**
     * Declines the temperature per cooling tic.
     */
    protected float coolDown;

    /**
     * True if the engine has been overheated. The engine will stop until it is cooled.
     */
    protected boolean overHeated;

    /**
     * Increase of the engine temperature per warm-up tic.
     */
    protected float raiseTemperaturePerPowerUnit;

    /**
     * Subclasses may declare their own state field, which shadows this one.
     */
    protected ISimulationResult.State state;

    public EngineSimulation(IBlock blockId, Position position) {
        super(blockId, position);
        runningEngineTime = 0;
        running = true;
        consumption = 0.1F;
        raiseTemperaturePerPowerUnit = 1.8F;
        coolDown = 0.2F;
        overHeated = false;
        state = ISimulationResult.State.CONTINUE;
    }

    /**
     * The whole logic behind the simulation at a time. The core of the simulation.
     *
     * @param element The IWorld where the simulation is created.
     * @return ISimulationResult object, with the action that applicant need to perform with the simulation.
     */
    @Override
    public ISimulationResult simulate(IWorld element) {
        doBefore(element);
        // Runs after doBefore, so any connection work done there is in place before overheating is
        // checked.
        checkForRunning();
        doAfter(element);
        timeController(runningTime);


        return continueSimulation();
    }

    /**
     * Check if the engine is running or can be running.
     */
    protected void checkForRunning() {
        // Hysteresis: an overheated engine clears the flag only below 70, not as soon as it drops
        // under 100.
        if (overHeated && temperature < 70) {
            overHeated = false;
        }
        // At 100 or more the engine stops. Clamping in raiseTemperature makes 100 the highest
        // value reached.
        if (temperature >= 100) {
            overHeated = true;
            running = false;
        }
    }

    protected void doBefore(IWorld element) {

    }

    protected void doAfter(IWorld element) {

    }

    protected void consumeFuel() {

    }

    /**
     * Raises actual temperature of the engine.
     */
    protected void raiseTemperature() {
        float tmp = temperature;
        // Clamped at 100. Example: 99.0 plus 1.8 gives 100, not 100.8.
        if (tmp + raiseTemperaturePerPowerUnit <= 100) {
            temperature += raiseTemperaturePerPowerUnit;
        } else {
            temperature = 100;
        }
    }

    /**
     * Lowers the temperature of the engine.
     */
    protected void lowerTemperature() {
        float tmp = temperature;
        // Clamped at 0. Example: 0.1 minus 0.2 gives 0.
        if (tmp - coolDown >= 0) {
            temperature -= coolDown;
        } else {
            temperature = 0;
        }
    }


    /**
     * Method for measuring running time.
     * Measure and controls all time aspects of the engine, such as the consumption, warm up and stop.
     * @param cloneRunningTime runningTime from the simulator.
     */
    protected void timeController(long cloneRunningTime) {

        // Elapsed time since the last warm-up or cool step and since the last consumption. The D
        // fields hold the time of the last action.
        warmUpTimeC = cloneRunningTime - warmUpTimeD;
        consumeTimeC = cloneRunningTime - consumeTimeD;
        if (running) {
            // Heating while running and cooling while stopped share one timer. Example: with
            // warmUpTime 5000, the temperature changes at most once every more than 5000 time
            // units.
            if (warmUpTimeC > warmUpTime) {
                raiseTemperature();
                // Stores the field runningTime, not the argument; simulate passes the same value.
                warmUpTimeD = runningTime;
            }
            if (consumeTimeC > consumeTime) {
                consumeFuel();
                consumeTimeD = runningTime;
            }
        }
        else {
            if (warmUpTimeC > warmUpTime) {
                lowerTemperature();
                warmUpTimeD = runningTime;
            }
        }
    }

    @Override
    public void setFuel(float fuelCapacity) {

    }

    @Override
    public void startEngine() {

    }

    @Override
    public void stopEngine() {
        running = false;
    }

    @Override
    public float getPower() {
        return actualPower;
    }

    /**
     * Set the engine power.
     *
     * @param power Float number of the power.
     */
    @Override
    public void managePower(float power) {
        // Only the upper limit maxPower is enforced; a negative argument can push power below
        // zero.
        if(actualPower + power <= maxPower) {
            actualPower += power;
        }
        else {
            actualPower = maxPower;
        }

    }

    @Override
    public float getTemperature() {
        return temperature;
    }

    @Override
    public float getConsumption() {
        // Fuel per consumption step. Example: power 100 times 0.1 gives 10.
        return actualPower * consumption;
    }

    @Override
    public float getMaxCapacity() {
        return 0;
    }

    @Override
    public float getActualCapacity() {

        return 0;
    }

    @Override
    public boolean getRunning() {
        return running;
    }
}
