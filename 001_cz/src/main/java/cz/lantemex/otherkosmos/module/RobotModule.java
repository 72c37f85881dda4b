/*
 * Defines the "Robot" module: computer and modem blocks, robot and battery items, a mineral
 * deposit generator and lifecycle hooks. A NetworkService kept in runtime memory is fed by a
 * chunk-load hook that reports each modem block found in a loaded chunk. On world start,
 * RobotController::init is keyed 1 and the restore from the world's save file is keyed 2. On world
 * end, key 1 writes the robots back and key 2 stops the controller. The static robotsLoadFailed
 * flag links start and end, so a failed load keeps the end hook from overwriting the file.
 */
package cz.lantemex.otherkosmos.module;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.ComputerBlock;
import cz.lantemex.otherkosmos.block.types.ModemBlock;
import cz.lantemex.otherkosmos.block.types.ModemBlockGolden;
import cz.lantemex.otherkosmos.block.types.ModemBlockNormal;
import cz.lantemex.otherkosmos.inventory.Items.ItemBattery;
import cz.lantemex.otherkosmos.inventory.Items.ItemRobot;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.OnChunkLoadMethod;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.map.generators.MineralDepositGenerator;
import cz.lantemex.otherkosmos.physics.robot.NetworkService;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobotModule extends Module{
    // Set when the robots of the current world could not be loaded, so the save file is kept.
    private static volatile boolean robotsLoadFailed;

    /**
     * Creates module object
     *
     */
    public RobotModule() {
        super("Robot", initBlocks(), initItems(), Collections.emptyMap(), initOnStartMethods(), initOnEndMethods());
        // Stored under the key "networkService"; the chunk-load hook looks it up by this same
        // string, so the two keys must match.
        getRuntimeMemory().put("networkService", new NetworkService());

        // Set after the super call because initOnChunkLoadMethods is an instance method whose
        // lambda reads this module's runtime memory, and instance methods cannot be used as super
        // arguments.
        setOnChunkLoadMethods(initOnChunkLoadMethods());
    }

    private Map<Integer, OnChunkLoadMethod> initOnChunkLoadMethods() {
        System.out.println("RobotModule initOnChunkLoadMethods");
        Map<Integer, OnChunkLoadMethod> map = new HashMap<>();
        // Key 0; the lambda reads the service again at each chunk load and, when none is stored,
        // logs a line and skips the scan.
        map.put(0, (world, chunk) -> {
            NetworkService networkService = (NetworkService) getRuntimeMemory().get("networkService");

            if (networkService == null) {
                System.out.println("RobotModule: networkService is null");
                return;
            }
            scanChunkForModems(world, chunk, networkService);
        });
        return map;
    }

    /**
     * Visits every cell of the chunk, Chunk.HEIGHT by Chunk.WIDTH by Chunk.WIDTH, and passes each
     * ModemBlock to the network service with its world position and range, so the cost grows with
     * chunk volume on each load.
     */
    private void scanChunkForModems(IWorld world, Chunk chunk, NetworkService networkService) {
        for (int y = 0; y < Chunk.HEIGHT; y++) {
            for (int x = 0; x < Chunk.WIDTH; x++) {
                for (int z = 0; z < Chunk.WIDTH; z++) {
                    IBlock block = chunk.getBlock(x, y, z);
                    // A null block fails the instanceof test and is skipped.
                    if (block instanceof ModemBlock modemBlock) {
                        // Convert a local chunk block coordinate to world-space (Vector3), then to Position.
                        Vector3 worldPos = chunk.getWorldPosition(x, y, z);
                        // The int casts truncate toward zero; for example a world coordinate of
                        // -3.7 becomes -3 and 12.9 becomes 12.
                        Position p = new Position((int)worldPos.x,(int) worldPos.y,(int) worldPos.z);
                        System.out.println("RobotModule modemBlock found: " + modemBlock.getRange().getRange() + " pos: " + x + ", " + y + ", " + z + " worldPos: " + p);
                        networkService.onModemPlaced(world, p, modemBlock.getRange().getRange());
                    }
                }
            }
        }
    }

    private static Map<Integer, OnWorldMethod> initOnStartMethods() {
        Map<Integer, OnWorldMethod> onStartMethods = new HashMap<>();
        // Zajištění existence instance robotů (singleton)
        onStartMethods.put(1, RobotController::init);
        // Načtení robotů ze souboru (pokud existuje)

        onStartMethods.put(2, world -> {
            // Cleared first because the flag is static, so a failure in an earlier world does not
            // block saving in this one.
            robotsLoadFailed = false;
            try {
                // load returns an empty list when robots.json is missing, so a new world still
                // reaches createFromSave and leaves the flag false.
                List<RobotSaveData> saved = RobotPersistence.load(world);
                RobotController.getInstance().createFromSave(saved);
            } catch (Exception e) {
                // Any exception, whether from reading the file or from createFromSave, marks the
                // load as failed; the hook then returns normally.
                robotsLoadFailed = true;
                System.err.println("Robot module failed to load robots.");
                e.printStackTrace();
            }
        });
        return onStartMethods;
    }

    private static Map<Integer, OnWorldMethod> initOnEndMethods() {
        Map<Integer, OnWorldMethod> map = new HashMap<>();
        map.put(1, (World world) -> {
            // Reads the flag set by the start hook keyed 2, so a world whose robots failed to load
            // does not replace its file with whatever robots the controller holds.
            if (robotsLoadFailed) {
                System.err.println("Robots were not loaded; the robot save file is left unchanged.");
                return;
            }
            try {
                // Every robot is converted before save is called, so an exception during
                // conversion leaves the existing file untouched.
                List<RobotSaveData> allRobots = new ArrayList<>();
                for (Robot r : RobotController.getInstance().getAllRobots()) {
                    allRobots.add(RobotSaveData.fromRobot(r));
                }
                RobotPersistence.save(world, allRobots);
            } catch (Exception e) {
                // Save errors are logged and swallowed, so the hook returns normally.
                System.out.print("Error saving robots");
                e.printStackTrace();
            }
        });
        // The command server stops with the world, after the robots are saved.
        map.put(2, world -> RobotController.getInstance().stop());

        return map;
    }


    private static List<ItemType> initItems() {
        List<ItemType> items = new ArrayList<>();
        items.add(new ItemRobot());
        items.add(new ItemBattery());
        return items;
    }

    /**
     * Built fresh on each constructor call, in the order computer, normal modem, golden modem.
     */
    private static List<IBlock> initBlocks() {
        List<IBlock> blocks = new ArrayList<>();
        blocks.add(new ComputerBlock());
        blocks.add(new ModemBlockNormal());
        blocks.add(new ModemBlockGolden());
        return blocks;
    }

    @Override
    public Map<Generator, Integer> getModuleGenerators() {
        // Map.of returns a new immutable one-entry map on each call, pairing a fresh
        // MineralDepositGenerator with 30.
        return Map.of(new MineralDepositGenerator(), 30);
    }
}
