package cz.lantemex.otherkosmos.extensions.energy;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.components.Resistor;
import cz.lantemex.otherkosmos.circuitsolver.components.VoltageSource;
import cz.lantemex.otherkosmos.extensions.energy.block.types.ResistorBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.NotGateBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.CircuitSimulation;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class EnergyBlocksTest {

    private final Map<Position, BlockProvider> blocks = new HashMap<>();
    private final List<ISimulation> scheduled = new ArrayList<>();
    private final IWorld world = (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "changeBlockInWorld" -> blocks.put((Position) args[0], (BlockProvider) args[1]);
                    case "scheduleSimulation" -> {
                        if (args.length == 2 && args[1] instanceof IBehaviour behaviour) {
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
        NotGateBlock gate = new NotGateBlock();
        BlockAndItemRegister.getInstance().register(gate);
        Position position = new Position(0, 10, 0);
        for (Direction front : Direction.getHorizontal()) {
            // as the player places an upright block
            gate.place(world, position, Position.getOrientation(Direction.TOP, front));
            WorldBlockProvider placed = new WorldBlockProvider(world, position, blocks.get(position));
            LogicDevice device = gate.createLogicDevice(placed);
            for (Direction side : gate.getInputSides(placed)) {
                assertNotNull(gate.getLogicInput(placed, device, side), front + " " + side);
            }
        }
    }

    @Test
    void aResistorValueSetWithTheToolIsSolvedAtOnce() {
        VoltageSource source = new VoltageSource(9);
        Resistor resistor = new Resistor(1000);
        new Node(source.positiveTerminal, resistor.firstTerminal);
        new Node(resistor.secondTerminal, source.negativeTerminal);
        Position position = new Position(0, 10, 0);
        new CircuitSimulation(position, resistor.getCircuitContext()).update(world, 20);
        assertEquals(9 / 1000.0, Math.abs(source.getCurrent()), 1e-9);

        // what the Value Adjust window's Set does
        ResistorBlock block = new ResistorBlock();
        block.setAdjustableValue(new WorldBlockProvider(world, position, block), resistor, 6000);
        scheduled.get(0).update(world, 20);
        assertEquals(9 / 6000.0, Math.abs(source.getCurrent()), 1e-9);
    }
}
