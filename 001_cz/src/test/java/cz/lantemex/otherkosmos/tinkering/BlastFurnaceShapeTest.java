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
            ShapeSimulationSearchResult result = new ShapeComplexSimulationSearchResultStrategy().searchForShapeInWorld(
                    ComplexShapeFactory.buildOrGetShapeForBlastFurnace(), world.getBlockAtWorldPosition(new Position(11, 21, 30)));

            assertTrue(result != null && result.isShapeFound());
        } finally {
            world.getChunkManager().killChunkUpdateThread();
            world.killSimulationUpdateThread();
        }
    }

    @Test
    void removingOneBrickRemovesTheWholeFurnaceOnce(@TempDir Path worldDir) {
        World world = furnaceWorld(worldDir);
        try {
            GameFactory.getInstance().register(world);
            BlastFurnaceComplexSimulationHelperSingleton.getInstance().buildComplexSimulationBuildingIfNotExist(new Position(11, 21, 30));
            SimulationManager manager = world.getSimulationManager();
            Position brick = new Position(12, 20, 30);
            assertInstanceOf(BlastFurnaceBrickSimulation.class, manager.getSimulation(brick));

            world.removeSimulation(brick, world.getBlockAtWorldPosition(brick));

            for (int x = 10; x <= 12; x++)
                for (int y = 20; y <= 22; y++)
                    for (int z = 30; z <= 32; z++)
                        assertNull(manager.getSimulation(new Position(x, y, z)));
        } finally {
            world.getChunkManager().killChunkUpdateThread();
            world.killSimulationUpdateThread();
        }
    }

    private static World furnaceWorld(Path worldDir) {
        HeadlessGame.start();
        BlockAndItemRegister register = BlockAndItemRegister.getInstance();
        IBlock brick = register.getBlockByClass(BrickBlastFurnaceBlock.class);
        IBlock controller = register.getBlockByClass(BlastFurnaceComplexBlock.class);
        IBlock holder = register.getBlockByClass(BlastFurnaceMetalCastHolderComplexBlock.class);
        IBlock air = register.getBlockByClass(AirBlock.class);
        // 3x3x3 at x 10..12, y 20..22, z 30..32: hollow centre, controller and holder in the front wall
        return new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir) {
            @Override
            public WorldBlockProvider getBlockAtWorldPosition(Position position) {
                return new WorldBlockProvider(this, position, getBlockAtWorldPosition(
                        (int) Math.floor(position.getX()), (int) Math.floor(position.getY()), (int) Math.floor(position.getZ())));
            }

            @Override
            public IBlock getBlockAtWorldPosition(int x, int y, int z) {
                if (x < 10 || x > 12 || y < 20 || y > 22 || z < 30 || z > 32 || (x == 11 && y == 21 && z == 31)) {
                    return air;
                }
                return z == 30 && y == 21 ? (x == 11 ? controller : x == 10 ? holder : brick) : brick;
            }
        };
    }
}
