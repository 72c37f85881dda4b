/*
 * Lets a block expose one numeric setting of its circuit component, read from the component and
 * written through the block, within a minimum, maximum and step.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.interfaces;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.Component;

public interface IAdjustableValueBlock {
    double getAdjustableValue(Component component);
    void setAdjustableValue(WorldBlockProvider blockProvider, Component component, double value);
    double getAdjustableValueMin();
    double getAdjustableValueMax();
    double getAdjustableValueStep();
}
