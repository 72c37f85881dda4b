package cz.lantemex.otherkosmos.extensions.energy.block.interfaces;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.map.Position;

/**
 * Implemented by blocks that act as one circuit component and connect to wires through terminals.
 */
public interface IComponentBlock {

    /**
     * Returns the number of terminals this block has on a given side
     * @param blockProvider block data provider
     * @param side block side
     * @return The number of terminals this block has on a given side
     */
    int getNumberOfTerminals(WorldBlockProvider blockProvider, Position.Direction side);

    /**
     * Creates and returns terminals for the block on a given side
     * @param blockProvider block data provider
     * @param component The component this block simulates
     * @param side block side
     * @return Array of created terminals
     */
    AbstractTerminal[] getTerminals(WorldBlockProvider blockProvider, Component component, Position.Direction side);

    /**
     * Returns the block sides that have terminals
     * @param blockProvider block data provider
     * @return Block sides with terminals
     */
    Position.Direction[] getTerminalSides(WorldBlockProvider blockProvider);

    /**
     * Creates and returns electronic component that this block simulates
     * @param block block data provider
     * @return Electronic component that this block simulates
     */
    Component createComponent(WorldBlockProvider block);
}
