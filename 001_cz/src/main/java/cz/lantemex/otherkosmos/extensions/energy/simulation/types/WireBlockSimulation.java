/*
 * Maintains the wire segments that join adjacent wire blocks into shared circuit nodes. Each wire
 * position keeps a WireBlockSimulationState in world simulation storage, keyed by this class.
 * addWireBlock walks every wire direction and reuses or merges neighbouring segments, and fills
 * any slot still empty with a new segment. It then notifies adjacent component and logic blocks
 * and queues a circuit solve for every segment. removeWireBlock disconnects each segment and
 * strips it from every wire position. It then re-adds the remaining wires so their segments are
 * rebuilt without this block. Add and Remove are one-shot simulations that wrap these two
 * operations.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.ILogicBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireBlockSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireSegment;
import cz.lantemex.otherkosmos.logicsolver.LogicOutput;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.annotations.RunOnLoad;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.Collection;
import java.util.LinkedList;

public abstract class WireBlockSimulation extends Simulation {
	
	/**
	 * Provider for the wire block this simulation acts on; Add and Remove pass it to the static
	 * operations.
	 */
	protected WorldBlockProvider blockProv;


	/**
	 * Private, so the nested Add and Remove are the only subclasses.
	 */
	private WireBlockSimulation(WorldBlockProvider blockProv) {
		super(blockProv.getBlockClass(), blockProv.getPosition());
		this.blockProv = blockProv;
	}

	
	/**
	 * Returns null when no state is stored for the position; callers check for this.
	 */
	public static WireBlockSimulationState getWireSimulationState(Position position) {
		return (WireBlockSimulationState)GameFactory.getInstance().getWorld().getSimulationStorage(WireBlockSimulation.class, position);
	}

	private static void setWireSimulationState(Position position, WireBlockSimulationState state) {
		GameFactory.getInstance().getWorld().setSimulationStorage(WireBlockSimulation.class, position, state);
	}
	
	private static void removeWireSimulationState(Position position) {
		GameFactory.getInstance().getWorld().removeSimulationStorage(WireBlockSimulation.class, position);
	}
	
	public static void addWireBlock(WorldBlockProvider blockProv) {
		addWireBlock(blockProv, null);
	}
	
	/**
	 * skip is a neighbour position to ignore; removeWireBlock passes the removed block's position
	 * so the rebuilt wires do not link back to it. A null skip never matches, so nothing is
	 * skipped.
	 */
	public static void addWireBlock(WorldBlockProvider blockProv, Position skip) {
		if (blockProv == null || !(blockProv.getBlock() instanceof IWireBlock))
			return;
		IWireBlock wireBlock = (IWireBlock)blockProv.getBlock();
		
		// Get all wire segments
		LinkedList<Position> componentBlocks = new LinkedList<Position>();
		LinkedList<Position> logicBlocks = new LinkedList<Position>();
		WireBlockSimulationState wireSimState = getWireSimulationState(blockProv.getPosition());
		// State is created lazily, with one slot per segment the block reports.
		if (wireSimState == null) {
			wireSimState = new WireBlockSimulationState(wireBlock.getNumberOfSegments(blockProv));
			setWireSimulationState(blockProv.getPosition(), wireSimState);
		}
		for (Position.Direction dir : wireBlock.getAllWireSegmentDirections()) {
			// Slot i here pairs with slot i of the neighbour's opposite-direction array, and the
			// two are compared only when the array lengths match.
			WireSegment[] segments = wireBlock.getWireSegments(blockProv, wireSimState, dir);
			Position p = blockProv.getPosition().getAroundSpecificBlockPosition(dir);
			if (p.equals(skip)) continue;
			WorldBlockProvider neighborBlockProv = blockProv.getWorld().getBlockAtWorldPosition(p);
			if (neighborBlockProv == null) continue;
			IBlock neighborBlock = neighborBlockProv.getBlock();
			if (neighborBlock instanceof IComponentBlock)
				componentBlocks.add(p);
			if (neighborBlock instanceof ILogicBlock)
				logicBlocks.add(p);
			if (neighborBlock instanceof IWireBlock) {
				WireSegment[] neighborSegments = ((IWireBlock)neighborBlock).getWireSegments(
						neighborBlockProv, getWireSimulationState(neighborBlockProv.getPosition()), dir.getOpposite());
				if (neighborSegments != null && segments.length == neighborSegments.length) {
					for (int i = 0; i < segments.length; i++) {
						if (neighborSegments[i] == null)
							continue;
						// An empty slot adopts the neighbour's segment, and this block is
						// registered in it.
						if (segments[i] == null) {
							GameFactory.getInstance().getDebug().console("WireBlockSimulation: Add to existing segment.");
							segments[i] = neighborSegments[i];
							segments[i].add(blockProv);
							continue;
						}
						// The slot may already hold the neighbour's segment, for example when it
						// was reached through another direction.
						if (segments[i] == neighborSegments[i])
							continue;
						
						LogicOutput segLogOut = segments[i].getLogicConnection().getConnectedOutput();
						LogicOutput neighborSegLogOut = neighborSegments[i].getLogicConnection().getConnectedOutput();
						// Merging is refused only when both segments have a connected output and
						// those outputs differ.
						if (segLogOut != null && neighborSegLogOut != null && segLogOut != neighborSegLogOut) {
							// There is LogicOutput collision, do not merge segments
							blockProv.changeBlockClass(AirBlock.class);
							blockProv.setAsChanged();
							blockProv.getWorld().changeBlockInWorldConcurrently(blockProv.getPosition(), blockProv);
							GameFactory.getInstance().getDebug().console("WireBlockSimulation: Abort merge, remove block.");
							removeWireBlock(blockProv);
							return;
						}
						
						// Merge segments
						Collection<Position> neighborComponentBlocks = neighborSegments[i].getComponentPositions();
						segments[i].addAll(blockProv.getWorld(), neighborComponentBlocks);
						componentBlocks.addAll(neighborComponentBlocks);
						GameFactory.getInstance().getDebug().console("EnergyBlockSimulation: Merge segments.");
						segments[i].merge(blockProv.getWorld(), neighborSegments[i]);
					}
				}
			}
			// The array, possibly changed, is written back for this direction.
			wireBlock.setWireSegments(blockProv, wireSimState, dir, segments);
		}
		
		// Complete wire segment
		// We need to add new segment for the rest items
		WireSegment[] segments = wireSimState.getAll();
		for (int i = 0; i < segments.length; i++) {
			if (segments[i] == null) {
				GameFactory.getInstance().getDebug().console("WireBlockSimulation: Create new segment.");
				segments[i] = new WireSegment(blockProv, i);
				wireSimState.setSegment(i, segments[i]);
			}
		}
		
		// Update connected clients
		for (Position comBlockPos : componentBlocks) {
			IWorld world = blockProv.getWorld();
			// The block class is read when the scheduled simulation is created, not now.
			world.scheduleSimulation(comBlockPos, pos -> {
				WorldBlockProvider comBlockProv = world.getBlockAtWorldPosition(pos);
				return new ComponentBlockSimulation.Update(comBlockProv.getBlockClass(), pos);
			});
		}
		for (Position logicBlockPos : logicBlocks) {
			// Logic blocks are updated at once, while component blocks are only scheduled.
			LogicBlockSimulation.updateLogicBlock(blockProv.getWorld().getBlockAtWorldPosition(logicBlockPos));
		}
		
		// Solve
		for (WireSegment segment : wireSimState.getAll()) {
			createSolveSimulation(blockProv, segment);
		}
		
		GameFactory.getInstance().getDebug().console("WireBlockSimulation: Done.");
	}


	public static void removeWireBlock(WorldBlockProvider blockProv) {
		GameFactory.getInstance().getDebug().console("EnergyBlockSimulation: removeWireBlock");
		WireBlockSimulationState simState = getWireSimulationState(blockProv.getPosition());
		if (simState == null)
			return;
		for (WireSegment segment : simState.getAll()) {
			if (segment == null)
				continue;

			// Disconnect
			LinkedList<AbstractTerminal> terminals = new LinkedList<AbstractTerminal>();
			// Terminals are gathered into a separate list first, so the disconnect loop does not
			// iterate getConnections() directly.
			for (AbstractTerminal terminal : segment.getNode().getConnections()) {
				terminals.add(terminal);
			}
			for (AbstractTerminal terminal : terminals) {
				terminal.disconnect();
			}
			segment.getLogicConnection().disconnectAll();
			
			// Remap
			for (Position p : segment.getWirePositions()) {
				WireBlockSimulationState wireSimState = getWireSimulationState(p);
				if (wireSimState != null)
					wireSimState.removeWireSegment(segment);
			}
			segment.remove(blockProv);
			// Each remaining wire is re-added with this block's position as skip, which may merge
			// them back into new shared segments.
			for (Position p : segment.getWirePositions()) {
				addWireBlock(blockProv.getWorld().getBlockAtWorldPosition(p), blockProv.getPosition());
			}
			
			// Remove empty circuit
			Circuit c = segment.getNode().getCircuit();
			// The circuit context is dropped only when the segment has no wires, the circuit has
			// no elements, and its single node is this segment's node.
			if (segment.getWirePositions().isEmpty() && c.getElements().size() == 0 && c.getNodes().size() == 1 && c.getNodes().iterator().next() == segment.getNode()) {
				CircuitSimulation.removeCircuitContext(c.getCircuitContext());
			}
		}
		// Storage for this position is removed last, after every segment is handled.
		removeWireSimulationState(blockProv.getPosition());
	}
	
	/**
	 * Returns the result of queueBehaviour. seg.getNode().getCircuit() is read only when the
	 * simulation is created, so a merge in between uses the merged circuit.
	 */
	public static boolean createSolveSimulation(WorldBlockProvider blockProv, final WireSegment seg) {
		return blockProv.getWorld().getSimulationManager().queueBehaviour(blockProv.getPosition(), new IBehaviour() {
			@Override
			public ISimulation createSimulation(Position position) {
				return new CircuitSimulation(position, seg.getNode().getCircuit().getCircuitContext());
			}
		});
	}
	
	@RunOnLoad
	public static void onLoad(IWorld world, WireBlockSimulationState state, Position pos) {
		for (WireSegment segment : state.getAll()) {
			if (segment == null) {
				world.scheduleSimulation(pos, p -> new Add(world.getBlockAtWorldPosition(p)));
				return;
			}
		}
	}

	@Override
	public ISimulationResult update(IWorld world, long deltaMillis) {
		// Every update runs simulate, then adds the elapsed time to runningTime.
		ISimulationResult res = simulate(world);
		runningTime += deltaMillis;
		return res;
	}

	@Override
	public void onContinue(IWorld world) {
	}

	@Override
	public void onRemove(IWorld world) {
	}

	@Override
	protected void cleanSimulationData() {
	}

	/** Calculates which wire segment could physically be connected with other and calculates its circuits */
	public static class Add extends WireBlockSimulation {

		public Add(WorldBlockProvider blockProv) {
			super(blockProv);
		}

		@Override
		public ISimulationResult simulate(IWorld world) {
			// Runs the whole add once and ends; any further work happens in the simulations it
			// schedules.
			addWireBlock(blockProv);
			return endSimulation();
		}

		
	}
	
	/**
	 * One-shot simulation that runs removeWireBlock for its block and then ends.
	 */
	public static class Remove extends WireBlockSimulation {

		public Remove(WorldBlockProvider blockProv) {
			super(blockProv);
		}

		@Override
		public ISimulationResult simulate(IWorld world) {
			removeWireBlock(blockProv);
			return endSimulation();
		}
	}
}
