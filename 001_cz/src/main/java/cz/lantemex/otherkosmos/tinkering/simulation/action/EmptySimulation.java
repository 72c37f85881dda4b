/*
 * Placeholder simulation tagged with the brick blast furnace block, with two slots, that ends on
 * its first simulate call. It makes no progress, only stores the texture state without touching
 * the world, and does nothing on removal.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.action;

import cz.lantemex.otherkosmos.block.tinkering.BrickBlastFurnaceBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

public class EmptySimulation extends TransformSimulation
{
    public EmptySimulation(Position position)
    {
        super(BlockAndItemRegister.getInstance().getBlockByClass(BrickBlastFurnaceBlock.class), position, 2);
    }

    /**
     * Ends at once, so no further steps run.
     */
    @Override public ISimulationResult simulate(IWorld world) { return endSimulation(); }

    @Override public boolean addPercentage(long cloneRunningTime) { return false; }

    @Override public void modifyTextureState(IWorld world, boolean state) { this.textureState = state; }

    @Override public void worldCalculation(IWorld world) { }

    @Override protected void cleanSimulationData() { }

    @Override public void onContinue(IWorld world) { }

    @Override public void onRemove(IWorld world) { }
}
