/*
 * High-priority simulation that toggles door open states in one update and then ends on every
 * path. It flips the state of its own block when that block's original block is a door part of top
 * or bottom type. It then flips the cell directly above, or failing that the cell below, when that
 * cell is a door part, writing each change into the world. On removal it clears simulations at its
 * own position and at the cells above and below.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.compositeBlocks.doorBlock.DoorBlockComponent;
import cz.lantemex.otherkosmos.block.types.DoorBottomBlock;
import cz.lantemex.otherkosmos.block.types.DoorTopBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class DoorBlockChangeStateSimulation extends Simulation {

    /**
     * Kept here as well as handed to the parent, so getBlockId returns exactly the block given to
     * the constructor.
     */
    private final IBlock blockId;

    public DoorBlockChangeStateSimulation(IBlock blockId, Position position) {
        super(blockId, position, ISimulation.Priority.HIGH);
        this.blockId = blockId;
    }

    @Override
    public IBlock getBlockId() {
        return blockId;
    }

    @Override
    public void onContinue(final IWorld world) {

    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        // A new world-bound provider built around the parent's blockProvider for this position;
        // the state changes below are made through it.
        WorldBlockProvider worldBlockProvider = new WorldBlockProvider(world, position, blockProvider);
        // The outer check is on getOrigBlock, and isType then picks top or bottom; a door part
        // that is neither is left unchanged.
        if (worldBlockProvider.getBlockClass().getOrigBlock() instanceof DoorBlockComponent) {
            if (worldBlockProvider.getBlockClass().isType(DoorTopBlock.class)) {
                DoorTopBlock topDoorBlock = (DoorTopBlock) worldBlockProvider.getBlock();
                // The lambda inverts the stored boolean, so open becomes closed and closed becomes
                // open.
                topDoorBlock.openState.modify(worldBlockProvider, value -> {
                    return !value;
                });
                world.changeBlockInWorldConcurrently(position, worldBlockProvider);
            } else if (worldBlockProvider.getBlockClass().isType(DoorBottomBlock.class)) {
                DoorBottomBlock bottomDoorBlock = (DoorBottomBlock) worldBlockProvider.getBlock();
                bottomDoorBlock.openState.modify(worldBlockProvider, value -> {
                    return !value;
                });
                world.changeBlockInWorldConcurrently(position, worldBlockProvider);
            }
        }

        // Both neighbours are read before checking; only one is toggled, and the cell above wins
        // when both are door parts.
        WorldBlockProvider topDoorBlockProvider = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.TOP));
        WorldBlockProvider bottomDoorBlockProvider = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
        // This check is on getBlockClass itself, not on getOrigBlock as above, and the cast
        // requires a door part above to be a DoorTopBlock, or a ClassCastException is thrown.
        if (topDoorBlockProvider.getBlockClass() instanceof DoorBlockComponent) {
            DoorTopBlock topDoorBlock = (DoorTopBlock) topDoorBlockProvider.getBlock();
            topDoorBlock.openState.modify(topDoorBlockProvider, value -> {
                return !value;
            });
            world.changeBlockInWorldConcurrently(position.getAroundSpecificBlockPosition(Position.Direction.TOP), topDoorBlockProvider);
            return endSimulation();
        } else if (bottomDoorBlockProvider.getBlockClass() instanceof DoorBlockComponent) {
            DoorBottomBlock bottomDoorBlock = (DoorBottomBlock) bottomDoorBlockProvider.getBlock();
            bottomDoorBlock.openState.modify(bottomDoorBlockProvider, value -> {
                return !value;
            });
            world.changeBlockInWorldConcurrently(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM), bottomDoorBlockProvider);
            return endSimulation();
        }

        // Neither neighbour is a door part, so at most the simulation's own block has been
        // toggled.
        return endSimulation();
    }

    @Override
    public void onRemove(final IWorld world) {
        WorldBlockProvider worldBlockProvider = new WorldBlockProvider(world, position, blockProvider);
        world.removeSimulation(worldBlockProvider.getPosition(), worldBlockProvider);

        // The provider of this position, not of each neighbour, is passed in all three removals,
        // with only the position changing.
        WorldBlockProvider topDoorBlockProvider = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.TOP));
        WorldBlockProvider bottomDoorBlockProvider = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
        world.removeSimulation(topDoorBlockProvider.getPosition(), worldBlockProvider);
        world.removeSimulation(bottomDoorBlockProvider.getPosition(), worldBlockProvider);

    }

    @Override
    protected void cleanSimulationData() {

    }
}
