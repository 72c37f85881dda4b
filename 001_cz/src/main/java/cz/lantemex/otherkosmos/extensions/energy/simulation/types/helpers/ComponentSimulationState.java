/*
 * Links one circuit component to the world position of its block, and saves that link as a circuit
 * Id rather than as the component. On write, it takes the circuit context of the component's first
 * circuit. If that context has no Id yet, it gets a new Id based on this position through
 * CircuitSimulation.saveCircuitContext, and only the Id is written. On read, it looks the context
 * up by that Id and searches its elements for the one whose topmost parent carries this position
 * as user data. The position therefore has to be set by the constructor before read runs.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import cz.lantemex.otherkosmos.circuitsolver.CircuitContext;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.Element;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.CircuitSimulation;
import cz.lantemex.otherkosmos.map.Position;

public class ComponentSimulationState implements Json.Serializable {
    private Component component;
    private Position position; //position of the block in the game world

    public ComponentSimulationState(Position position) {
        this.position = position;
    }

    public ComponentSimulationState(Component component, Position position) {
        this.component = component;
        this.position = position;
    }

    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public Position getPosition() {
        return position;
    }

    @Override
    public void write(Json json) {
        // Without a component, nothing is written at all.
        if (component == null) {
            return;
        }
        CircuitContext circuitContext = component.getCircuits()[0].getCircuitContext();
        // The cast expects the context's user data to be either null or an Id.
        CircuitSimulationState.Id circuitId = (CircuitSimulationState.Id) circuitContext.getUserData();
        if (circuitId == null) {
            circuitId = new CircuitSimulationState.Id(position);
            CircuitSimulation.saveCircuitContext(circuitContext, circuitId);
        }
        json.writeValue(CircuitSimulationState.Id.JSON_NAME, circuitId);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        CircuitSimulationState.Id circuitId = json.readValue(CircuitSimulationState.Id.JSON_NAME, CircuitSimulationState.Id.class, jsonData);
        CircuitContext circuitContext = CircuitSimulation.getCircuitContext(circuitId);
        if (circuitContext == null) {
            return;
        }
        // Each element is walked up to its root component, and the first root whose Position user
        // data equals this position is taken. If no root matches, the component field keeps its
        // previous value.
        for (Element element : circuitContext.getElements()) {
            Component component = element;
            while (component.getParent() != null) {
                component = component.getParent();
            }

            if (component.getUserData() instanceof Position) {
                if (component.getUserData().equals(position)) {
                    this.component = component;
                    break;
                }
            }
        }
    }
}
