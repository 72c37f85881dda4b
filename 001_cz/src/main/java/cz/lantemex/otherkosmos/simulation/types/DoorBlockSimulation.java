/*
 * Simulation bound to a door part type: it stores the given DoorBlockComponent subclass, does
 * nothing on continue or removal, and ends on its first update.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.compositeBlocks.doorBlock.DoorBlockComponent;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class DoorBlockSimulation extends Simulation {

    /**
     * Raw Class field; the constructor parameter limits it to subclasses of DoorBlockComponent.
     */
    Class doorBlock;

    public DoorBlockSimulation(IBlock blockId, Position position, Class<? extends DoorBlockComponent> doorBlock) {
        super(blockId, position);
        this.doorBlock = doorBlock;
    }

    @Override
    public void onContinue(final IWorld world) {

    }

    @Override
    public void onRemove(final IWorld world) {

    }

    @Override
    public ISimulationResult simulate(final IWorld world) {
        // Ends at once, so each run of this simulation lasts a single update.
        return endSimulation();
    }

    @Override
    protected void cleanSimulationData() {

    }

}
