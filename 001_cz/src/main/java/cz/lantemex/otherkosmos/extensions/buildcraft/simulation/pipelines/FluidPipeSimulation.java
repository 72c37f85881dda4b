/*
 * Pipe simulation for fluids. setPermission enables transfer only when the source item's block has
 * MATERIAL_TYPE Fluid. Its base time of 200 per pipe part is kept in TransferTimeCopy, and power
 * scaling starts from that value.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class FluidPipeSimulation extends PipeSimulation {
    public FluidPipeSimulation(IBlock blockId, Position position) {
        super(blockId, position);
        TransferTime = 200f;
        TransferTimeCopy = TransferTime;
        type = Block.MaterialType.Fluid;
    }

    /**
     * Returns the existing FluidPipeSimulation at the position; otherwise the block creates one,
     * which must be of this type for the cast to succeed.
     */
    public static FluidPipeSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof FluidPipeSimulation)
            return (FluidPipeSimulation) simulation;
        return (FluidPipeSimulation) block.createSimulation(position);
    }
}
