package cz.lantemex.otherkosmos.physics.robot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemBattery;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;
import cz.lantemex.otherkosmos.robotapi.commands.RobotControllerClient;
import cz.lantemex.otherkosmos.robotapi.commands.RobotProxy;
import cz.lantemex.otherkosmos.robotapi.commands.UnknownCommand;
import cz.lantemex.otherkosmos.robotapi.commands.WalkCommand;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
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

    private static Robot robot;

    @BeforeAll
    static void startWorld() throws Exception {
        HeadlessGame.start();
        Bullet.init();
        Assets.Models.ROBOT.load();
        Assets.finishLoading();
        // MainClass.create seeds this in the game; creatures draw from it
        Field random = MainClass.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(MainClass.getCurrnetInstance(), new Random(1));

        IBlock stone = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
        IBlock air = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        World world = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), Files.createTempDirectory("robots")) {
            @Override
            public WorldBlockProvider getBlockAtWorldPosition(Position position) {
                return new WorldBlockProvider(this, position, getBlockAtWorldPosition(0, (int) Math.floor(position.getY()), 0));
            }

            @Override
            public IBlock getBlockAtWorldPosition(int x, int y, int z) {
                return y < 1 ? stone : air;
            }
        };
        GameFactory.getInstance().register(world);
        // creatures look for the player now and then; this one stands far off
        Physics.init();
        MainClass.getCurrnetInstance().createDefaultCharacter();
        PerspectiveCamera camera = new PerspectiveCamera();
        camera.position.set(100, 100, 100);
        world.addPlayer(new Player(camera, false, new HashMap<>()));
        RobotController.init(world);

        robot = new Robot(new Vector3(0.5f, 1f, 0.5f));
        // where gravity leaves a robot on the floor
        robot.setTranslation(0.5f, 0.99f, 0.5f);
        robot.getInventory().store(new ItemBattery(), 20);
        RobotController.getInstance().addRobot(robot);
    }

    @AfterAll
    static void stopWorld() {
        RobotController.getInstance().stop();
    }

    @Test
    void walkCommandMovesTheRobot() {
        float z = robot.getPosition().getZ();
        new RobotProxy(robot.getName()).walk(2);
        assertEquals(z + 2, robot.getPosition().getZ(), 0.01f);
    }

    @Test
    void commandForAMissingRobotAnswersItsStatus() {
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
        new ScriptRuntime().runScript(robot, "robot.walk(1);\nSystem.out.println(\"walked\");");
        waitFor(() -> robot.getOutput().contains("walked"));
        assertEquals(z + 1, robot.getPosition().getZ(), 0.01f);
    }

    @Test
    void failingScriptPutsTheRobotIntoItsErrorState() {
        new ScriptRuntime().runScript(robot, "new RobotProxy(\"Nobody\").walk(1);");
        waitFor(robot::isErrorState);
        assertTrue(robot.getOutput().contains("Robot not found"), robot.getOutput());
    }

    private static void waitFor(BooleanSupplier condition) {
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
            while (!condition.getAsBoolean()) {
                Thread.sleep(100);
            }
        });
    }
}
