package cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.ILogicBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireAdapterBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.MultiWireAdapterSimulation;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.LogicInput;
import cz.lantemex.otherkosmos.logicsolver.LogicOutput;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents a logical segment within a single multi-wire channel.
 * Keeps track of participating wire and logic block positions, as well as logic connections.
 */
public class MultiWireSegment {

    // Logic connection state for this channel
    private LogicOutput connectedOutput;
    private final Set<LogicInput> connectedInputs = new HashSet<>();

    // Keep track of participating positions
    private final Set<Position> wireBlocks = new HashSet<>();
    private final Set<Position> logicBlocks = new HashSet<>(); // adapters or other logic blocks

    public MultiWireSegment() {
    }

    public MultiWireSegment(WorldBlockProvider blockProv) {
        add(blockProv);
    }

    /**
     * Schedules an adapter simulation for every adapter next to any wire or logic block of this
     * segment, so the adapters pick up a changed output. Adapters next to several blocks are
     * scheduled more than once.
     */
    private void scheduleConnectedAdapters() {
        IWorld world = GameFactory.getInstance().getWorld();
        for (Position pos : wireBlocks) {
            for (Position.Direction dir : Position.Direction.values()) {
                Position neighbor = pos.getAroundSpecificBlockPosition(dir);
                WorldBlockProvider prov = world.getBlockAtWorldPosition(neighbor);
                if (prov != null && prov.getBlock() instanceof MultiWireAdapterBlock) {
                    world.scheduleSimulation(neighbor, MultiWireAdapterSimulation::new);
                }
            }
        }
        for (Position pos : logicBlocks) {
            for (Position.Direction dir : Position.Direction.values()) {
                Position neighbor = pos.getAroundSpecificBlockPosition(dir);
                WorldBlockProvider prov = world.getBlockAtWorldPosition(neighbor);
                if (prov != null && prov.getBlock() instanceof MultiWireAdapterBlock) {
                    world.scheduleSimulation(neighbor, MultiWireAdapterSimulation::new);
                }
            }
        }
    }

    /**
     * Connects a LogicInput to this segment.
     * @param input the input to connect
     * @return cyclic dependencies created by this connection
     */
    public Collection<LogicDevice> connect(LogicInput input) {
        if(input == null) return Collections.emptyList();

        // Returns early only when the input is already tracked and already driven by the current
        // output; otherwise it is connected again.
        if(connectedInputs.contains(input) && input.getConnectedOutput() == connectedOutput) return Collections.emptyList();

        connectedInputs.add(input);

        // If we already have an output, propagate it to the new input
        if (connectedOutput != null) return connectedOutput.connect(input);

        // No output yet. Nothing to connect, but the input is now "tracked".
        return Collections.emptyList();
    }

    /**
     * Connects a LogicOutput to this segment.
     * @param output the output to connect
     * @return cyclic dependencies created by this connection
     */
    public Collection<LogicDevice> connect(LogicOutput output) {
        if(output == null) return Collections.emptyList();

        HashSet<LogicDevice> cyclicDependencies = new HashSet<>();

        // Reconnecting the same output does nothing and does not schedule adapters.
        if (connectedOutput == output) return cyclicDependencies;

        // If we already have a different output, move our inputs from it to the new one
        if (connectedOutput != null) {
            // Iterates over a copy so that disconnect or connect callbacks cannot change the set
            // while it is looped over.
            ArrayList<LogicInput> currentInputs = new ArrayList<>(connectedInputs);
            for (LogicInput input : currentInputs) {
                // Each input is disconnected from the old output before being connected to the new
                // one, so no input is driven by both at once.
                cyclicDependencies.addAll(connectedOutput.disconnect(input));
                cyclicDependencies.addAll(output.connect(input));
            }
        } else {
            // We had no output, so just connect the new one to all existing inputs
            for (LogicInput input : connectedInputs) {
                cyclicDependencies.addAll(output.connect(input));
            }
        }
        connectedOutput = output;
        scheduleConnectedAdapters();
        // Only devices that still need an update are reported as cyclic dependencies.
        cyclicDependencies.removeIf(d -> !d.isUpdateNeeded());
        return cyclicDependencies;
    }

    /**
     * Disconnects a LogicInput from this segment.
     * @param input the input to disconnect
     * @return cyclic dependencies created by this disconnection
     */
    public Collection<LogicDevice> disconnect(LogicInput input) {
        if(input == null) return Collections.emptyList();

        // An input that was never tracked is ignored, even if an output is present.
        if(!connectedInputs.remove(input)) return Collections.emptyList();

        if(connectedOutput != null) return connectedOutput.disconnect(input);

        return Collections.emptyList();
    }

    /**
     * Disconnects a LogicOutput from this segment.
     * @param output the output to disconnect
     * @return cyclic dependencies created by this disconnection
     */
    public Collection<LogicDevice> disconnect(LogicOutput output) {
        // Another output, or null, leaves the segment unchanged and reports nothing.
        if(output != null && connectedOutput == output) {
            HashSet<LogicDevice> cyclicDependencies = new HashSet<>();

            ArrayList<LogicInput> currentInputs = new ArrayList<>(connectedInputs);
            for (LogicInput input : currentInputs) {
                cyclicDependencies.addAll(connectedOutput.disconnect(input));
            }

            // Inputs stay tracked after the output goes, so a later output reconnects them.
            connectedOutput = null;

            scheduleConnectedAdapters();
            cyclicDependencies.removeIf(d -> !d.isUpdateNeeded());
            return cyclicDependencies;
        }
        return Collections.emptyList();
    }

    /**
     * Completely disconnects all inputs and outputs from this segment.
     * @return cyclic dependencies created by this disconnection
     */
    public Collection<LogicDevice> disconnectAll() {
        HashSet<LogicDevice> cyclicDependencies = new HashSet<>();

        if(connectedOutput != null) {
            ArrayList<LogicInput> currentInputs = new ArrayList<>(connectedInputs);
            for (LogicInput input : currentInputs) {
                cyclicDependencies.addAll(connectedOutput.disconnect(input));
            }
            connectedOutput = null;
        }

        // Unlike disconnect(LogicOutput), this also forgets every input.
        connectedInputs.clear();

        scheduleConnectedAdapters();
        cyclicDependencies.removeIf(d -> !d.isUpdateNeeded());
        return cyclicDependencies;
    }

    /**
     * Blocks that are neither wires, adapters nor logic blocks are ignored.
     */
    public void add(WorldBlockProvider blockProv) {
        if (blockProv == null) return;
        if (blockProv.getBlock() instanceof MultiWireBlock) {
            wireBlocks.add(blockProv.getPosition());
        } else if (blockProv.getBlock() instanceof MultiWireAdapterBlock) {
            logicBlocks.add(blockProv.getPosition());
        } else if (blockProv.getBlock() instanceof ILogicBlock) {
            logicBlocks.add(blockProv.getPosition());
        }
    }

    public void remove(WorldBlockProvider blockProv) {
        if (blockProv == null) return;
        // The position is removed from both sets because the block type may already be gone.
        wireBlocks.remove(blockProv.getPosition());
        logicBlocks.remove(blockProv.getPosition());
    }

    /**
     * Reuses the current segment (this) as union of this + other.
     */
    public void merge(MultiWireSegment other) {
        if (other == null || other == this) return;
        wireBlocks.addAll(other.wireBlocks);
        logicBlocks.addAll(other.logicBlocks);

        // Transfer connections from other to this
        for (LogicInput input : new ArrayList<>(other.connectedInputs)) {
            connect(input);
        }
        if (other.connectedOutput != null) {
            if (connectedOutput == null) {
                connect(other.connectedOutput);
            } else if (connectedOutput != other.connectedOutput) {
                // Segments driven by two different outputs cannot be merged
                throw new IllegalStateException("Cannot merge MultiWireSegments with different outputs.");
            }
        }

        // Empties other so it holds nothing in the same world cells as this.
        other.connectedInputs.clear();
        other.connectedOutput = null;
        other.wireBlocks.clear();
        other.logicBlocks.clear();
    }

    public LogicOutput getConnectedOutput() {
        return connectedOutput;
    }

    public Set<LogicInput> getConnectedInputs() {
        return Collections.unmodifiableSet(connectedInputs);
    }

    public Set<Position> getWirePositions() {
        return Collections.unmodifiableSet(wireBlocks);
    }

    public Set<Position> getLogicPositions() {
        return Collections.unmodifiableSet(logicBlocks);
    }

    public boolean getLogicValue() {
        // A segment with no output reads as false.
        return connectedOutput != null && connectedOutput.getValue();
    }

    /**
     * True only with no output, no inputs and no positions.
     */
    public boolean isEmpty() {
        return connectedOutput == null && connectedInputs.isEmpty() && wireBlocks.isEmpty() && logicBlocks.isEmpty();
    }

    @Override
    public String toString() {
        return "MultiWireSegment{" +
                "value=" + getLogicValue() +
                ", output=" + connectedOutput +
                ", inputs=" + connectedInputs.size() +
                ", wireBlocks=" + wireBlocks.size() +
                ", logicBlocks=" + logicBlocks.size() + // blocks with logic connections (adapters and other logic blocks)
                '}';
    }
}
