/*
 * Saves a world holding one wire segment in a circuit of a 9 V source and a 10 Ω resistor. A
 * second World is then loaded over the same directory through Voxel.loadWorld. The test checks
 * that the loaded world saves without throwing, and that the loaded wire segment's node belongs to
 * the circuit context stored for that wire and segment index.
 */
package cz.lantemex.otherkosmos;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.components.Resistor;
import cz.lantemex.otherkosmos.circuitsolver.components.VoltageSource;
import cz.lantemex.otherkosmos.extensions.energy.block.types.WireBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.CircuitSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.WireBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.CircuitSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireBlockSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireSegment;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.module.modules.generators.FlatWorldGeneratorModule;
import cz.lantemex.otherkosmos.physics.Physics;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoxelLoadTest {

    @Test
    void aLoadedWorldsWireCircuitIsSavedAgain(@TempDir Path worldDir) {
        HeadlessGame.start();
        Physics.init();
        Position wire = new Position(3, 65, 4);
        World world = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir);
        World loaded = null;
        try {
            GameFactory.getInstance().register(world);
            // Modules are set up as for a new world, with only the flat generator.
            // refreshGenerators then lets the chunk manager use it.
            ModuleManager.getInstance().initializeModuleManager(worldDir, ModuleManager.TYPE_OF_SETUP.NEW_WORLD,
                    List.of(new FlatWorldGeneratorModule()));
            world.getChunkManager().refreshGenerators();
            MainClass.getCurrnetInstance().createDefaultCharacter();
            WireSegment segment = new WireSegment(new WorldBlockProvider(world, wire, new WireBlock()), 0);
            VoltageSource battery = new VoltageSource(9);
            Resistor resistor = new Resistor(10);
            // The segment's node joins the source's positive terminal to the resistor's first
            // terminal.
            segment.getNode().connect(battery.positiveTerminal, resistor.firstTerminal);
            // A second node joins the resistor's other terminal to the negative terminal, which
            // closes the loop.
            new Node(resistor.secondTerminal, battery.negativeTerminal);
            // The context is stored under the key of the wire's position and segment 0, the same
            // key looked up after loading.
            CircuitSimulation.saveCircuitContext(segment.getNode().getCircuit().getCircuitContext(), new CircuitSimulationState.Id(wire, 0));
            // The state has room for one segment, and the wire's segment goes in slot 0.
            WireBlockSimulationState state = new WireBlockSimulationState(1);
            state.setSegment(0, segment);
            // only a changed chunk is saved, and with it the wire's state
            world.getChunkManager().getOrCreateChunkAtWorldPosition(wire.getIntX(), wire.getIntZ())
                    .changeBlock(3, 60, 4, BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class));
            // The state is stored as the wire simulation's storage at that position before the
            // world is saved.
            world.setSimulationStorage(WireBlockSimulation.class, wire, state);
            world.save();

            loaded = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir);
            // The loaded world replaces the first one in GameFactory before it is loaded and
            // saved.
            GameFactory.getInstance().register(loaded);
            loaded.getChunkManager().refreshGenerators();
            // The point lies above the wire's column: block x 3 and z 4, and y 70 is higher than
            // the wire at 65.
            Voxel.loadWorld(loaded, new Vector3(3.5f, 70f, 4.5f));

            assertDoesNotThrow(loaded::save);
            Node node = WireBlockSimulation.getWireSimulationState(wire).getSegment(0).getNode();
            // The loaded node must use the very context instance kept under that key, not just an
            // equal one.
            assertSame(CircuitSimulation.getCircuitContext(new CircuitSimulationState.Id(wire, 0)), node.getCircuit().getCircuitContext());
        } finally {
            for (World w : new World[]{world, loaded}) {
                // loaded is still null if the test failed before it was created.
                if (w != null) {
                    w.getChunkManager().killChunkUpdateThread();
                    w.killSimulationUpdateThread();
                }
            }
        }
    }
}
