/*
 * Lets a block register an observer on a circuit component, given the block's world data.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.interfaces;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.Component;

public interface IRegisterComponentObserver {
    void registerComponentObserver(WorldBlockProvider blockProvider, Component component);
}
