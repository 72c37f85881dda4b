/*
 * Runs an ExplosionSimulation with radius 3 at an air cell, against an IWorld proxy made of stone
 * all round. Each block provider the proxy hands out is recorded in a map, so the test can see
 * which cells became air and which cells were never asked for. The second case leaves the cells
 * with negative x unloaded; the explosion must not throw and must still clear the loaded cells.
 */
package cz.lantemex.otherkosmos.extensions.bows;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.extensions.bows.block.simulation.ExplosionSimulation;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExplosionTest {

    @BeforeAll
    static void start() {
        HeadlessGame.start();
    }

    @Test
    void anExplosionInAirRemovesTheBlocksWithinItsRadius() {
        Position centre = new Position(0, 10, 0);
        Map<Position, WorldBlockProvider> blocks = new HashMap<>();
        // Every cell is loaded here.
        IWorld world = stoneAround(centre, blocks, p -> true);

        ExplosionSimulation explosion = new ExplosionSimulation(3, centre);
        // The assertions are made only after both updates.
        explosion.update(world, 1);
        explosion.update(world, 1);

        // (2, 10, 0) is 2 from the centre and (1, 11, -1) is about 1.73 from it, so both must turn
        // to air.
        assertTrue(blocks.get(new Position(2, 10, 0)).isBlockClass(AirBlock.class));
        assertTrue(blocks.get(new Position(1, 11, -1)).isBlockClass(AirBlock.class));
        // A position only enters the map when the explosion asks for it, so a missing key means
        // (3, 10, 0), at distance 3, was never looked up.
        assertFalse(blocks.containsKey(new Position(3, 10, 0)), "outside the radius");
    }

    @Test
    void anExplosionNextToAnUnloadedChunkStillClearsTheLoadedBlocks() {
        Position centre = new Position(0, 10, 0);
        Map<Position, WorldBlockProvider> blocks = new HashMap<>();
        // the chunk at negative x is not loaded, so the world has no block there
        IWorld world = stoneAround(centre, blocks, p -> p.getIntX() >= 0);

        ExplosionSimulation explosion = new ExplosionSimulation(3, centre);
        // Both updates run inside the same check, so a failure on the null cells in either update
        // fails the test.
        assertDoesNotThrow(() -> {
            explosion.update(world, 1);
            explosion.update(world, 1);
        });

        // the blast reaches the unloaded cells first, the loaded ones after them
        assertTrue(blocks.get(new Position(2, 10, 0)).isBlockClass(AirBlock.class));
        // (0, 11, 1) is about 1.41 from the centre and loaded, so it must be air even though
        // unloaded cells were met first.
        assertTrue(blocks.get(new Position(0, 11, 1)).isBlockClass(AirBlock.class));
    }

    /**
     * A world of stone all round the air cell an arrow stuck in, with no block where loaded is
     * false; the blocks it hands out are kept in blocks.
     */
    private static IWorld stoneAround(Position centre, Map<Position, WorldBlockProvider> blocks, Predicate<Position> loaded) {
        // computeIfAbsent hands out the same provider each time a position is asked for, so
        // changes the explosion makes stay visible to the assertions. The centre is air and every
        // other loaded cell is stone. findActors answers an empty list, and every other method
        // answers null.
        BlockAndItemRegister register = BlockAndItemRegister.getInstance();
        return (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getBlockAtWorldPosition" -> !loaded.test((Position) args[0]) ? null
                            : blocks.computeIfAbsent((Position) args[0], p -> new WorldBlockProvider((IWorld) proxy, p,
                            p.equals(centre) ? register.getBlockByClass(AirBlock.class) : register.getBlockByClass(StoneBlock.class)));
                    case "findActors" -> List.of();
                    default -> null;
                });
    }
}
