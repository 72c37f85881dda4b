/*
 * Pump machine storage that adds no behaviour to MachineStorageSimulation: it links to one
 * adjacent pipe and pushes its stored items out through it on each tick. getOrCreate returns the
 * pump simulation already at the position or asks the block to create one, casting the result to
 * this class.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Simulation for Pump Blocks in Buildcraft mod
 *
 */
public class PumpStorageSimulation extends MachineStorageSimulation {

    public PumpStorageSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position, numberOfSlots);
    }

    public static PumpStorageSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof PumpStorageSimulation) {
            return (PumpStorageSimulation) simulation;
        } else {
            return (PumpStorageSimulation) block.createSimulation(position);
        }
    }

}
