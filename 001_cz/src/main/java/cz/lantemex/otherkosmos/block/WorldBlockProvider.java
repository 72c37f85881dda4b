package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;

/**
 * A placed block together with the world and the position it stands at, so it can write itself
 * back.
 */
public class WorldBlockProvider extends BlockProvider {

    private final IWorld world;
    private final Position position;

    public WorldBlockProvider(IWorld world, Position position, BlockProvider provider) {
        // Takes over the other provider's block and state, so they can be written back at this
        // position.
        this(world, position, provider.getBlock(), provider.getState());
    }

    public WorldBlockProvider(IWorld world, Position position, IBlock block) {
        // The state stays null.
        this(world, position, block, null);
    }

    public WorldBlockProvider(IWorld world, Position position, IBlock block, BlockState state) {
        super(block, state);
        this.world = world;
        this.position = position;
    }

    public IWorld getWorld() {
        return world;
    }

    public Position getPosition() {
        return position;
    }

    public void changeBlockInWorld() {
        // Writes this provider's block and state at the position given at construction.
        world.changeBlockInWorld(position, this);
    }

    /**
     * Queues the change; it takes effect when the world checks its changes.
     */
    public void changeBlockInWorldConcurrently() {
        world.changeBlockInWorldConcurrently(position, this);
    }

    public void scheduleSimulation(IBehaviour behaviour) {
        // Schedules the behaviour at the position given at construction.
        world.scheduleSimulation(position, behaviour);
    }
}
