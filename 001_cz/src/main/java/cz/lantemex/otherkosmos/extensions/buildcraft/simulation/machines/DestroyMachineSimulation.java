package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.GlassBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

/***
 * Abstract class for overriding of specific destroying.
 * This simulation type is like BreakBlockSimulation but difference is that BreakBlockSimulation is used immediately
 * to destroy block which is originally intended for breaking.
 *
 * This simulation in other hand change block from which it come into glass
 *
 * Every destroy machine simulation children override destroyAllParts function, which basically turns into glass whole machine
 * depending on custom logic
 */

public abstract class DestroyMachineSimulation extends Simulation {

    /**
     * Glass is the replacement for every destroyed machine block.
     */
    private IBlock newBlock = BlockAndItemRegister.getInstance().getBlockByClass(GlassBlock.class);
    protected IBlock thisBlockId;
    public DestroyMachineSimulation(IBlock blockId, Position position) {
        super(blockId,position);
    }
    public IBlock getNewBlock(){
        // Looked up again when the register returned null during field initialisation.
        if(newBlock == null) {
            newBlock = BlockAndItemRegister.getInstance().getBlockByClass(GlassBlock.class);
        }
        return newBlock;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        // The whole destruction runs in one step and the simulation ends immediately afterwards.
        destroyAllParts(world);
        return endSimulation();
    }
    /**
     * Default does nothing; subclasses pick which blocks to replace.
     */
    protected void destroyAllParts(IWorld world){

    }
    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onContinue(IWorld world) {

    }
    @Override
    public void onRemove(IWorld world) {

    }
}
