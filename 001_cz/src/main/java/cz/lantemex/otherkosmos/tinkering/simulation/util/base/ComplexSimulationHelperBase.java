/*
 * Implements the helper on top of the world's simulation manager and a structure creator given at
 * construction. To build, it first asks the manager for a simulation at the position, and only
 * when there is none does it hand the block at that position to the creator. Loading returns the
 * stored simulation, or a fresh EmptySimulation for the position, so it never returns null.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.util.base;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.action.EmptySimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.creator.ComplexSimulationStructureCreator;

public class ComplexSimulationHelperBase implements ComplexSimulationHelper {
    private final ComplexSimulationStructureCreator complexSimulationStructureCreator;

    public ComplexSimulationHelperBase(ComplexSimulationStructureCreator complexSimulationStructureCreator) {
        this.complexSimulationStructureCreator = complexSimulationStructureCreator;
    }

    @Override
    public void buildComplexSimulationBuildingIfNotExist(Position position) {
        ISimulation simulation = GameFactory.getInstance().getWorld().getSimulationManager().getSimulation(position);
        // An existing simulation means the structure is already built there, so nothing is created
        // twice.
        if(simulation == null) {
            WorldBlockProvider blockProvider = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(position);
            // The creator is read through the getter rather than the field, so a subclass that
            // overrides the getter decides whether building happens; a null creator makes this a
            // no-op.
            ComplexSimulationStructureCreator creator = getComplexSimulationStructureCreator();

            if(creator != null) {
                creator.createComplexSimulationStructureIfPossible(blockProvider);
            }
        }
    }

    @Override
    public ISimulation loadSimulationIfNotExistReturnEmptySimulation(Position position) {
        ISimulation simulation = GameFactory.getInstance().getWorld().getSimulationManager().getSimulation(position);
        if(simulation == null) {
            // A new EmptySimulation is made on each miss, and this method does not register it
            // with the manager.
            return new EmptySimulation(position);
        }

        return simulation;
    }

    @Override
    public ComplexSimulationStructureCreator getComplexSimulationStructureCreator() {
        return complexSimulationStructureCreator;
    }
}
