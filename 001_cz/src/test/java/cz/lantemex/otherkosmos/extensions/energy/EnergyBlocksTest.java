/*
 * Tests blocks of the energy extension: logic gates, resistors, the multimeter and multiwires.
 * Cases use one of two worlds. The instance's proxy world records block writes in blocks and turns
 * each scheduled behaviour into a simulation in scheduled, which a case runs when it chooses.
 * inGameWorld instead gives a real World with its chunk and simulation threads stopped and one
 * empty chunk at (0, 0), so a case builds circuits with the real block code but runs each Add,
 * Update or Remove simulation step itself, in the order the simulation thread would.
 */
package cz.lantemex.otherkosmos.extensions.energy;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.components.Resistor;
import cz.lantemex.otherkosmos.circuitsolver.components.VoltageSource;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.ResistorBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.WireBlock;
import cz.lantemex.otherkosmos.extensions.energy.items.MultimeterItem;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.NotGateBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.CircuitSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicDeviceSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.MultiWireBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.WireBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.ComponentSimulationState;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.LogicInput;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.utils.Utils;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EnergyBlocksTest {

    /**
     * Instance fields: JUnit makes a new test instance for each case by default, so blocks and
     * scheduled start empty every time.
     */
    private final Map<Position, BlockProvider> blocks = new HashMap<>();
    private final List<ISimulation> scheduled = new ArrayList<>();
    /**
     * Only two methods do anything here; every call returns null.
     */
    private final IWorld world = (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    // What a block writes is stored as given, for later lookup by position.
                    case "changeBlockInWorld" -> blocks.put((Position) args[0], (BlockProvider) args[1]);
                    case "scheduleSimulation" -> {
                        // Only the two-argument form with an IBehaviour is caught; any other
                        // scheduling call is ignored.
                        if (args.length == 2 && args[1] instanceof IBehaviour behaviour) {
                            // The simulation is created now but runs only when a case calls its
                            // update.
                            scheduled.add(behaviour.createSimulation((Position) args[0]));
                        }
                    }
                    default -> { }
                }
                return null;
            });

    @BeforeAll
    static void start() {
        HeadlessGame.start();
    }

    @Test
    void aNotGateFacingAnyHorizontalDirectionHasItsInputOnItsInputSide() throws Exception {
        // registered() adds the gate only if the register lacks it, as each class in the package
        // may need it first.
        NotGateBlock gate = HeadlessGame.registered(NotGateBlock.class, NotGateBlock::new);
        Position position = new Position(0, 10, 0);
        // The same cell is reused for each facing; each place overwrites its entry in blocks.
        for (Direction front : Direction.getHorizontal()) {
            // as the player places an upright block
            gate.place(world, position, Position.getOrientation(Direction.TOP, front));
            // Built from what place wrote, so the orientation just set is the one read.
            WorldBlockProvider placed = new WorldBlockProvider(world, position, blocks.get(position));
            LogicDevice device = gate.createLogicDevice(placed);
            // Every side the gate reports as an input must map to a logic input in this facing;
            // the message names the front and side of a failing pair.
            for (Direction side : gate.getInputSides(placed)) {
                assertNotNull(gate.getLogicInput(placed, device, side), front + " " + side);
            }
        }
    }

    @Test
    void aResistorValueSetWithTheToolIsSolvedAtOnce() throws Exception {
        // A 9 V source across a 1000 ohm resistor, the two nodes closing the loop.
        VoltageSource source = new VoltageSource(9);
        Resistor resistor = new Resistor(1000);
        new Node(source.positiveTerminal, resistor.firstTerminal);
        new Node(resistor.secondTerminal, source.negativeTerminal);
        Position position = new Position(0, 10, 0);
        // A CircuitSimulation update solves the circuit the resistor belongs to.
        new CircuitSimulation(position, resistor.getCircuitContext()).update(world, 20);
        // 9 / 1000 is 0.009 A; the absolute value is used because the sign depends on the
        // direction the source's current is counted.
        assertEquals(9 / 1000.0, Math.abs(source.getCurrent()), 1e-9);

        // what the Value Adjust window's Set does
        ResistorBlock block = HeadlessGame.registered(ResistorBlock.class, ResistorBlock::new);
        WorldBlockProvider placed = new WorldBlockProvider(world, position, block);
        block.setAdjustableValue(placed, resistor, 6000);
        // The first simulation scheduled through the proxy re-solves the circuit, which now gives
        // 9 / 6000, 0.0015 A.
        scheduled.get(0).update(world, 20);
        assertEquals(9 / 6000.0, Math.abs(source.getCurrent()), 1e-9);

        // a component built again for the block, as after a reload, keeps the set value
        assertEquals(6000, block.createComponent(placed).resistance);
    }

    @Test
    void aMultimeterMovedFromAComponentToAWireDrivenByAGateAndOnReadsWhatItMeasuresNow(@TempDir Path worldDir) throws Exception {
        inGameWorld(worldDir, game -> {
            NotGateBlock gate = HeadlessGame.registered(NotGateBlock.class, NotGateBlock::new);
            WireBlock wire = HeadlessGame.registered(WireBlock.class, WireBlock::new);
            ResistorBlock resistorBlock = HeadlessGame.registered(ResistorBlock.class, ResistorBlock::new);

            // a gate with its input left open drives a wire
            Position a = new Position(5, 10, 5);
            gate.place(game, a, Position.getOrientation(Direction.TOP, Direction.FRONT));
            // The wire goes on the gate's first output side, wherever that lies for this
            // orientation.
            Position driven = a.getAroundSpecificBlockPosition(gate.getOutputSides(game.getBlockAtWorldPosition(a))[0]);
            wire.place(game, driven, (byte) 0);
            // The wire's Add runs before the gate's Update, both by hand.
            new WireBlockSimulation.Add(game.getBlockAtWorldPosition(driven)).update(game, 50);
            new LogicBlockSimulation.Update(gate, a).update(game, 50);
            // a resistor with 9 V over it
            VoltageSource source = new VoltageSource(9);
            Resistor resistor = new Resistor(1000);
            new Node(source.positiveTerminal, resistor.firstTerminal);
            new Node(resistor.secondTerminal, source.negativeTerminal);
            source.getCircuit().solve();
            Position measured = new Position(8, 10, 8);
            // Stored under ComponentBlockSimulation at the measured cell, which is where the
            // multimeter finds the resistor.
            game.setSimulationStorage(ComponentBlockSimulation.class, measured, new ComponentSimulationState(resistor, measured));

            MultimeterItem multimeter = new MultimeterItem();
            multimeter.onPrimaryAction(new WorldBlockProvider(game, measured, resistorBlock));
            // Moving the multimeter from the resistor to the gate-driven wire.
            multimeter.onPrimaryAction(game.getBlockAtWorldPosition(driven));
            // The gate's output reads as 1.0, not the resistor's 9 V it was measuring before.
            assertEquals(1.0f, multimeter.readValue().voltage);

            // then to a wire that no gate drives
            Position plain = new Position(8, 10, 5);
            wire.place(game, plain, (byte) 0);
            new WireBlockSimulation.Add(game.getBlockAtWorldPosition(plain)).update(game, 50);
            multimeter.onPrimaryAction(game.getBlockAtWorldPosition(plain));
            // A wire no gate drives reads 0, not the driven wire's 1.0.
            assertEquals(0.0f, multimeter.readValue().voltage);
            // After moving to an undriven wire the simulation no longer samples the multimeter.
            assertFalse(multimeter.isSampledBySimulation());
        });
    }

    @Test
    void aGateTurnedToAirForDrivingAnAlreadyDrivenWireLeavesNoDeviceBehind(@TempDir Path worldDir) throws Exception {
        inGameWorld(worldDir, game -> {
            NotGateBlock gate = HeadlessGame.registered(NotGateBlock.class, NotGateBlock::new);
            WireBlock wire = HeadlessGame.registered(WireBlock.class, WireBlock::new);

            // wire - gate a -> wire <- gate b - wire
            Position a = new Position(5, 10, 5);
            gate.place(game, a, Position.getOrientation(Direction.TOP, Direction.FRONT));
            Direction out = gate.getOutputSides(game.getBlockAtWorldPosition(a))[0];
            // driven, b and listened lie one after another along a's output direction.
            Position driven = a.getAroundSpecificBlockPosition(out);
            Position b = driven.getAroundSpecificBlockPosition(out);
            Position listened = b.getAroundSpecificBlockPosition(out);
            // Wires on a's input side, on the cell a drives, and beyond b.
            for (Position p : new Position[]{a.getAroundSpecificBlockPosition(out.getOpposite()), driven, listened}) {
                wire.place(game, p, (byte) 0);
                new WireBlockSimulation.Add(game.getBlockAtWorldPosition(p)).update(game, 50);
            }
            new LogicBlockSimulation.Update(gate, a).update(game, 50);
            // Gate b faces BACK, opposite to a, with driven on its output side and listened behind
            // it.
            gate.place(game, b, Position.getOrientation(Direction.TOP, Direction.BACK));
            new LogicBlockSimulation.Update(gate, b).update(game, 50);

            // b's output would share a's wire, so b is taken back out
            assertInstanceOf(AirBlock.class, game.getBlockAtWorldPosition(b).getBlock());
            assertNull(LogicDeviceSimulation.getLogicDevice(b));
            // b leaves no logic device and no input on the wire behind it.
            assertTrue(WireBlockSimulation.getWireSimulationState(listened).getSegment(0).getLogicConnection().getConnectedInputs().isEmpty());
        });
    }

    @Test
    void aGateRemovedFromBesideAnotherGateNoLongerDrivesIt(@TempDir Path worldDir) throws Exception {
        inGameWorld(worldDir, game -> {
            NotGateBlock gate = HeadlessGame.registered(NotGateBlock.class, NotGateBlock::new);
            byte upright = Position.getOrientation(Direction.TOP, Direction.FRONT);
            Position removed = new Position(5, 10, 5);
            gate.place(game, removed, upright);
            new LogicBlockSimulation.Update(gate, removed).update(game, 50);
            // a second gate placed straight onto the first one's output
            Direction out = gate.getOutputSides(game.getBlockAtWorldPosition(removed))[0];
            Position kept = removed.getAroundSpecificBlockPosition(out);
            gate.place(game, kept, upright);
            new LogicBlockSimulation.Update(gate, kept).update(game, 50);
            WorldBlockProvider keptProv = game.getBlockAtWorldPosition(kept);
            // The kept gate's input on the side facing the removed gate, which is opposite to out.
            LogicInput input = gate.getLogicInput(keptProv, LogicDeviceSimulation.getLogicDevice(kept), out.getOpposite());
            // Connected once both gates are updated.
            assertNotNull(input.getConnectedOutput());

            // The Remove step disconnects the kept gate's input.
            new LogicBlockSimulation.Remove(game.getBlockAtWorldPosition(removed)).update(game, 50);
            assertNull(input.getConnectedOutput());
        });
    }

    @Test
    void aBrokenMultiwireLeavesTheBusOfItsNeighbour(@TempDir Path worldDir) throws Exception {
        inGameWorld(worldDir, game -> {
            MultiWireBlock multiwire = HeadlessGame.registered(MultiWireBlock.class, MultiWireBlock::new);
            Position kept = new Position(5, 10, 5);
            // The broken multiwire is the right-hand neighbour of the kept one.
            Position broken = kept.getAroundSpecificBlockPosition(Direction.RIGHT);
            for (Position p : new Position[]{kept, broken}) {
                multiwire.place(game, p, (byte) 0);
                // Each multiwire is added after it is placed, so the two join into one bus.
                new MultiWireBlockSimulation.Add(p).update(game, 50);
            }

            // the player breaks one; its removal, then the re-adding of the other, run on the simulation
            // thread after it is air
            multiwire.onBreak(game, broken);
            new MultiWireBlockSimulation.Remove(broken).update(game, 50);
            new MultiWireBlockSimulation.Add(kept).update(game, 50);

            // The broken cell has no multiwire state left.
            assertNull(MultiWireBlockSimulation.getState(broken));
            // The kept multiwire's bus no longer lists the broken cell.
            assertFalse(MultiWireBlockSimulation.getState(kept).getSegment(0).getWirePositions().contains(broken));
        });
    }

    /**
     * Runs a case in a game world with one loaded chunk; its simulations are run one by one, as
     * the simulation thread would.
     */
    private static void inGameWorld(Path worldDir, WorldCase body) throws Exception {
        // The world's files go to the case's temporary directory.
        World game = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir);
        try {
            // The threads are stopped before the world is registered, so simulations run only when
            // a case calls them.
            game.getChunkManager().killChunkUpdateThread();
            game.killSimulationUpdateThread();
            GameFactory.getInstance().register(game);
            // The one chunk goes straight into the manager's loaded chunks under its position
            // hash; the cases' positions all have x and z between 0 and 8.
            HeadlessGame.chunks(game.getChunkManager()).put(Utils.hashOfPosition(0, 0), new Chunk(0, 0));
            body.run(game);
        } finally {
            // Stopping the threads again in finally, so they cannot outlive a case that threw.
            game.getChunkManager().killChunkUpdateThread();
            game.killSimulationUpdateThread();
        }
    }

    /**
     * Like Runnable, but it is handed the World and may throw checked exceptions.
     */
    private interface WorldCase {
        void run(World game) throws Exception;
    }
}
