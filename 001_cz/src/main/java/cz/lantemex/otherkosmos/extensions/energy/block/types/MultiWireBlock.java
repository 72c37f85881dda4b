/*
 * Defines a transparent, blue-tinted wire block that carries CHANNELS logic channels, each tracked
 * as a MultiWireSegment in MultiWireBlockSimulation state. Placement schedules
 * MultiWireBlockSimulation.Add and removal schedules its Remove, so the simulation keeps track of
 * the segments. The block itself exposes the six neighbour directions it can connect to and prints
 * data for each channel when debugging. The IWireBlock queries report one segment for the block
 * and for each direction.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.render.EnergyWireRender;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.MultiWireBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.MultiWireBlockSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.MultiWireSegment;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireBlockSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireSegment;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public class MultiWireBlock extends EnergyBlock implements IWireBlock {

	/**
	 * Number of channel indexes that debugInfo scans: 0 through 7.
	 */
	public static final int CHANNELS = 8;

	protected RegionDescriptor hudIcon;

	/**
	 * Constructor
	 */
	public MultiWireBlock() {
		super(new EnergyWireRender());
		opacity = 0.0f;
		tileColor = Color.BLUE;
		hudIcon = Assets.Atlases.ITEMS.find("wire");
	}

	/**
	 * Each call builds a fresh array of all six directions, so a caller can change it without
	 * affecting others.
	 */
	public Position.Direction[] getConnectableDirections() {
		return new Position.Direction[] {
			Position.Direction.FRONT,
			Position.Direction.BACK,
			Position.Direction.LEFT,
			Position.Direction.RIGHT,
			Position.Direction.TOP,
			Position.Direction.BOTTOM
		};
	}

	@Override
	public void place(IWorld world, Position position, byte orientationState) {
		super.place(world, position, orientationState);
		// Scheduled only after the base placement has completed.
		world.scheduleSimulation(position, MultiWireBlockSimulation.Add::new);
	}

	@Override
	public void removeBlock(WorldBlockProvider blockProvider) {
		// Unlike placement, this schedules through the block provider, which calls the factory
		// with a position to build the Remove simulation.
		blockProvider.scheduleSimulation(pos -> new MultiWireBlockSimulation.Remove(pos));
	}

	@Override
	public void debugInfo(Position position, DebugItem debugItem) {
		MultiWireBlockSimulationState simState = MultiWireBlockSimulation.getState(position);
		// Nothing is printed when the simulation holds no state for this position.
		if (simState == null) {
			return;
		}

		for (int i = 0; i < CHANNELS; i++) {
			MultiWireSegment segment = simState.getSegment(i);
			// Channels with no segment are skipped. Every other channel prints its segment, its
			// logic value and how many wire positions it spans.
			if (segment != null) {
				debugItem.printLine("Segment " + i + ": ", segment);
				debugItem.printLine("Logic value " + i + ": ", segment.getLogicValue());
				debugItem.printLine("Wire blocks " + i + ": ", segment.getWirePositions().size());
			}
		}
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return hudIcon;
	}

	@Override
	public Position.Direction[] getAllWireSegmentDirections() {
		return null;
	}

	@Override
	public int getNumberOfSegments(WorldBlockProvider blockProv) {
		return 1;
	}

	@Override
	public int getNumberOfSegments(WorldBlockProvider blockProv, Position.Direction dir) {
		return 1;
	}

	@Override
	public WireSegment[] getWireSegments(WorldBlockProvider blockProv, WireBlockSimulationState simState, Position.Direction dir) {
		return null;
	}

	@Override
	public void setWireSegments(WorldBlockProvider blockProv, WireBlockSimulationState simState, Position.Direction dir, WireSegment[] segments) {
	}

}
