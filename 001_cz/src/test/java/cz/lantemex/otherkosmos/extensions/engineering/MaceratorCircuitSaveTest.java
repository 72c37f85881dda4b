package cz.lantemex.otherkosmos.extensions.engineering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.utils.Json;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.components.Resistor;
import cz.lantemex.otherkosmos.circuitsolver.components.VoltageSource;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.CircuitSimulationState;
import cz.lantemex.otherkosmos.extensions.engineering.block.Macerator;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MaceratorCircuitSaveTest {

    @Test
    void aMaceratorsCircuitIsSavedAndLoadedWithItsEngine() {
        HeadlessGame.start();
        Macerator macerator = new Macerator();
        Position position = new Position(1, 2, 3);
        macerator.createSimulation(position);
        Resistor engine = macerator.createComponent(new WorldBlockProvider(null, position, macerator));
        VoltageSource battery = new VoltageSource(9);
        new Node(battery.positiveTerminal, engine.firstTerminal);
        new Node(engine.secondTerminal, battery.negativeTerminal);
        engine.getCircuitContext().setUserData(new CircuitSimulationState.Id(position));
        CircuitSimulationState state = new CircuitSimulationState();
        state.addCircuit(engine.getCircuitContext());

        // as the world saves and loads its circuits
        Json json = new Json();
        CircuitSimulationState loaded = json.fromJson(CircuitSimulationState.class, json.toJson(state));

        List<String> elements = new ArrayList<>();
        loaded.getCircuit(new CircuitSimulationState.Id(position)).getElements().forEach(e -> elements.add(e.getClass().getSimpleName()));
        assertEquals(List.of("MaceratorEngine", "VoltageSource"), elements.stream().sorted().toList());
    }
}
