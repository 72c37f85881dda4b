/*
 * Tests blast furnace detection and teardown in a world whose block lookups are answered by code.
 * The world is a 3x3x3 brick cube spanning x -1 to 1, y 65 to 67 and z 3 to 5, with an empty
 * centre, a controller at (0, 66, 3), a metal cast holder at (-1, 66, 3) and air everywhere else.
 * One test runs the complex shape search from the controller. The other builds the furnace's
 * simulations through the helper singleton, checks the brick and holder simulations, removes one
 * brick's simulation and expects no simulation left anywhere in the cube.
 */
package cz.lantemex.otherkosmos.tinkering;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.tinkering.BlastFurnaceComplexBlock;
import cz.lantemex.otherkosmos.block.tinkering.BlastFurnaceMetalCastHolderComplexBlock;
import cz.lantemex.otherkosmos.block.tinkering.BrickBlastFurnaceBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.simulation.SimulationManager;
import cz.lantemex.otherkosmos.tinkering.complex_sim_shape.ComplexShapeFactory;
import cz.lantemex.otherkosmos.tinkering.shape_searcher.strategy.ShapeComplexSimulationSearchResultStrategy;
import cz.lantemex.otherkosmos.tinkering.shape_searcher.ShapeSimulationSearchResult;
import cz.lantemex.otherkosmos.tinkering.simulation.action.BlastFurnaceBrickSimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.action.BlastFurnaceMetalCastSimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.util.BlastFurnaceComplexSimulationHelperSingleton;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlastFurnaceShapeTest {

    @Test
    void aCompleteBlastFurnaceIsFound(@TempDir Path worldDir) {
        World world = furnaceWorld(worldDir);
        try {
            GameFactory.getInstance().register(world);
            // The search starts from the controller at (0, 66, 3), the centre of the front wall.
            ShapeSimulationSearchResult result = new ShapeComplexSimulationSearchResultStrategy().searchForShapeInWorld(
                    ComplexShapeFactory.buildOrGetShapeForBlastFurnace(), world.getBlockAtWorldPosition(new Position(0, 66, 3)));

            assertTrue(result != null && result.isShapeFound());
        } finally {
            world.getChunkManager().killChunkUpdateThread();
            world.killSimulationUpdateThread();
        }
    }

    @Test
    void aFurnaceAcrossXZeroHasItsHolderAndBreakingOneBrickRemovesItOnce(@TempDir Path worldDir) {
        World world = furnaceWorld(worldDir);
        try {
            GameFactory.getInstance().register(world);
            // Building starts from (1, 67, 3), a corner brick rather than the controller.
            BlastFurnaceComplexSimulationHelperSingleton.getInstance().buildComplexSimulationBuildingIfNotExist(new Position(1, 67, 3));
            SimulationManager manager = world.getSimulationManager();
            Position brick = new Position(1, 65, 3);
            assertInstanceOf(BlastFurnaceBrickSimulation.class, manager.getSimulation(brick));
            // The holder sits at x -1, on the negative side of x 0.
            assertInstanceOf(BlastFurnaceMetalCastSimulation.class, manager.getSimulation(new Position(-1, 66, 3)));

            // Removing the simulation of this single brick is expected to take down every
            // simulation of the furnace.
            world.removeSimulation(brick, world.getBlockAtWorldPosition(brick));

            // Covers all 27 positions, including the hollow centre and the controller.
            for (int x = -1; x <= 1; x++)
                for (int y = 65; y <= 67; y++)
                    for (int z = 3; z <= 5; z++)
                        assertNull(manager.getSimulation(new Position(x, y, z)));
        } finally {
            world.getChunkManager().killChunkUpdateThread();
            world.killSimulationUpdateThread();
        }
    }

    /**
     * Starts the headless game and fetches the four registered blocks before the anonymous world
     * captures them.
     */
    private static World furnaceWorld(Path worldDir) {
        HeadlessGame.start();
        BlockAndItemRegister register = BlockAndItemRegister.getInstance();
        IBlock brick = register.getBlockByClass(BrickBlastFurnaceBlock.class);
        IBlock controller = register.getBlockByClass(BlastFurnaceComplexBlock.class);
        IBlock holder = register.getBlockByClass(BlastFurnaceMetalCastHolderComplexBlock.class);
        IBlock air = register.getBlockByClass(AirBlock.class);
        // 3x3x3 at x -1..1 (across x = 0), y 65..67, z 3..5: hollow centre, controller and holder in the front wall
        return new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir) {
            @Override
            public WorldBlockProvider getBlockAtWorldPosition(Position position) {
                // Floors each coordinate before the integer lookup, so x -0.5 maps to -1 rather
                // than the 0 a plain cast would give.
                return new WorldBlockProvider(this, position, getBlockAtWorldPosition(
                        (int) Math.floor(position.getX()), (int) Math.floor(position.getY()), (int) Math.floor(position.getZ())));
            }

            @Override
            public IBlock getBlockAtWorldPosition(int x, int y, int z) {
                // Everything outside the cube is air, and so is the hollow centre (0, 66, 4).
                if (x < -1 || x > 1 || y < 65 || y > 67 || z < 3 || z > 5 || (x == 0 && y == 66 && z == 4)) {
                    return air;
                }
                // For example, (-1, 66, 3) gives the holder, (0, 66, 3) the controller, and (1,
                // 66, 3) and every other shell position a brick.
                return z == 3 && y == 66 ? (x == 0 ? controller : x == -1 ? holder : brick) : brick;
            }
        };
    }
}
