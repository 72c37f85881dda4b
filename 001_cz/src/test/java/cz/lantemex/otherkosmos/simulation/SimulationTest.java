/*
 * Tests the simulation manager and the water simulation against worlds built for each test. Two
 * tests use a reflective proxy of IWorld that answers block lookups only for chosen positions and
 * returns null for every other call. The third uses a world backed by a map from positions to
 * block providers. HeadlessGame.start() runs once before the tests, which then look up registered
 * blocks. The manager tests check that a simulation whose lookup comes back null neither hangs the
 * timed queue nor stops later simulations, and the last test checks that falling water changes the
 * water beneath it.
 */
package cz.lantemex.otherkosmos.simulation;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel3;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel5;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.simulation.types.FallingBlockSimulation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BiFunction;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SimulationTest {

    @BeforeAll
    static void start() {
        // Runs once for the whole class before any test, which is why JUnit requires this
        // @BeforeAll method to be static.
        HeadlessGame.start();
    }

    @Test
    void aTimedSimulationFailingOnAMissingBlockIsDroppedInsteadOfRunAgain() {
        IBlock stone = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
        Position position = new Position(0, 10, 0);
        // the cell under the block is not loaded
        IWorld world = (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
                (proxy, method, args) -> method.getName().equals("getBlockAtWorldPosition") && position.equals(args[0])
                        ? new WorldBlockProvider((IWorld) proxy, position, stone) : null);
        // The proxy returns a stone provider only for getBlockAtWorldPosition at position, so the
        // lookup of the cell below, like every other call, yields null.
        SimulationManager manager = new SimulationManager(world);
        manager.queueSimulation(new FallingBlockSimulation(stone, position));

        // assertTimeoutPreemptively runs the update in another thread and aborts it after 5
        // seconds, so a failing simulation that kept being rerun within one update fails the test
        // instead of hanging it.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> manager.updateTimedQueue(0, SimulationManager.SIMULATION_TIME_STEP));
    }

    @Test
    void aSimulationFailingOnAMissingBlockLeavesTheRestOfItsQueueRunning() throws Exception {
        IBlock stone = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
        // Any lookup at y 10 or higher answers stone and any lower one answers null, so both
        // queued simulations find their own block but not the one beneath.
        IWorld world = (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
                (proxy, method, args) -> method.getName().equals("getBlockAtWorldPosition") && ((Position) args[0]).getIntY() >= 10
                        ? new WorldBlockProvider((IWorld) proxy, (Position) args[0], stone) : null);
        // Counted down by the second simulation; with a count of one, await returns true as soon
        // as that simulation has run once.
        CountDownLatch ran = new CountDownLatch(1);
        // The first simulation's lookup below y 10 returns null, so calling isBlockType on it
        // throws a NullPointerException inside its step.
        SimulationManager manager = new SimulationManager(world);
        // the block under it is in a chunk that is not loaded
        manager.queueSimulation(simulation(stone, new Position(0, 10, 0), (sim, w) ->
                w.getBlockAtWorldPosition(sim.position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM)).isBlockType(stone)
                        ? sim.endSimulation() : sim));
        // Queued after the failing simulation, so its running shows that the queue went on past
        // the failure.
        manager.queueSimulation(simulation(stone, new Position(1, 10, 0), (sim, w) -> {
            ran.countDown();
            return sim.endSimulation();
        }));
        manager.start();
        try {
            // Waits up to 2 seconds; await returns false on timeout, which fails assertTrue.
            assertTrue(ran.await(2, TimeUnit.SECONDS));
        } finally {
            // Placed in finally so the update thread started above is stopped even when the
            // assertion fails.
            manager.killSimulationUpdateThread();
        }
    }

    /** A simulation of the given block whose each step is the given one. */
    private static Simulation simulation(IBlock block, Position position, BiFunction<Simulation, IWorld, ISimulationResult> step) {
        // The step is handed this instance so it can read position and call endSimulation; the
        // other hooks do nothing, which keeps every effect inside the step.
        return new Simulation(block, position) {
            @Override
            public ISimulationResult simulate(IWorld world) {
                return step.apply(this, world);
            }

            @Override
            protected void cleanSimulationData() {}

            @Override
            public void onContinue(IWorld world) {}

            @Override
            public void onRemove(IWorld world) {}
        };
    }

    @Test
    void waterFallingOntoWaterAddsItsLevelToIt() throws Exception {
        IBlock level3 = HeadlessGame.registered(WaterFluidBlockLevel3.class, WaterFluidBlockLevel3::new);
        IBlock level5 = HeadlessGame.registered(WaterFluidBlockLevel5.class, WaterFluidBlockLevel5::new);
        IBlock stone = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
        Position top = new Position(0, 11, 0);
        Position below = top.getAroundSpecificBlockPosition(Position.Direction.BOTTOM);
        // Map.of is immutable, so it is copied into a HashMap the world can write to, and the
        // assertion later reads the lower cell from this same map.
        Map<Position, BlockProvider> blocks = new HashMap<>(Map.of(top, new BlockProvider(level3), below, new BlockProvider(level3)));
        IWorld world = HeadlessGame.blockWorld(blocks, stone);
        // The simulation starts at the upper cell, while the lower cell also holds level 3 water.
        ISimulation water = ((WaterFluidBlockLevel3) level3).createSimulation(top);
        // the first run only starts the spread timer
        water.update(world, 1000);
        // This second run is the one expected to move water down, after which the cell below must
        // hold level 5.
        water.update(world, 1000);

        assertEquals(level5, blocks.get(below).getBlock());
    }
}
