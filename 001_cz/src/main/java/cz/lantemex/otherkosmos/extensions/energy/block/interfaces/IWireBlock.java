/*
 * Describes a block that carries wire segments: the directions segments may run, how many segments
 * it has in total or toward one direction, and reading or replacing the segments of one direction
 * within a wire simulation state.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.interfaces;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireBlockSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireSegment;
import cz.lantemex.otherkosmos.map.Position;

public interface IWireBlock {
    Position.Direction[] getAllWireSegmentDirections();
    int getNumberOfSegments(WorldBlockProvider blockProvider);
    int getNumberOfSegments(WorldBlockProvider blockProvider, Position.Direction direction);
    WireSegment[] getWireSegments(WorldBlockProvider blockProvider, WireBlockSimulationState state, Position.Direction direction);
    void setWireSegments(WorldBlockProvider blockProvider, WireBlockSimulationState state, Position.Direction direction, WireSegment[] segments);
}
