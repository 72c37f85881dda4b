/*
 * Checks engineering and energy blocks against saved state and machine results. Two tests build
 * small circuits from the components that blocks create, join them with Nodes and pass them
 * through savedAndLoaded. That helper tags the circuit with a position Id, writes the state to
 * JSON with libGDX's Json and reads it back. The loaded circuit's elements are compared by their
 * sorted simple class names, so each component must come back as its own class. The third test
 * drives a ColorMixerSimulation whose output slot already holds a different dye, and checks that
 * both inputs and the output stay untouched. Each test starts the headless game itself.
 */
package cz.lantemex.otherkosmos.extensions.engineering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.badlogic.gdx.utils.Json;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.components.Resistor;
import cz.lantemex.otherkosmos.circuitsolver.components.VoltageSource;
import cz.lantemex.otherkosmos.extensions.energy.block.types.ElectricFurnaceBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.SolarPanelBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.CircuitSimulationState;
import cz.lantemex.otherkosmos.extensions.engineering.block.ColorMixer;
import cz.lantemex.otherkosmos.extensions.engineering.block.Macerator;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindmillGenerator;
import cz.lantemex.otherkosmos.extensions.engineering.items.Dye;
import cz.lantemex.otherkosmos.extensions.engineering.simulation.ColorMixerSimulation;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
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
        // The component is created from a provider with no world, placed at the macerator's
        // position.
        Resistor engine = macerator.createComponent(new WorldBlockProvider(null, position, macerator));
        VoltageSource battery = new VoltageSource(9);
        // The two Nodes close a single loop: the battery's positive terminal to the engine, and
        // the engine back to the negative terminal.
        new Node(battery.positiveTerminal, engine.firstTerminal);
        new Node(engine.secondTerminal, battery.negativeTerminal);
        // The names are sorted, so the engine's own class must be among them after loading, next
        // to the plain VoltageSource.
        assertEquals(List.of("MaceratorEngine", "VoltageSource"), savedAndLoaded(engine, position));
    }

    @Test
    void aCircuitOfASolarPanelAnElectricFurnaceAndAWindmillGeneratorIsSavedAndLoaded() {
        HeadlessGame.start();
        Position position = new Position(1, 2, 3);
        // One provider with no world and no block serves all three components.
        WorldBlockProvider at = new WorldBlockProvider(null, position, (IBlock) null);
        VoltageSource solar = (VoltageSource) new SolarPanelBlock().createComponent(at);
        Resistor furnace = new ElectricFurnaceBlock().createComponent(at);
        VoltageSource generator = new WindmillGenerator().createComponent(at);
        // The three Nodes join the parts in series, from the solar panel through the furnace and
        // the generator back to the panel.
        new Node(solar.positiveTerminal, furnace.firstTerminal);
        new Node(furnace.secondTerminal, generator.positiveTerminal);
        new Node(generator.negativeTerminal, solar.negativeTerminal);

        // Alphabetical order; the names show which class each block's component is saved and
        // loaded as.
        assertEquals(List.of("FurnaceResistor", "Generator", "SolarVoltageSource"), savedAndLoaded(furnace, position));
    }

    @Test
    void aColorMixerWithAnotherDyeInItsOutputKeepsItsInputsWhenTheMixCompletes() {
        HeadlessGame.start();
        // as the engineering module registers its dyes
        BlockAndItemRegister register = BlockAndItemRegister.getInstance();
        // register returns the ItemType the slots use; Orange is registered too, as the product of
        // red and yellow, though the test keeps no reference to it.
        ItemType red = register.register(new Dye.Red());
        ItemType yellow = register.register(new Dye.Yellow());
        ItemType blue = register.register(new Dye.Blue());
        register.register(new Dye.Orange());
        ColorMixerSimulation mixer = (ColorMixerSimulation) new ColorMixer().createSimulation(new Position(1, 2, 3));
        mixer.getCraftingSlots().get(0).add(red, 1);
        mixer.getCraftingSlots().get(1).add(yellow, 1);
        // Blue already fills the output, and it is not the orange that red and yellow make.
        mixer.getCraftedItemSlot().add(blue, 1);

        // the running machine ticks and is used five times a second apart: red and yellow make orange
        for (long time = 1000; time <= 5000; time += 1000) {
            mixer.addPercentage(time);
            mixer.step();
        }

        // Both inputs still hold one dye each, and the output is still the same blue ItemType.
        assertEquals(1, mixer.getCraftingSlots().get(0).getStackSize());
        assertEquals(1, mixer.getCraftingSlots().get(1).getStackSize());
        assertSame(blue, mixer.getCraftedItemSlot().getItem());
    }

    private static List<String> savedAndLoaded(Component component, Position position) {
        // The Id tags the circuit's context with the position it is later looked up by.
        component.getCircuitContext().setUserData(new CircuitSimulationState.Id(position));
        CircuitSimulationState state = new CircuitSimulationState();
        state.addCircuit(component.getCircuitContext());

        // as the world saves and loads its circuits
        Json json = new Json();
        CircuitSimulationState loaded = json.fromJson(CircuitSimulationState.class, json.toJson(state));

        List<String> elements = new ArrayList<>();
        // The lookup uses a new Id built from the same position, so it only succeeds if Id matches
        // by value rather than by identity.
        loaded.getCircuit(new CircuitSimulationState.Id(position)).getElements().forEach(e -> elements.add(e.getClass().getSimpleName()));
        // Sorting makes the result independent of the order of the loaded circuit's elements.
        return elements.stream().sorted().toList();
    }
}
