/*
 * Pipe simulation with no material type, so setPermission allows any item, and transfer starts
 * already permitted. Its base time is 100 per pipe part before power scaling.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class DefaultPipeSimulation extends PipeSimulation {
    public DefaultPipeSimulation(IBlock blockId, Position position) {
        super(blockId, position);
        TransferTime = 100f;
        TransferTimeCopy = 100f;
        allowedTransferCurrentMaterial = true;
    }

    /**
     * Reuses the simulation at the position only when it is a DefaultPipeSimulation; otherwise the
     * block creates one, which must be of this type for the cast to succeed.
     */
    public static DefaultPipeSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof DefaultPipeSimulation)
            return (DefaultPipeSimulation) simulation;
        return (DefaultPipeSimulation) block.createSimulation(position);
    }
}
