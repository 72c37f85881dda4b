/*
 * Base for every part of a complex structure, master included: it links a part to its master,
 * swaps the block's look when the texture state changes, and sends removal of any part to the
 * master. The protected constructor leaves the master link null, which is how a master is built,
 * so a master's own removal is not forwarded.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.action;

import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockWrapperProvider;
import cz.lantemex.otherkosmos.block.tinkering.ComplexBlockWithIBehaviorBase;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

public abstract class ComplexSubSimulationBase extends TransformSimulation
{
    protected ComplexMasterSimulationBase masterSimulation;

    public ComplexSubSimulationBase(IBlock blockId, Position position, ComplexMasterSimulationBase masterSimulation)
    {
        super(blockId, position, 0);
        this.masterSimulation = masterSimulation;
    }

    protected ComplexSubSimulationBase(IBlock blockId, Position position, int slots)
    {
        super(blockId, position, slots);
    }

    public ComplexSubSimulationBase(IBlock blockId, Position position, ComplexMasterSimulationBase masterSimulation, int slots)
    {
        super(blockId, position, slots);
        this.masterSimulation = masterSimulation;
    }

    public ComplexMasterSimulationBase getMasterSimulation()
    {
        return masterSimulation;
    }

    @Override
    public void modifyTextureState(IWorld world, boolean state) {
        this.textureState = state;
        // The block at this position must be a ComplexBlockWithIBehaviorBase, or the cast below
        // fails; the block updates the wrapper first, and changeBlockInWorld then writes it back
        // to the world.
        WorldBlockWrapperProvider<BaseBlockWrapper> bp = world.getBlockAtWorldPosition(this.position, BaseBlockWrapper.class,
            BaseBlockWrapper::new);
        ((ComplexBlockWithIBehaviorBase) bp.getBlock()).changeStateIfNeeded(world, bp, this.position, state);
        bp.changeBlockInWorld();
    }

    @Override
    public void onRemove(IWorld world)
    {
        // The master removes every part, this one too, and calls back here; it works only once.
        if (this.masterSimulation != null) {
            this.masterSimulation.onRemove(world);
        }
    }
}
