/*
 * Defines a wire block with a single segment slot, 0, shared by all six sides. Segments live in a
 * WireBlockSimulationState from WireBlockSimulation. getWireSegments and setWireSegments use slot
 * 0 whatever direction is asked, and both tolerate a null state. Placing and removing schedule
 * WireBlockSimulation Add and Remove steps.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.render.EnergyWireRender;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.WireBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireBlockSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireSegment;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;

public class WireBlock extends EnergyBlock implements IWireBlock {

	protected RegionDescriptor hudIcon;

	public WireBlock() {
		// Drawing is delegated to EnergyWireRender.
		super(new EnergyWireRender());
		opacity = 0;
		tileColor = Color.DARK_GRAY;
		hudIcon = Assets.Regions.WIRE.descriptor();
	}
	

	/**
	 * Places the block in the world. Overridden to call {@link IWorld#scheduleSimulation(Position, SimulationSupplier)} with
	 * a {@link WireBlockSimulation.Add} as its simulation supplier.
	 */
	@Override
	public void place(IWorld world, Position position, byte orientationState) {
		super.place(world, position, orientationState);
		// The block is looked up at pos when the simulation runs, after super.place has stored it,
		// not captured now.
		world.scheduleSimulation(position, (pos) -> new WireBlockSimulation.Add(world.getBlockAtWorldPosition(pos)));
	}

	@Override
	public void removeBlock(WorldBlockProvider blockProvider) {
		// Removal goes through the block provider's scheduler, and the superclass is not called.
		blockProvider.scheduleSimulation((pos) -> new WireBlockSimulation.Remove(blockProvider));
	}

	@Override
	public void debugInfo(Position position, DebugItem debugItem) {
		WireBlockSimulationState simState = WireBlockSimulation.getWireSimulationState(position);
		// A missing state or an empty slot 0 ends the output early, so a wire with no simulation
		// data prints nothing.
		if(simState == null) return;
		WireSegment segment = simState.getSegment(0);
		if(segment == null) return;
		debugItem.printLine("Segment: ", segment);
		debugItem.printLine("Voltage: ", segment.getNode().getACVoltage());
		debugItem.printLine("Logic value: ", segment.getLogicValue());
		debugItem.printLine("Connections: ", segment.getNode().getConnections().size());
		debugItem.printLine("Logic connection: ", segment.getLogicConnection().getConnectedOutput(), segment.getLogicConnection().getConnectedInputs());
		debugItem.printLine("WireBlocks: ", segment.getWirePositions().size());
	}

	@Override
	public WireSegment[] getWireSegments(WorldBlockProvider blockProv, WireBlockSimulationState simState, Direction dir) {
		// The direction is ignored, so every side sees the same slot-0 segments. A null state
		// yields an empty array.
		if(simState == null) return new WireSegment[0];
		return simState.getSegments(0);
	}


	@Override
	public void setWireSegments(WorldBlockProvider blockProv, WireBlockSimulationState simState, Direction dir, WireSegment[] segments) {
		if(simState == null) return;
		// A write for any direction replaces slot 0 and so changes what every side sees. A null
		// state makes this a no-op.
		simState.setSegments(segments, 0);
	}


	@Override
	public Direction[] getAllWireSegmentDirections() {
		// All six faces are listed, matching the direction-independent slot.
		return new Direction[] {Direction.FRONT, Direction.BACK, Direction.LEFT, Direction.RIGHT, Direction.TOP, Direction.BOTTOM};
	}

	@Override
	public int getNumberOfSegments(WorldBlockProvider blockProv) {
		// One segment in total and per direction, consistent with slot 0 alone.
		return 1;
	}


	@Override
	public int getNumberOfSegments(WorldBlockProvider blockProv, Direction dir) {
		return 1;
	}


	@Override
	public RegionDescriptor getHudTexture() {
		return this.hudIcon;
	}

}
