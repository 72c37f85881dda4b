package cz.lantemex.otherkosmos.extensions.energy.simulation.types;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.ILogicBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireAdapterBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireSegment;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.LogicInput;
import cz.lantemex.otherkosmos.logicsolver.LogicOutput;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.HashSet;
import java.util.Objects;

/**
 * The logic block simulation entity, which initializes logic components and logic connections.
 */
public abstract class LogicBlockSimulation extends Simulation {

	public LogicBlockSimulation(IBlock blockId, Position position) {
		super(blockId, position);
	}

	/**
	 * Only the first segment is ever used; a null or empty array means the side has no segment,
	 * and the caller then skips the connection.
	 */
	private static WireSegment getPreferredSegment(WireSegment[] segments) {
		if (segments == null || segments.length == 0) {
			return null;
		} else {
			return segments[0];
		}
	}

	/**
	 * Initialize a new logic component for the provided ILogicBlock and connect
	 * it with the corresponding wires.
	 * 
	 * @param blockProv provider of the logic block to update
	 */
	public static void updateLogicBlock(WorldBlockProvider blockProv) {
		GameFactory.getInstance().getDebug().console("LogicBlockSimulation: Update logic block.");
		if (!(blockProv.getBlock() instanceof ILogicBlock)) {
			return;
		}
		ILogicBlock logicBlock = (ILogicBlock) blockProv.getBlock();
		
		/*** Get or create the logic component ***/
		LogicDevice device = LogicDeviceSimulation.getLogicDevice(blockProv.getPosition());
		// The device is created once per position and then reused, so a repeated update only
		// re-checks connections instead of building a second device.
		if (device == null) {
			device = logicBlock.createLogicDevice(blockProv);
			// The position is stored as user data so that devices returned from connect and
			// disconnect can be mapped back to a world position for rescheduling.
			device.setUserData(blockProv.getPosition());
			LogicDeviceSimulation.setLogicDevice(blockProv.getPosition(), device);
		}
		
		/*** Connect all inputs with connected wires ***/
		HashSet<LogicDevice> cyclicDependencies = new HashSet<>(); // All dependent devices
		// Inputs are wired before outputs, so an early return on an invalid output leaves inputs
		// connected only until removeLogicBlock below detaches them.
		for (Position.Direction side : logicBlock.getInputSides(blockProv)) {
			LogicInput input = logicBlock.getLogicInput(blockProv, device, side);
			Position neighborPosition = blockProv.getPosition().getAroundSpecificBlockPosition(side);
			WorldBlockProvider neighborBlockProv = blockProv.getWorld().getBlockAtWorldPosition(neighborPosition);
			if (neighborBlockProv != null) {
				IBlock neighborBlock = neighborBlockProv.getBlock();
				if (neighborBlock instanceof IWireBlock) {
					WireSegment[] segments = ((IWireBlock) neighborBlock).getWireSegments(
							neighborBlockProv, WireBlockSimulation.getWireSimulationState(neighborPosition),
							side.getOpposite());
					WireSegment prefSegment = getPreferredSegment(segments);
					// Connect the input and collect the affected devices
					if (prefSegment != null && !prefSegment.getLogicConnection().getConnectedInputs().contains(input)) {
						cyclicDependencies.addAll(prefSegment.getLogicConnection().connect(input));
						prefSegment.add(blockProv);
					}
				} else if (neighborBlock instanceof ILogicBlock) {
					LogicDevice neighborLogicDevice = LogicDeviceSimulation.getLogicDevice(neighborPosition);
					// A neighbour whose device does not exist yet is skipped; its own update
					// connects to this block later from its output side.
					if (neighborLogicDevice != null) {
						LogicOutput neighborOutput = ((ILogicBlock) neighborBlock)
								.getLogicOutput(neighborBlockProv, neighborLogicDevice, side.getOpposite());
						if (!neighborOutput.getConnectedInputs().contains(input)) {
							cyclicDependencies.addAll(neighborOutput.connect(input));
						}
					}
				} else {
					// Any other neighbour means nothing drives this side, so a stale link left
					// from an earlier wire or block is cleared.
					cyclicDependencies.addAll(input.disconnect());
				}
			}
		}

		/*** Connect all outputs to connected wires ***/
		for (Position.Direction side : logicBlock.getOutputSides(blockProv)) {
			LogicOutput output = logicBlock.getLogicOutput(blockProv, device, side);
			Position neighborPosition = blockProv.getPosition().getAroundSpecificBlockPosition(side);
			WorldBlockProvider neighborBlockProv = blockProv.getWorld().getBlockAtWorldPosition(neighborPosition);
			if (neighborBlockProv != null) {
				IBlock neighborBlock = neighborBlockProv.getBlock();
				if (neighborBlock instanceof IWireBlock) {
					WireSegment[] segments = ((IWireBlock) neighborBlock).getWireSegments(
							neighborBlockProv, WireBlockSimulation.getWireSimulationState(neighborPosition),
							side.getOpposite());
					WireSegment prefSegment = getPreferredSegment(segments);
					// Connect the output unless it is already connected to the segment
					if (prefSegment != null && prefSegment.getLogicConnection().getConnectedOutput() != output) {
						// Another output already drives this wire: invalid placement
						if (prefSegment.getLogicConnection().getConnectedOutput() != null) {
							removeLogicBlock(blockProv);
							// Replace the block with air
							blockProv.changeBlockClass(AirBlock.class);
							// The change is flagged and pushed to the world after the device has
							// been removed.
							blockProv.setAsChanged();
							blockProv.getWorld().changeBlockInWorldConcurrently(blockProv.getPosition(), blockProv);
							// The return skips scheduling of dependents; removeLogicBlock has
							// already scheduled the devices it disconnected.
							return;
						}
						cyclicDependencies.addAll(prefSegment.getLogicConnection().connect(output));
						prefSegment.add(blockProv);
					}
				} else if (neighborBlock instanceof ILogicBlock) {
					// Unlike the input side, the neighbour device is not null-checked here, so
					// getLogicInput receives whatever the lookup returns.
					LogicInput neighborInput = ((ILogicBlock) neighborBlock).getLogicInput(neighborBlockProv,
							LogicDeviceSimulation.getLogicDevice(neighborPosition), side.getOpposite());
					if (neighborInput.getConnectedOutput() != output) {
						cyclicDependencies.addAll(neighborInput.connect(output));
					}
				} else {
					cyclicDependencies.addAll(output.disconnectAll());
				}
			}
		}
		
		/*** Update all affected devices ***/
		for (LogicDevice d : cyclicDependencies) {
			Object ud = d.getUserData();
			// Devices without a Position as user data cannot be located in the world, so they are
			// left unscheduled.
			if (d.isUpdateNeeded() && ud instanceof Position) {
				GameFactory.getInstance().getWorld().scheduleSimulation((Position) ud,
						(pos) -> new LogicDeviceSimulation(pos));
			}
		}
		// A device that feeds back into itself may not show up in the affected set, so it is
		// scheduled explicitly.
		if (device.hasCyclicDependencies()) {
			// The device depends on itself, so simulate it as well
			GameFactory.getInstance().getWorld().scheduleSimulation(
					blockProv.getPosition(), (pos) -> new LogicDeviceSimulation(pos));
		}
		// Let neighbouring MultiWireAdapters react to the change
		scheduleNeighborMultiWireAdapters(blockProv.getWorld(), blockProv.getPosition());
		GameFactory.getInstance().getDebug().console("LogicBlockSimulation: Done");
	}

	/**
	 * Disconnect and remove the logic component for the given ILogicBlock.
	 * 
	 * @param blockProv provider of the logic block to remove
	 */
	public static void removeLogicBlock(WorldBlockProvider blockProv) {
		GameFactory.getInstance().getDebug().console("LogicBlockSimulation: Remove logic block.");
		IBlock block = blockProv.getBlock();
		if (!(block instanceof ILogicBlock)) {
			return;
		}
		ILogicBlock componentBlock = (ILogicBlock) block;

		// The device may be null if it was never created; it is passed on to getLogicInput and
		// getLogicOutput unchanged.
		LogicDevice device = LogicDeviceSimulation.getLogicDevice(blockProv.getPosition());
		
		/*** Disconnect all inputs from all connected wires ***/
		HashSet<LogicDevice> cyclicDependencies = new HashSet<>();
		for (Position.Direction side : componentBlock.getInputSides(blockProv)) {
			LogicInput input = componentBlock.getLogicInput(blockProv, device, side);
			WorldBlockProvider aroundBlockProv = blockProv.getWorld()
					.getBlockAtWorldPosition(blockProv.getPosition().getAroundSpecificBlockPosition(side));
			IBlock aroundBlock = aroundBlockProv != null ? aroundBlockProv.getBlock() : null;
			if (aroundBlock instanceof IWireBlock) {
				IWireBlock wireBlock = (IWireBlock) aroundBlock;
				// Disconnect every connection attached to the side
				// (multiple connections may be attached to the same side)
				for (WireSegment seg : wireBlock.getWireSegments(aroundBlockProv,
						WireBlockSimulation.getWireSimulationState(aroundBlockProv.getPosition()), side.getOpposite())) {
					if (seg != null) {
						cyclicDependencies.addAll(seg.getLogicConnection().disconnect(input));
						seg.remove(blockProv);
					}
				}
			} else if (aroundBlock instanceof ILogicBlock) {
				// A logic block next to this one was linked to it directly, without a wire
				cyclicDependencies.addAll(input.disconnect());
			}
		}
		
		/*** Disconnect all outputs from all connected wires */
		for (Position.Direction side : componentBlock.getOutputSides(blockProv)) {
			LogicOutput output = componentBlock.getLogicOutput(blockProv, device, side);
			WorldBlockProvider aroundBlockProv = blockProv.getWorld()
					.getBlockAtWorldPosition(blockProv.getPosition().getAroundSpecificBlockPosition(side));
			IBlock aroundBlock = aroundBlockProv != null ? aroundBlockProv.getBlock() : null;
			if (aroundBlock instanceof IWireBlock) {
				IWireBlock wireBlock = (IWireBlock) aroundBlock;
				// Disconnect every connection attached to the side
				// (multiple connections may be attached to the same side)
				for (WireSegment seg : wireBlock.getWireSegments(aroundBlockProv,
						WireBlockSimulation.getWireSimulationState(aroundBlockProv.getPosition()), side.getOpposite())) {
					if (seg != null) {
						cyclicDependencies.addAll(seg.getLogicConnection().disconnect(output));
						seg.remove(blockProv);
					}
				}
			} else if (aroundBlock instanceof ILogicBlock) {
				cyclicDependencies.addAll(output.disconnectAll());
			}
		}
		
		// Remove the logic device
		LogicDeviceSimulation.removeLogicDevice(blockProv.getPosition());
		
		// Adapters are scheduled after the device is removed, so when they run they no longer see
		// this block's device.
		scheduleNeighborMultiWireAdapters(blockProv.getWorld(), blockProv.getPosition());
		
		/*** Update all affected devices ***/
		for (LogicDevice d : cyclicDependencies) {
			Object ud = d.getUserData();
			if (d.isUpdateNeeded() && ud instanceof Position) {
				GameFactory.getInstance().getWorld().scheduleSimulation((Position) ud,
						(pos) -> new LogicDeviceSimulation(pos));
			}
		}
	}

	/****** RUNNERS ******/
	
	@Override
	public void onContinue(IWorld world) {}

	@Override
	public void onRemove(IWorld world) {}

	@Override
	protected void cleanSimulationData() {}

	@Override
	public int hashCode() {
		return Objects.hash(position.getIntX(), position.getIntY(), position.getIntZ(), getClass());
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (getClass() != other.getClass())
			return false;
		// Positions are compared by reference, so two equal coordinates held in different Position
		// objects are not equal, even though hashCode hashes by coordinates.
		return position == ((LogicBlockSimulation) other).position;
	}

	/**
	 * Creates or updates the logic device of the block and its connections.
	 */
	public static class Update extends LogicBlockSimulation {

		/**
		 * When true, connections are built without propagating logic state; this is used when a
		 * world is loaded.
		 */
		private final boolean skipUpdate;

		public Update(IBlock blockId, Position position) {
			this(blockId, position, false);
		}

		public Update(IBlock blockId, Position position, boolean skipUpdate) {
			super(blockId, position);
			this.skipUpdate = skipUpdate;
		}

		@Override
		public ISimulationResult simulate(IWorld world) {
			WorldBlockProvider block = new WorldBlockProvider(world, position, blockProvider);
			if (skipUpdate) {
				// Do not update the device so that all wires and logic connections
				// are set-up without propagation of the logic state
				LogicDevice.setUpdateOnConnectionDisabled(true);
			}
			updateLogicBlock(block);
			if (skipUpdate) {
				LogicDevice.setUpdateOnConnectionDisabled(false);
			}
			return endSimulation();
		}
	}

	/**
	 * Removes the logic device.
	 */
	public static class Remove extends LogicBlockSimulation {

		public Remove(WorldBlockProvider blockProv) {
			super(blockProv.getBlockClass(), blockProv.getPosition());
			blockProvider = blockProv;
		}

		@Override
		public ISimulationResult simulate(IWorld world) {
			WorldBlockProvider block = new WorldBlockProvider(world, position, blockProvider);
			removeLogicBlock(block);
			return endSimulation();
		}

		@Override
		public ISimulationResult update(IWorld world, long deltaMillis) {
			ISimulationResult result = simulate(world);
			updateTime(deltaMillis);
			return result;
		}
	}
	
	/**
	 * Schedules simulations of all neighbouring MultiWireAdapterBlocks.
	 */
	private static void scheduleNeighborMultiWireAdapters(IWorld world, Position center) {
		for (Position.Direction dir : Position.Direction.values()) {
			Position p = center.getAroundSpecificBlockPosition(dir);
			WorldBlockProvider prov = world.getBlockAtWorldPosition(p);
			if (prov != null && prov.getBlock() instanceof MultiWireAdapterBlock) {
				world.scheduleSimulation(p, MultiWireAdapterSimulation::new);
			}
		}
		
	}
}
