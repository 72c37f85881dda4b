/*
 * Tests the blueprint material storage: how much it takes from its input slot, how its window
 * counts a delivered block over several frames, and that a storage placed by hand, without a
 * blueprint, still updates. The storage looks up the game's world when it is made, so each case
 * runs inside inGameWorld, which registers a real World with GameFactory and stops its threads
 * afterwards. storageForTwoStones builds the usual storage: it puts a two-stone blueprint into
 * ArchitectBlock's shared blueprints map and updates the storage once with a proxy world whose
 * every cell holds the storage block.
 */
package cz.lantemex.otherkosmos.extensions.blueprintbuild;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.actor.MaterialStorageActor;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.ArchitectBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.MaterialStorageBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.construction.ConstructionBlueprint;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.helpers.BlockVector;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation.MaterialStorageSimulation;
import cz.lantemex.otherkosmos.gui.SkinManager;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.simulation.SimulationManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

class MaterialStorageTest {

    @BeforeAll
    static void start() {
        HeadlessGame.start();
    }

    @Test
    void theStorageKeepsACountedBlockAndLeavesTheRestInItsSlot(@TempDir Path worldDir) {
        // The case body is passed as a method reference so it runs while the game world is
        // registered.
        inGameWorld(worldDir, MaterialStorageTest::storeFromTheInputSlot);
    }

    private static void storeFromTheInputSlot() {
        BlockAndItemRegister register = BlockAndItemRegister.getInstance();
        IBlock stone = register.getBlockByClass(StoneBlock.class);
        MaterialStorageSimulation storage = storageForTwoStones();

        ItemStack input = storage.getInputSlot();
        // 98 stones, far more than the blueprint's two need.
        input.add(register.getItemByBlock(stone), 98);
        // what the storage window does each frame
        storage.storeMaterial(input.getItem(), input.getStackSize());

        // One call takes a single stone: 98 minus 1 leaves 97 in the slot.
        assertEquals(97, input.getStackSize());
        assertEquals(1, storage.addedBlocks);
    }

    @Test
    void theStorageWindowCountsADeliveredBlockOnce(@TempDir Path worldDir) {
        inGameWorld(worldDir, () -> {
            IBlock stone = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
            MaterialStorageSimulation storage = storageForTwoStones();
            // Stage runs on the stubbed graphics from HeadlessGame, so it can be built without a
            // window.
            Stage stage = new Stage();
            MaterialStorageActor window = new MaterialStorageActor(stage, storage, new DragAndDrop(), SkinManager.getActiveSkin(),
                    new ClickListener(), "Material storage");
            // Exactly one stone, so any count above one would mean the same stone was counted
            // twice.
            storage.getInputSlot().add(BlockAndItemRegister.getInstance().getItemByBlock(stone), 1);

            // the first frame delivers the block, the later ones find the input slot empty
            stage.getBatch().begin();
            for (int frame = 0; frame < 3; frame++) {
                window.draw(stage.getBatch(), 1);
            }
            stage.getBatch().end();

            // the required stone slot is the window's first slot
            ItemStack required = ((SlotActor) window.getChildren().select(SlotActor.class::isInstance).iterator().next()).getItemStack();
            // Item and count are compared as one list so a failure shows both; one stone after
            // three frames means the delivery was counted once.
            assertEquals(List.of(BlockAndItemRegister.getInstance().getItemByBlock(stone), 1), List.of(required.getItem(), required.getStackSize()));
        });
    }

    /** A storage for a blueprint of two stones, as the architect leaves it after "Set blueprint". */
    private static MaterialStorageSimulation storageForTwoStones() {
        BlockAndItemRegister register = BlockAndItemRegister.getInstance();
        IBlock stone = register.getBlockByClass(StoneBlock.class);
        // Two stones side by side at x 0 and 1.
        ConstructionBlueprint blueprint = new ConstructionBlueprint("two stones", null);
        blueprint.standardizedBlocks = List.of(new BlockVector(0, 0, 0, stone), new BlockVector(1, 0, 0, stone));
        // The storage finds its blueprint by name in this static map; each call puts the same name
        // again, replacing the earlier entry.
        ArchitectBlock.blueprints.put(blueprint.name, blueprint);
        IBlock storageBlock = register.getBlockByClass(MaterialStorageBlock.class);
        MaterialStorageSimulation storage = new MaterialStorageSimulation(storageBlock, new Position(0, 10, 0), 2, blueprint.name);
        // One update against the proxy world fills the storage's requirements from the blueprint,
        // as the architect leaves it.
        storage.update(worldOf(storageBlock), 600);
        return storage;
    }

    @Test
    void aStoragePlacedByHandSimulatesWithoutABlueprint(@TempDir Path worldDir) {
        inGameWorld(worldDir, () -> {
            // as MaterialStorageBlock.createSimulation makes it for a placed or loaded block
            MaterialStorageBlock storageBlock = BlockAndItemRegister.getInstance().getBlockByClass(MaterialStorageBlock.class);
            // No blueprint name is given here, unlike storageForTwoStones.
            MaterialStorageSimulation storage = (MaterialStorageSimulation) storageBlock.createSimulation(new Position(0, 10, 0));

            assertDoesNotThrow(() -> storage.update(worldOf(storageBlock), 600));
        });
    }

    /** Runs a case with the game's world, which the storage looks up when it is made. */
    private static void inGameWorld(Path worldDir, Runnable body) {
        // The world's files go to the case's temporary directory.
        World gameWorld = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir);
        GameFactory.getInstance().register(gameWorld);
        try {
            body.run();
        } finally {
            gameWorld.getChunkManager().killChunkUpdateThread();
            gameWorld.killSimulationUpdateThread();
        }
    }

    /** A world of storage blocks with its own simulation manager. */
    private static IWorld worldOf(IBlock block) {
        // A one-element array lets the lambda create the manager on first use and keep it, since a
        // captured local cannot be reassigned.
        SimulationManager[] manager = new SimulationManager[1];
        return (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
                (proxy, method, args) -> switch (method.getName()) {
                    // Every position answers with the storage block, whatever is asked.
                    case "getBlockAtWorldPosition" -> new WorldBlockProvider((IWorld) proxy, (Position) args[0], block);
                    // Created on the first call and returned as the same manager afterwards, so
                    // the storage always sees one simulation manager.
                    case "getSimulationManager" -> manager[0] == null ? manager[0] = new SimulationManager((IWorld) proxy) : manager[0];
                    default -> null;
                });
    }
}
