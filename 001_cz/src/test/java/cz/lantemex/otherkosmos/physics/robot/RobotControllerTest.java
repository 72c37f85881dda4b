/*
 * Runs a small world in which one robot stands on a stone floor, and drives it through the command
 * client, the robot proxy and the script runtime. The world is subclassed so that its blocks come
 * from a rule rather than generated chunks: stone below y 1, air above, and one optional chest at
 * chestPosition. All tests share the same robot, so movement checks compare against the position
 * read at the start of each test rather than a fixed one. The server and the world's simulation
 * thread are stopped once after all tests, so nothing keeps running into other test classes.
 */
package cz.lantemex.otherkosmos.physics.robot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.GridPoint3;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftBackBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.IInventory;
import cz.lantemex.otherkosmos.inventory.Inventory;
import cz.lantemex.otherkosmos.inventory.StorageController;
import cz.lantemex.otherkosmos.inventory.Items.ItemBattery;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.robotapi.commands.BlockLevelClient;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;
import cz.lantemex.otherkosmos.robotapi.commands.RobotControllerClient;
import cz.lantemex.otherkosmos.robotapi.commands.RobotProxy;
import cz.lantemex.otherkosmos.robotapi.commands.UnknownCommand;
import cz.lantemex.otherkosmos.robotapi.commands.WalkCommand;
import cz.lantemex.otherkosmos.utils.Utils;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The command server on localhost:7777 and the script runtime, with one robot on a stone floor
 * (blocks below y 1) in a running world.
 */
class RobotControllerTest {

    /**
     * Shared by all tests; its position and inventory carry over from one test to the next.
     */
    private static Robot robot;
    private static IBlock stone;
    private static IBlock chest;
    // the one chest of the world, if any
    private static Position chestPosition;

    @BeforeAll
    static void startWorld() throws Exception {
        HeadlessGame.start();
        // The Bullet native library has to be loaded before any robot or physics body is created.
        Bullet.init();
        Assets.Models.ROBOT.load();
        Assets.finishLoading();
        // MainClass.create seeds this in the game; creatures draw from it
        Field random = MainClass.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(MainClass.getCurrnetInstance(), new Random(1));

        // the game registers batteries with the robot module
        ItemType battery = BlockAndItemRegister.getInstance().register(new ItemBattery());
        stone = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
        chest = BlockAndItemRegister.getInstance().getBlockByClass(ChestLeftBackBlock.class);
        IBlock air = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        // The world is backed by a temporary directory, and its two block getters are replaced so
        // that no terrain is generated.
        World world = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), Files.createTempDirectory("robots")) {
            @Override
            public WorldBlockProvider getBlockAtWorldPosition(Position position) {
                // Position lookups floor each coordinate and use the integer getter, so (0.5,
                // 0.99, 0.5) reads the cell (0, 0, 0).
                return new WorldBlockProvider(this, position, getBlockAtWorldPosition((int) Math.floor(position.getX()),
                        (int) Math.floor(position.getY()), (int) Math.floor(position.getZ())));
            }

            @Override
            public IBlock getBlockAtWorldPosition(int x, int y, int z) {
                // While chestPosition is null no cell equals it, so the world has no chest.
                if (new Position(x, y, z).equals(chestPosition)) {
                    return chest;
                }
                return y < 1 ? stone : air;
            }
        };
        // Registered globally, so GameFactory.getInstance().getWorld() in stopWorld returns this
        // world.
        GameFactory.getInstance().register(world);
        // creatures look for the player now and then; this one stands far off
        Physics.init();
        MainClass.getCurrnetInstance().createDefaultCharacter();
        PerspectiveCamera camera = new PerspectiveCamera();
        // The player is placed at (100, 100, 100), far from the robot at the origin.
        camera.position.set(100, 100, 100);
        world.addPlayer(new Player(camera, false, new HashMap<>()));
        RobotController.init(world);

        // The robot is created half a cell into x and z, centred over the floor cell (0, 0, 0).
        robot = new Robot(new Vector3(0.5f, 1f, 0.5f));
        // where gravity leaves a robot on the floor
        robot.setTranslation(0.5f, 0.99f, 0.5f);
        // Twenty batteries; the inventory test below counts from whatever total is there.
        robot.getInventory().store(battery, 20);
        // Commands address robots by name, so the robot must be added before any proxy or client
        // call.
        RobotController.getInstance().addRobot(robot);
    }

    @AfterAll
    static void stopWorld() {
        // Stops the robot controller once all tests are done.
        RobotController.getInstance().stop();
        // simulation managers share their queue indexes, so none may keep running into other tests
        GameFactory.getInstance().getWorld().killSimulationUpdateThread();
    }

    @Test
    void walkCommandMovesTheRobot() {
        // The start is read first, since earlier tests may have moved the shared robot.
        float z = robot.getPosition().getZ();
        new RobotProxy(robot.getName()).walk(2);
        // walk(2) must add exactly 2 to z, within 0.01.
        assertEquals(z + 2, robot.getPosition().getZ(), 0.01f);
    }

    @Test
    void commandForAMissingRobotAnswersItsStatus() {
        // No robot is named Nobody, so the server answers with a status instead of running the
        // command.
        Object answer = new RobotControllerClient().sendCommandAndGetAnswer(new WalkCommand("Nobody", 1));
        assertEquals(CommandStatus.ROBOT_NOT_FOUND, ((CommandResult) answer).getStatus());
    }

    @Test
    void commandWithoutServerCommandAnswersUnknownCommand() {
        Object answer = new RobotControllerClient().sendCommandAndGetAnswer(new UnknownCommand(robot.getName()));
        assertEquals(CommandStatus.UNKNOWN_COMMAND, ((CommandResult) answer).getStatus());
    }

    @Test
    void scriptMovesTheRobotAndItsOutputReachesTheRobot() {
        float z = robot.getPosition().getZ();
        // Two statements: the walk goes through the robot proxy, and the printed line should reach
        // the robot's output.
        new ScriptRuntime().runScript(robot, "robot.walk(1);\nSystem.out.println(\"walked\");");
        // The output is polled because the check on the position happens only once the script has
        // printed.
        waitFor(() -> robot.getOutput().contains("walked"));
        assertEquals(z + 1, robot.getPosition().getZ(), 0.01f);
    }

    @Test
    void failingScriptPutsTheRobotIntoItsErrorState() {
        // The script asks for a robot that does not exist, and the run should end in the robot's
        // error state.
        new ScriptRuntime().runScript(robot, "new RobotProxy(\"Nobody\").walk(1);");
        waitFor(robot::isErrorState);
        assertTrue(robot.getOutput().contains("Robot not found"), robot.getOutput());
    }

    @Test
    void storingMoreThanTheRobotHoldsLeavesTheChestEmpty() throws Exception {
        // a chest right in front of the robot, as the game registers it but with no window
        StorageController.registerStorageForBlockType(ChestLeftBackBlock.class, Inventory::new, inventory -> null);
        GridPoint3 under = robot.getBlockUnderRobot().getPos();
        // One cell above the block under the robot and one cell further in z, so it sits in front
        // at body level.
        chestPosition = new Position(under.x, under.y + 1, under.z + 1);
        // the chunk the chest lies in keeps its contents
        Map<Long, Chunk> chunks = HeadlessGame.chunks(GameFactory.getInstance().getChunkManager());
        // Inserts an empty chunk at chunk (0, 0), where the chest lies, so the chunk manager has a
        // chunk for it.
        chunks.put(Utils.hashOfPosition(0, 0), new Chunk(0, 0));
        try {
            RobotProxy proxy = new RobotProxy(robot.getName());
            // The robot gets one stone, so asking to store two must fail with NOT_ENOUGH_ITEMS.
            proxy.insertIntoInventory(stone.getName(), 1);

            IllegalStateException failure = assertThrows(IllegalStateException.class,
                    () -> proxy.storeIntoChest(BlockLevelClient.BEFORE_BODY_LEVEL, stone.getName(), 2));
            assertTrue(failure.getMessage().contains(CommandStatus.NOT_ENOUGH_ITEMS.getMessage()), failure.getMessage());
            IInventory chestInventory = StorageController.getStorageForBlock(chest, chestPosition);
            // The failed store must not have moved even the one stone into the chest.
            assertFalse(chestInventory.isBlockInInventory(BlockAndItemRegister.getInstance().findItemByName(stone.getName())));
        } finally {
            // Clears the chest and its chunk, so the other tests again see a world without a
            // chest.
            chestPosition = null;
            chunks.remove(Utils.hashOfPosition(0, 0));
        }
    }

    @Test
    void puttingAnItemThatIsNoBlockAnswersItsStatus() {
        // the robot holds batteries, which are items but no blocks
        IllegalStateException failure = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> assertThrows(IllegalStateException.class,
                () -> new RobotProxy(robot.getName()).putBlock(new ItemBattery().getName(), BlockLevelClient.BEFORE_BODY_LEVEL)));
        assertTrue(failure.getMessage().contains(CommandStatus.BLOCK_DOES_NOT_EXIST.getMessage()), failure.getMessage());
    }

    @Test
    void inventoryCountsAllStacksOfAnItem() {
        RobotProxy proxy = new RobotProxy(robot.getName());
        String battery = new ItemBattery().getName();
        // Reads the current battery count, since other runs of this test share the robot's
        // inventory.
        int before = proxy.getInventoryItems().get(battery);
        // a stack holds 100 batteries, so these fill a second one
        proxy.insertIntoInventory(battery, 100);
        // For example, with the 20 batteries from startWorld, the two stacks together must report
        // 120.
        assertEquals(before + 100, proxy.getInventoryItems().get(battery));
    }


    /**
     * Polls the condition every 100 ms and fails once 60 s have passed, without waiting for the
     * loop to end.
     */
    private static void waitFor(BooleanSupplier condition) {
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
            while (!condition.getAsBoolean()) {
                Thread.sleep(100);
            }
        });
    }
}
