/*
 * Describes how a block joins the logic simulation: which sides take input or give output, the
 * LogicInput or LogicOutput it supplies on a side for a given device, and how that device is
 * created.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.interfaces;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.LogicInput;
import cz.lantemex.otherkosmos.logicsolver.LogicOutput;
import cz.lantemex.otherkosmos.map.Position;

public interface ILogicBlock {
    Position.Direction[] getInputSides(WorldBlockProvider blockProvider);
    Position.Direction[] getOutputSides(WorldBlockProvider blockProvider);
    LogicInput getLogicInput(WorldBlockProvider blockProvider, LogicDevice device, Position.Direction side);
    LogicOutput getLogicOutput(WorldBlockProvider blockProvider, LogicDevice device, Position.Direction side);
    LogicDevice createLogicDevice(WorldBlockProvider blockProvider);
}
