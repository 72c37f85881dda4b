/*
 * Maintains, for every multiwire block, a per-channel reference to a shared MultiWireSegment
 * object, so connected wires on the same channel point at the same segment. States live in the
 * world's simulation storage, keyed by this class and position, and are read by the adapter
 * simulation. Add merges a new wire's segment with each neighbour's different segment and repoints
 * the absorbed wires. Remove dissolves every segment the wire belonged to and schedules Add for
 * all the remaining wires, so segments are rebuilt and split where needed. Both paths schedule
 * adjacent adapters to rebind against the new segment objects.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireAdapterBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.MultiWireBlockSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.MultiWireSegment;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Maintains the 8-channel bus model for multiwire topology changes.
 */
public abstract class MultiWireBlockSimulation extends Simulation
{
    private static final IBlock MULTIWIRE_BLOCK = BlockAndItemRegister.getInstance().getBlockByClass(MultiWireBlock.class);

    /**
     * Filled in by Add.simulate just before addMultiWireBlock uses it.
     */
    protected WorldBlockProvider blockProv;

    /**
     * Creates multiwire simulation bound to an existing block position.
     */
    protected MultiWireBlockSimulation(Position position) {
        super(position);
    }

    /**
     * Creates multiwire simulation for the given block and position.
     */
    protected MultiWireBlockSimulation(IBlock blockId, Position position) {
        super(blockId, position);
    }

    /** Returns persistent multiwire state for a position. */
    public static MultiWireBlockSimulationState getState(Position position)
    {
        // Returns null when no state is stored; every caller here checks for that.
        return (MultiWireBlockSimulationState) GameFactory.getInstance().getWorld().getSimulationStorage(MultiWireBlockSimulation.class, position);
    }

    /** Stores persistent multiwire state for a position. */
    public static void setState(Position position, MultiWireBlockSimulationState state)
    {
        GameFactory.getInstance().getWorld().setSimulationStorage(MultiWireBlockSimulation.class, position, state);
    }

    /** Removes persistent multiwire state for a position. */
    public static void removeState(Position position)
    {
        GameFactory.getInstance().getWorld().removeSimulationStorage(MultiWireBlockSimulation.class, position);
    }

    @Override
    public void onContinue(IWorld world) {}

    @Override
    public void onRemove(IWorld world) {}

    @Override
    protected void cleanSimulationData() {}

    /** Schedules updates for adapters directly adjacent to the given world position. */
    protected static void scheduleNeighborAdapters(IWorld world, Position center)
    {
        // Adapters hold references to segment objects, so they must re-run their sync whenever
        // segments are created, merged or dissolved.
        for (Position.Direction dir : Position.Direction.values()) {
            Position p = center.getAroundSpecificBlockPosition(dir);
            WorldBlockProvider prov = world.getBlockAtWorldPosition(p);
            if (prov == null || !(prov.getBlock() instanceof MultiWireAdapterBlock)) continue;
            world.scheduleSimulation(p, MultiWireAdapterSimulation::new);
        }
    }

    /** Inserts/connects a multiwire block into all present channels. */
    protected static void addMultiWireBlock(WorldBlockProvider blockProv)
    {
        if (blockProv == null) return;
        if (!(blockProv.getBlock() instanceof MultiWireBlock wireBlock)) return;
        MultiWireBlockSimulationState state = getState(blockProv.getPosition());
        // First sighting of this wire: a state with one slot per channel is created and stored
        // before segments are filled in.
        if (state == null) {
            state = new MultiWireBlockSimulationState(MultiWireBlockSimulationState.CHANNELS);
            setState(blockProv.getPosition(), state);
        }
        IWorld world = blockProv.getWorld();
        for (int channel = 0; channel < MultiWireBlockSimulationState.CHANNELS; channel++) {
            MultiWireSegment ownSegment = state.getSegment(channel);
            // After a removal, other wires' slots are emptied by removeSegment, so a re-added wire
            // starts with a fresh single-wire segment here.
            if (ownSegment == null) {
                ownSegment = new MultiWireSegment(blockProv);
                state.setSegment(channel, ownSegment);
            } else {
                ownSegment.add(blockProv);
            }
            for (Position.Direction dir : wireBlock.getConnectableDirections()) {
                Position neighborPos = blockProv.getPosition().getAroundSpecificBlockPosition(dir);
                WorldBlockProvider neighborProv = world.getBlockAtWorldPosition(neighborPos);
                if (neighborProv == null || !(neighborProv.getBlock() instanceof MultiWireBlock)) continue;
                MultiWireBlockSimulationState neighborState = MultiWireBlockSimulation.getState(neighborPos);
                // A neighbour without state is skipped here; it joins when its own Add runs.
                if (neighborState == null) continue;
                MultiWireSegment neighborSegment = neighborState.getSegment(channel);
                if (neighborSegment == null || ownSegment == neighborSegment) continue;
                // The snapshot is taken before merge, so the positions that referenced the
                // absorbed segment are known whatever merge does to it. Example: new wire A has
                // segment {A} and neighbour B is in {B, C}; after the merge A's segment holds A, B
                // and C, and B and C are repointed to it.
                Set<Position> oldPositions = new HashSet<>(neighborSegment.getWirePositions());
                ownSegment.merge(neighborSegment);
                MultiWireBlockSimulation.replaceSegmentReferences(oldPositions, neighborSegment, ownSegment, channel);
            }
        }
        MultiWireBlockSimulation.scheduleNeighborAdapters(world, blockProv.getPosition());
    }

    /** Detaches a multiwire block from its channel segments and schedules the remaining wires of those segments to be re-added. */
    protected static void removeMultiWireBlock(WorldBlockProvider blockProv)
    {
        if (blockProv == null) return;
        if (!(blockProv.getBlock() instanceof MultiWireBlock)) return;
        IWorld world = blockProv.getWorld();
        Position removedPos = blockProv.getPosition();
        MultiWireBlockSimulationState state = getState(removedPos);
        if (state == null) return;
        // Each channel's segment is dissolved as a whole rather than split in place. For example,
        // removing B from A-B-C empties A's and C's slots and schedules Add for both; since they
        // are not adjacent, each rebuilds a separate segment.
        for (int channel = 0; channel < state.size(); channel++) {
            MultiWireSegment segment = state.getSegment(channel);
            if (segment == null) continue;
            // Copied before remove, because the remaining positions are still needed after B
            // leaves the segment.
            List<Position> affectedPositions = new ArrayList<>(segment.getWirePositions());
            segment.remove(blockProv);
            for (Position p : affectedPositions) {
                if (p.equals(removedPos)) continue;
                MultiWireBlockSimulationState otherState = MultiWireBlockSimulation.getState(p);
                if (otherState == null) continue;
                otherState.removeSegment(channel, segment);
                world.scheduleSimulation(p, MultiWireBlockSimulation.Add::new);
            }
            // Connections are always released; the re-added wires keep no reference to this
            // segment.
            segment.disconnectAll();
        }
        // State removal comes after the channel loop, because that loop reads this state.
        MultiWireBlockSimulation.removeState(removedPos);
        MultiWireBlockSimulation.scheduleNeighborAdapters(world, removedPos);
        // Adjacent wires are re-added too, covering neighbours that were not in the dissolved
        // segments' position lists.
        for (Position.Direction dir : Position.Direction.values()) {
            Position p = removedPos.getAroundSpecificBlockPosition(dir);
            WorldBlockProvider neighborProv = world.getBlockAtWorldPosition(p);
            if (neighborProv != null && neighborProv.getBlock() instanceof MultiWireBlock) {
                world.scheduleSimulation(p, MultiWireBlockSimulation.Add::new);
            }
        }
    }

    /** Replaces a merged-old segment reference with the surviving segment. */
    private static void replaceSegmentReferences(Set<Position> positions, MultiWireSegment oldSegment, MultiWireSegment newSegment, int channel)
    {
        // Only slots still pointing at the absorbed segment on this channel are replaced; slots
        // already on another segment stay unchanged.
        for (Position pos : positions) {
            MultiWireBlockSimulationState state = MultiWireBlockSimulation.getState(pos);
            if (state == null) continue;
            if (state.getSegment(channel) == oldSegment) {
                state.setSegment(channel, newSegment);
            }
        }
    }

    public static class Add extends MultiWireBlockSimulation
    {
        /**
         * Creates addition simulation for a multiwire block position.
         */
        public Add(Position position) {
            super(MultiWireBlockSimulation.MULTIWIRE_BLOCK, position);
        }

        @Override
        public ISimulationResult simulate(IWorld world)
        {
            // Re-reads the block when run, so a wire broken after scheduling is skipped.
            this.blockProv = world.getBlockAtWorldPosition(this.position);
            if (this.blockProv != null && this.blockProv.getBlock() instanceof MultiWireBlock) {
                MultiWireBlockSimulation.addMultiWireBlock(this.blockProv);
                return this.endSimulation();
            }
            return this.endSimulation();
        }
    }

    public static class Remove extends MultiWireBlockSimulation
    {
        /**
         * Creates removal simulation for a multiwire block position.
         */
        public Remove(Position position) {
            super(position);
        }

        /**
         * Runs the removal directly on every update and then records the elapsed time on this
         * simulation.
         */
        @Override
        public ISimulationResult update(IWorld world, long deltaMillis)
        {
            ISimulationResult result = this.simulate(world);
            this.updateTime(deltaMillis);
            return result;
        }

        @Override
        public ISimulationResult simulate(IWorld world)
        {
            WorldBlockProvider existing = world.getBlockAtWorldPosition(this.position);
            if (existing != null) {
                // The broken wire is air by now, so it is detached as the multiwire it was.
                MultiWireBlockSimulation.removeMultiWireBlock(new WorldBlockProvider(world, this.position, MULTIWIRE_BLOCK));
            } else {
                // Nothing is at the position, so no state is detached. Adjacent adapters and wires
                // are still rescheduled to rebuild around the gap.
                MultiWireBlockSimulation.scheduleNeighborAdapters(world, this.position);
                for (Position.Direction dir : Position.Direction.values()) {
                    Position p = this.position.getAroundSpecificBlockPosition(dir);
                    WorldBlockProvider neighborProv = world.getBlockAtWorldPosition(p);
                    if (neighborProv == null || !(neighborProv.getBlock() instanceof MultiWireBlock)) continue;
                    world.scheduleSimulation(p, MultiWireBlockSimulation.Add::new);
                }
            }
            return this.endSimulation();
        }
    }
}
