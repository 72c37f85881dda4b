/*
 * Contract for helpers that build a structure's simulation at a world position when none exists
 * yet, fetch the simulation stored there, and expose the creator they use.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.util.base;

import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.creator.ComplexSimulationStructureCreator;

public interface ComplexSimulationHelper {

    void buildComplexSimulationBuildingIfNotExist(Position position);
    ISimulation loadSimulationIfNotExistReturnEmptySimulation(Position position);
    ComplexSimulationStructureCreator getComplexSimulationStructureCreator();
}
