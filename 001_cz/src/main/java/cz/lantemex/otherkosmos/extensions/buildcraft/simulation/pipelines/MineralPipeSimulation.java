/*
 * Pipe simulation for minerals. setPermission enables transfer only when the source item's block
 * has MATERIAL_TYPE Mineral. Its base time of 800 per pipe part is kept in TransferTimeCopy, and
 * power scaling starts from that value.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class MineralPipeSimulation extends PipeSimulation {
    public MineralPipeSimulation(IBlock blockId, Position position) {
        super(blockId, position);
        TransferTime = 800f;
        TransferTimeCopy = TransferTime;
        type = Block.MaterialType.Mineral;
    }

    /**
     * Returns the existing MineralPipeSimulation at the position; otherwise the block creates one,
     * which must be of this type for the cast to succeed.
     */
    public static MineralPipeSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof MineralPipeSimulation)
            return (MineralPipeSimulation) simulation;
        return (MineralPipeSimulation) block.createSimulation(position);
    }
}
