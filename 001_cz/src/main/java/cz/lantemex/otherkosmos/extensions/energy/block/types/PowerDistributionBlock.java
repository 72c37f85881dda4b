/*
 * Defines a wire block that carries two separate segments: index 0 (red), reached from LEFT and
 * RIGHT, and index 1 (blue), reached from FRONT and BACK, with TOP exposing both.
 * WireBlockSimulation holds the segment state. Placement schedules its Add with the provider
 * looked up at the position, and removal schedules its Remove. getWireSegments and setWireSegments
 * turn a neighbour direction into the segment indexes the state should read or write.
 * getNumberOfSegments and getAllWireSegmentDirections describe the same layout for each direction,
 * so all four must change together. Opposite sides share textures.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.WireBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireBlockSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireSegment;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public class PowerDistributionBlock extends EnergyBlock implements IWireBlock {

	/**
	 * Indexes into WireBlockSimulationState. Red joins LEFT and RIGHT, and blue joins FRONT and
	 * BACK.
	 */
	private static final int RED_SEGMENT = 0;
	private static final int BLUE_SEGMENT = 1;

	protected BlockSideTexture topTextureUVs;
	protected BlockSideTexture frontTextureUVs;
	protected BlockSideTexture leftTextureUVs;

	protected RegionDescriptor hudIcon;

	public PowerDistributionBlock() {
		textureSide = new BlockSideTexture(Assets.Regions.COMPONENT_BASE.descriptor());
		topTextureUVs = new BlockSideTexture(Assets.Regions.POWER_DIST_TOP.descriptor());
		frontTextureUVs = new BlockSideTexture(Assets.Regions.POWER_DIST_FRONT.descriptor());
		leftTextureUVs = new BlockSideTexture(Assets.Regions.POWER_DIST_LEFT.descriptor());

		hudIcon = Assets.Regions.POWER_DIST_TOP.descriptor();
	}

	@Override
	public void place(IWorld world, Position position, byte orientationState) {
		super.place(world, position, orientationState);
		// The provider is looked up when the simulation is built, from the position given to the
		// factory, after super.place has put the block there.
		world.scheduleSimulation(position, pos -> new WireBlockSimulation.Add(world.getBlockAtWorldPosition(pos)));
	}

	@Override
	public void removeBlock(WorldBlockProvider blockProvider) {
		// Scheduled on the world obtained from GameFactory. Remove receives the captured provider
		// rather than a fresh lookup.
		GameFactory.getInstance().getWorld().scheduleSimulation(blockProvider.getPosition(), pos -> new WireBlockSimulation.Remove(blockProvider));
	}

	@Override
	public void debugInfo(Position position, DebugItem debugItem) {
		WireBlockSimulationState simState = WireBlockSimulation.getWireSimulationState(position);
		if (simState == null) {
			return;
		}

		// Either segment may be null, so each one is printed separately with its voltage and the
		// number of connections on its node.
		WireSegment redSegment = simState.getSegment(RED_SEGMENT);
		WireSegment blueSegment = simState.getSegment(BLUE_SEGMENT);

		if (redSegment != null) {
			debugItem.printLine("Red Segment: ", redSegment);
			debugItem.printLine("Red Voltage: ", redSegment.getVoltage());
			debugItem.printLine("Red Connections: ", redSegment.getNode().getConnections().size());
		}

		if (blueSegment != null) {
			debugItem.printLine("Blue Segment: ", blueSegment);
			debugItem.printLine("Blue Voltage: ", blueSegment.getVoltage());
			debugItem.printLine("Blue Connections: ", blueSegment.getNode().getConnections().size());
		}
	}

	@Override
	public WireSegment[] getWireSegments(WorldBlockProvider blockProv, WireBlockSimulationState simState, Position.Direction dir) {
		// With no simulation state yet, an empty array is returned, meaning there are no segments
		// on any side.
		if (simState == null) {
			return new WireSegment[0];
		}

		// For example, a neighbour on TOP gets both segments, requested with indexes 0 then 1.
		// BOTTOM falls to the default case and yields null.
		return switch (dir) {
			case LEFT, RIGHT -> simState.getSegments(RED_SEGMENT);
			case FRONT, BACK -> simState.getSegments(BLUE_SEGMENT);
			case TOP -> simState.getSegments(RED_SEGMENT, BLUE_SEGMENT);
			default -> null;
		};
	}

	@Override
	public void setWireSegments(WorldBlockProvider blockProv, WireBlockSimulationState simState, Position.Direction dir, WireSegment[] segments) {
		// Mirrors getWireSegments, so an array written for a side lands in the same indexes that
		// are read for that side. BOTTOM matches no case and writes nothing.
		switch (dir) {
			case LEFT, RIGHT:
				simState.setSegments(segments, RED_SEGMENT);
				break;
			case FRONT, BACK:
				simState.setSegments(segments, BLUE_SEGMENT);
				break;
			case TOP:
				simState.setSegments(segments, RED_SEGMENT, BLUE_SEGMENT);
				break;
		}
	}

	@Override
	public Position.Direction[] getAllWireSegmentDirections() {
		// BOTTOM is left out, matching the direction that has no segment in the switches above.
		return new Position.Direction[]{
			Position.Direction.FRONT,
			Position.Direction.BACK,
			Position.Direction.LEFT,
			Position.Direction.RIGHT,
			Position.Direction.TOP
		};
	}

	@Override
	public int getNumberOfSegments(WorldBlockProvider blockProv) {
		// Counts the block's distinct segments, red and blue.
		return 2;
	}

	@Override
	public int getNumberOfSegments(WorldBlockProvider blockProv, Position.Direction dir) {
		// TOP counts 2 because it exposes both segments. BOTTOM gives 0.
		return switch (dir) {
			case LEFT, RIGHT, FRONT, BACK -> 1;
			case TOP -> 2;
			default -> 0;
		};
	}

	@Override
	public BlockSideTexture getFrontSideTexture() {
		return frontTextureUVs;
	}

	/**
	 * Back reuses the front texture and right reuses the left texture, so opposite sides look the
	 * same.
	 */
	@Override
	public BlockSideTexture getBackSideTexture() {
		return frontTextureUVs;
	}

	@Override
	public BlockSideTexture getLeftSideTexture() {
		return leftTextureUVs;
	}

	@Override
	public BlockSideTexture getRightSideTexture() {
		return leftTextureUVs;
	}

	@Override
	public BlockSideTexture getTopSideTexture() {
		return topTextureUVs;
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return hudIcon;
	}

}
