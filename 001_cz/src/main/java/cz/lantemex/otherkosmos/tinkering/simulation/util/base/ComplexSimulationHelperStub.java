/*
 * A do-nothing helper, shared as one lazily created instance. Building does nothing, loading
 * always returns a new EmptySimulation for the position, and the creator is null. The constructor
 * passes null to the base class, but since every base method is overridden here, that null is
 * never read.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.util.base;

import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.action.EmptySimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.creator.ComplexSimulationStructureCreator;

public class ComplexSimulationHelperStub extends ComplexSimulationHelperBase {

    private static ComplexSimulationHelperBase instance;

    private ComplexSimulationHelperStub() {
        super(null);
    }

    @Override
    public void buildComplexSimulationBuildingIfNotExist(Position position) {}

    @Override
    public ISimulation loadSimulationIfNotExistReturnEmptySimulation(Position position) {
        return new EmptySimulation(position);
    }

    @Override
    public ComplexSimulationStructureCreator getComplexSimulationStructureCreator() {
        return null;
    }

    public static ComplexSimulationHelperBase getInstance() {
        if(instance == null) {
            instance = new ComplexSimulationHelperStub();
        }
        return instance;
    }
}
