/*
 * Holds the three parts a complex simulation structure creator needs: the shape to look for, the
 * strategy that searches the world for it, and the strategy that turns the found blocks into
 * linked simulations. Instances come only from the nested builder, and each part is fixed once
 * built.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.creator;

import cz.lantemex.otherkosmos.tinkering.complex_sim_shape.ComplexSimulationShape;
import cz.lantemex.otherkosmos.tinkering.shape_searcher.strategy.ShapeSearchResultStrategy;
import cz.lantemex.otherkosmos.tinkering.simulation.creator.strategy.SimulationRelationCreatorStrategy;

public class ComplexSimulationStructureConfig {

    private final ComplexSimulationShape simulationShape;
    private final ShapeSearchResultStrategy shapeSearchResultStrategy;
    private final SimulationRelationCreatorStrategy simulationRelationCreatorStrategy;

    /**
     * Private so the builder is the only way in; the builder's current values are copied as they
     * are, nulls included.
     */
    private ComplexSimulationStructureConfig(ComplexSimulationStructureConfigBuilder builder) {
        this.simulationShape = builder.simulationShape;
        this.shapeSearchResultStrategy = builder.shapeSearchResultStrategy;
        this.simulationRelationCreatorStrategy = builder.simulationRelationCreatorStrategy;
    }

    public static ComplexSimulationStructureConfigBuilder createBuilder() {
        return new ComplexSimulationStructureConfigBuilder();
    }

    public ComplexSimulationShape getSimulationShape() {
        return simulationShape;
    }

    public ShapeSearchResultStrategy getShapeSearchResultStrategy() {
        return shapeSearchResultStrategy;
    }

    public SimulationRelationCreatorStrategy getSimulationRelationCreatorStrategy() {
        return simulationRelationCreatorStrategy;
    }


    /**
     * Each with method overwrites its field and returns the same builder for chaining, so calling
     * one twice keeps the last value and skipping one leaves it null.
     */
    public static class ComplexSimulationStructureConfigBuilder {

        private ComplexSimulationShape simulationShape;
        private ShapeSearchResultStrategy shapeSearchResultStrategy;
        private SimulationRelationCreatorStrategy simulationRelationCreatorStrategy;

        /**
         * No check happens here; a missing part is rejected only when the config is passed to
         * ComplexSimulationStructureCreator.
         */
        public ComplexSimulationStructureConfig build() {
            return new ComplexSimulationStructureConfig(this);
        }

        public ComplexSimulationStructureConfigBuilder withSimulationShape(ComplexSimulationShape shape) {
            this.simulationShape = shape;
            return this;
        }

        public ComplexSimulationStructureConfigBuilder withShapeSearchResultStrategy(ShapeSearchResultStrategy shapeSearchResultStrategy) {
            this.shapeSearchResultStrategy = shapeSearchResultStrategy;
            return this;
        }

        public ComplexSimulationStructureConfigBuilder withSimulationRelationCreatorStrategy(SimulationRelationCreatorStrategy simulationRelationCreatorStrategy) {
            this.simulationRelationCreatorStrategy = simulationRelationCreatorStrategy;
            return this;
        }

    }
}
