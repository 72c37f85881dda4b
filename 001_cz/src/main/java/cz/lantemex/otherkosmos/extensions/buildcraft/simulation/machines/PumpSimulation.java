/*
 * Supplies a pump's work step: once progress reaches 100, the block directly below is mapped to
 * its item, one unit goes into storageSimulation, and progress restarts at 0.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.PipeStorageSimulation;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public abstract class PumpSimulation extends MachineSimulation {
    protected Block.MaterialType type = null;
    protected PipeStorageSimulation storageSimulation;

    public PumpSimulation(IBlock blockId, Position position) {
        super(blockId, position);
    }

    protected void doWork(IWorld world) {
        if (this.percentageCompleted >= 100) {
            Position lowePosition = this.position.getBlockPosition(Position.Direction.BOTTOM);
            ItemInterface item = null;
            IBlock wbpBlock = world.getBlockAtWorldPosition(lowePosition).getBlock();
            item = BlockAndItemRegister.getInstance().getItemByBlock(wbpBlock.getClass());
            // If the block below has no item, progress stays at 100 or more and the step is
            // retried on the next tick.
            if (item != null) {
                this.storageSimulation.storeItem(item, 1);
                this.percentageCompleted = 0;
            }
        }
    }
}
