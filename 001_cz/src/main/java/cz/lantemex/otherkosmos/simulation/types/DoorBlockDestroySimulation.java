/*
 * High-priority simulation that removes a door in one update. It turns the block at its own
 * position into air, then turns into air the door part directly above or, if there is none, the
 * one below, passing true as the third argument to each world write. It ends after that single
 * pass, and on removal it clears the simulation at its own position.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.compositeBlocks.doorBlock.DoorBlockComponent;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class DoorBlockDestroySimulation extends Simulation {

    /**
     * The air block is looked up from the register once for each instance, when the instance is
     * built.
     */
    private final IBlock airBlock = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);

    public DoorBlockDestroySimulation(IBlock blockId, Position position) {
        super(blockId, position, ISimulation.Priority.HIGH);
    }

    @Override
    public void onContinue(final IWorld world) {

    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        WorldBlockProvider currentDoorBlockProvider = world.getBlockAtWorldPosition(position);
        currentDoorBlockProvider.changeBlockClass(airBlock);
        // The own cell is cleared before the neighbours are read, so the neighbour checks look
        // only at the cells above and below.
        world.changeBlockInWorldConcurrently(position, currentDoorBlockProvider, true);
        WorldBlockProvider topDoorBlockProvider = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.TOP));
        WorldBlockProvider bottomDoorBlockProvider = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
        // Only one neighbour is cleared, and the cell above wins when both are door parts; a
        // two-part door thus loses both halves whichever half this simulation started from.
        if (topDoorBlockProvider.getBlockClass() instanceof DoorBlockComponent) {
            topDoorBlockProvider.changeBlockClass(airBlock);
            world.changeBlockInWorldConcurrently(position.getAroundSpecificBlockPosition(Position.Direction.TOP), topDoorBlockProvider, true);
        } else if (bottomDoorBlockProvider.getBlockClass() instanceof DoorBlockComponent) {
            bottomDoorBlockProvider.changeBlockClass(airBlock);
            world.changeBlockInWorldConcurrently(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM), bottomDoorBlockProvider, true);
        }

        return endSimulation();
    }

    @Override
    public void onRemove(final IWorld world) {
        // The provider is read fresh from the world, so after simulate it reflects the air now at
        // this position.
        WorldBlockProvider thisProvider = world.getBlockAtWorldPosition(position);
        world.removeSimulation(position, thisProvider);
    }

    @Override
    protected void cleanSimulationData() {

    }
}
