/*
 * Tests Voxel.simulationAt, which returns the simulation of a given type running at a block's
 * position, or starts one there. Also tests the workbench opening in CraftingWorkbenchesController
 * that goes through it. Each test runs on a proxy world that answers only getSimulationManager and
 * scheduleSimulation, both backed by one real SimulationManager.
 */
package cz.lantemex.otherkosmos;

import cz.lantemex.otherkosmos.block.types.FurnaceBlock;
import cz.lantemex.otherkosmos.crafting.CraftingWorkbenchesController;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.CircuitSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.SimulationManager;
import cz.lantemex.otherkosmos.simulation.WorkbenchSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

class VoxelBlockWindowTest {

    @BeforeAll
    static void start() {
        HeadlessGame.start();
    }

    @Test
    void aBlockWindowShowsTheSimulationTheBlockRuns() {
        IWorld world = worldWithSimulations();
        SimulationManager manager = world.getSimulationManager();
        Position position = new Position(3, 10, 4);
        FurnaceBlock furnace = new FurnaceBlock();

        // an electric machine's circuit runs at the machine's block too
        manager.queueSimulation(new CircuitSimulation(position, null));

        // A furnace without a running simulation gets its own started, and opening it again shows
        // that same simulation.
        ISimulation first = Voxel.simulationAt(world, furnace, position, TransformSimulation.class);
        // The started simulation is the one the manager holds for that position and type.
        assertSame(first, manager.getSimulation(position, TransformSimulation.class));
        assertSame(first, Voxel.simulationAt(world, furnace, position, TransformSimulation.class));
    }

    @Test
    void aWindowOpenedAgainAfterItsSimulationWasRemovedShowsTheOneThatRunsNow() {
        IWorld world = worldWithSimulations();
        FurnaceBlock furnace = new FurnaceBlock();
        Position position = new Position(5, 10, 6);
        List<WorkbenchSimulation> shown = new ArrayList<>();
        // For furnaces, the lookup uses this test's world. The display callback records each
        // simulation it is given instead of building a window, and returns null.
        CraftingWorkbenchesController.registerWorkbenchForBlockTypeSim(FurnaceBlock.class,
                (gameWorld, behaviour, at) -> Voxel.simulationAt(world, behaviour, at, TransformSimulation.class),
                simulation -> {
                    shown.add(simulation);
                    return null;
                });

        CraftingWorkbenchesController.openBlockWorkbenchSim(furnace, position);
        // the furnace is broken and its simulation removed
        world.getSimulationManager().removeSimulation(shown.get(0));
        CraftingWorkbenchesController.openBlockWorkbenchSim(furnace, position);

        // After the removal, the second opening must not show the old simulation again.
        assertNotSame(shown.get(0), shown.get(1));
        // The new simulation shown must be the one the manager holds now.
        assertSame(world.getSimulationManager().getSimulation(position, TransformSimulation.class), shown.get(1));
    }

    private static IWorld worldWithSimulations() {
        // The proxy's handler needs the manager, and the manager's constructor needs the world. A
        // one-element array breaks this cycle and is filled after the proxy exists.
        SimulationManager[] manager = new SimulationManager[1];
        IWorld world = (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("scheduleSimulation")) {
                        // Simulations scheduled through the world land in the same manager that
                        // getSimulationManager returns.
                        manager[0].queueSimulation((ISimulation) args[0]);
                    }
                    // Every other world call gets null.
                    return method.getName().equals("getSimulationManager") ? manager[0] : null;
                });
        manager[0] = new SimulationManager(world);
        return world;
    }
}
