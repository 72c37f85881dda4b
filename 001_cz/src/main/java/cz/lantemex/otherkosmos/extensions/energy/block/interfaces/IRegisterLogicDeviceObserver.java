/*
 * Lets a block register an observer on a logic device, given the block's world data.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.interfaces;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;

public interface IRegisterLogicDeviceObserver {
    void registerLogicDeviceObserver(WorldBlockProvider blockProvider, LogicDevice device);
}
