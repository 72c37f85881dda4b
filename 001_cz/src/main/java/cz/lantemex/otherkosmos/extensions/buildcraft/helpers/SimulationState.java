package cz.lantemex.otherkosmos.extensions.buildcraft.helpers;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.simulation.Simulation;

/**
 * Pairs a block identifier with its simulation instance
 */
public class SimulationState {

    /**
     * Id reference of block which can produce this simulation instance
     */
    public IBlock blockId;

    /**
     * Simulation instance
     */
    public Simulation simulation;



    /**
     * Constructor that assigned fields
     *
     * @param blockId block identifier
     * @param simulation instance of simulation
     */
    public SimulationState(IBlock blockId, Simulation simulation) {
        // Both fields are public and mutable. The pair is not validated, so blockId and simulation
        // may not correspond.
        this.blockId = blockId;
        this.simulation = simulation;
    }
}
