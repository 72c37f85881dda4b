/*
 * Checks two bows-extension blocks against minimal world proxies. A pressed Button, once its
 * ButtonBlockSimulation updates, must call onInteraction on the blocks around it. A Dispenser must
 * get its storage from StorageController as the chest kept in the chunk at its position. The
 * dispenser test builds a real World in a temporary directory and stops its chunk and simulation
 * threads afterwards.
 */
package cz.lantemex.otherkosmos.extensions.bows;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.bows.block.Button;
import cz.lantemex.otherkosmos.extensions.bows.block.Dispenser;
import cz.lantemex.otherkosmos.extensions.bows.block.simulation.ButtonBlockSimulation;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Inventory;
import cz.lantemex.otherkosmos.inventory.StorageController;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.utils.Utils;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class DispenserAndButtonTest {

    @BeforeAll
    static void start() {
        HeadlessGame.start();
    }

    @Test
    void theFirstPressOfAButtonReachesItsNeighbours() throws Exception {
        Button button = new Button();
        BlockAndItemRegister.getInstance().register(button);
        Position position = new Position(0, 10, 0);
        List<Position> reached = new ArrayList<>();
        // Records the position argument of each onInteraction call. A proxy that returns null for
        // a primitive boolean result throws NullPointerException, so boolean methods answer false
        // and all other methods answer null.
        IBlock neighbour = (IBlock) Proxy.newProxyInstance(IBlock.class.getClassLoader(), new Class<?>[]{IBlock.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onInteraction")) {
                        reached.add((Position) args[2]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // The provider of the pressed button itself; the world proxy hands out this same instance
        // for the button's cell.
        BlockProvider pressed = new BlockProvider(button);
        // Only getBlockAtWorldPosition is answered. The button's position gets pressed, and any
        // other position gets a new provider around the recording neighbour. Every other IWorld
        // method returns null.
        IWorld world = (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
                (proxy, method, args) -> method.getName().equals("getBlockAtWorldPosition")
                        ? new WorldBlockProvider((IWorld) proxy, (Position) args[0], position.equals(args[0]) ? pressed : new BlockProvider(neighbour))
                        : null);

        button.onInteraction(world, pressed, position);
        // The simulation is created after the interaction and updated once with 16.
        new ButtonBlockSimulation(button, position).update(world, 16);
        // Counts calls, not distinct cells, so exactly six onInteraction calls must reach the
        // neighbours.
        assertEquals(6, reached.size());
    }

    @Test
    void theDispenserUsesTheInventoryItsWindowShows(@TempDir Path worldDir) throws Exception {
        World world = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir);
        // Registers the new world with GameFactory before any chunk or storage lookup is made.
        GameFactory.getInstance().register(world);
        try {
            Chunk chunk = new Chunk(0, 0);
            // Puts chunk (0, 0) straight into the chunk manager's map, keyed by
            // Utils.hashOfPosition, so no loading is involved.
            HeadlessGame.chunks(world.getChunkManager()).put(Utils.hashOfPosition(0, 0), chunk);
            // as the game registers it, but with no window to build
            StorageController.registerStorageForBlockType(Dispenser.class, Inventory::new, inventory -> null);
            Dispenser dispenser = new Dispenser();
            Position position = new Position(3, 10, 4);

            // The dispenser (and a robot) ask getStorageForBlock; the window shows the chunk's chest.
            assertSame(StorageController.getStorageForBlock(dispenser, position), chunk.getChest(position).Inventory);
        } finally {
            // Runs in finally, so the world's threads stop even when the assertion fails.
            world.getChunkManager().killChunkUpdateThread();
            world.killSimulationUpdateThread();
        }
    }
}
