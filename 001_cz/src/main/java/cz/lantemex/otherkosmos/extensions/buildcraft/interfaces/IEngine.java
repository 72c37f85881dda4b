package cz.lantemex.otherkosmos.extensions.buildcraft.interfaces;

/**
 * Interface for methods shared between all engine instances.
 */
public interface IEngine {

    /**
     * Starts the engine.
     */
    void startEngine();


    /**
     * Stops the engine.
     */
    void stopEngine();


    /**
     * Method responsible for managing amount of produced power.
     *
     * @param powerConsumed value as amount of power which is engine consuming from himself
     */
    void managePower(float powerConsumed);


    /**
     * Getter for engine power
     *
     * @return actual engine power
     */
    float getPower();


    /**
     * Getter for engine temperature
     *
     * @return actual engine temperature
     */
    float getTemperature();


    /**
     * Getter for engine consumption
     *
     * @return actual consumption of power from engine
     */
    float getConsumption();


    /**
     * Getter for maximum value of engine's tank capacity
     *
     * @return value of maximum capacity
     */
    float getMaxCapacity();


    /**
     * Getter for actual content in engines tank
     *
     * @return value of actual capacity
     */
    float getActualCapacity();


    /**
     * If engine is actually running or not.
     *
     * @return true if engine is running
     */
    boolean getRunning();


    /**
     * Setter for amount of fuel within engine.
     *
     * @param fuel value of fuel to be set
     */
    void setFuel(float fuel);
}
