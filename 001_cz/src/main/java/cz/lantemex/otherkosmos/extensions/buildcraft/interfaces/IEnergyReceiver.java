package cz.lantemex.otherkosmos.extensions.buildcraft.interfaces;

import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Interface for receiving energy from a source simulation, e.g., engine.
 *
 * @param <T> type of the energy source, extends ISimulation
 */
public interface IEnergyReceiver<T extends ISimulation> {

    /**
     * Setter for simulation that provides energy.
     *
     * @param simulation of type ISimulation-extending instance
     */
    void setEnergySource(T simulation);


    /**
     * Used for providing value of actual power.
     *
     * @param power value as double
     */
    void setActualEnergy(double power);
}
