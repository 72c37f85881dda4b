package cz.lantemex.otherkosmos.physics.robot;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.module.RobotInventoryItemData;
import cz.lantemex.otherkosmos.module.RobotModule;
import cz.lantemex.otherkosmos.module.RobotSaveData;
import cz.lantemex.otherkosmos.physics.robot.robotCommands.ServerCommand;
import cz.lantemex.otherkosmos.physics.robot.robotCommands.ServerCommandFactory;
import cz.lantemex.otherkosmos.robotapi.commands.ClientCommand;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;

/**
 * Holds the robots and modems of the running world and tells listeners about robot changes. While
 * a world runs it answers RobotControllerClient on localhost:7777: one serialized ClientCommand per
 * connection, answered with the CommandResult of its server command.
 */
public class RobotController {
    private static final int PORT = 7777;
    /**
     * What the client accepts in answers: command classes, results and basic JDK types.
     */
    private static final ObjectInputFilter COMMAND_FILTER = ObjectInputFilter.Config.createFilter(
            "cz.lantemex.otherkosmos.robotapi.**;java.lang.*;java.util.*;!*"
    );

    private static RobotController instance;

    private final List<Robot> robots = new CopyOnWriteArrayList<>();
    private final List<RobotStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<RobotOutputListener> outputListeners = new CopyOnWriteArrayList<>();
    private World world;
    @Getter
    private NetworkService networkService;
    private ServerSocket serverSocket;

    /**
     * Listeners stay registered across worlds, since windows keep the instance they got.
     */
    public static synchronized RobotController getInstance() {
        // Created lazily under the class lock, so concurrent first calls share one instance.
        if (instance == null) {
            instance = new RobotController();
        }
        return instance;
    }

    /**
     * World start: serves commands for the world's robots.
     */
    public static void init(World world) {
        getInstance().start(world);
    }

    /**
     * Drops the robots of the previous world, shares RobotModule's network service and opens the
     * command server.
     */
    private synchronized void start(World world) {
        // Cleared before the new world is set, so no robot of the old world is carried into the
        // new one.
        robots.clear();
        this.world = world;
        // Read again on every start, so each world uses the service RobotModule holds at that
        // time.
        networkService = (NetworkService) ModuleManager.getInstance().getModule(RobotModule.class)
                .getRuntimeMemory().get("networkService");
        try {
            // Bound to localhost only, with a backlog of 50. If the port is still taken, for
            // example by a server that was not stopped, the world runs without a command server.
            serverSocket = new ServerSocket(PORT, 50, InetAddress.getByName("localhost"));
        } catch (IOException e) {
            System.err.println("Robot command server not started: " + e);
            return;
        }
        // The thread keeps this socket, so a later start that replaces the field does not redirect
        // it.
        ServerSocket server = serverSocket;
        Thread thread = new Thread(() -> serve(server), "Robot command server");
        // Daemon threads do not keep the JVM alive on exit.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * World end: closes the command server; commands already read are still answered.
     */
    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each connection gets its own thread, because a command blocks until its action ends.
     */
    private void serve(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread thread = new Thread(() -> answer(socket), "Robot command");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // accept fails once stop closes the socket, which ends the loop
            }
        }
    }

    private void answer(Socket socket) {
        try (socket) {
            // Header out first, as the client does, so neither side waits for the other's header.
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            // Set before readObject. Only robotapi classes and top-level java.lang and java.util
            // classes pass. Any other class is rejected with InvalidClassException, an IOException
            // logged below.
            in.setObjectInputFilter(COMMAND_FILTER);
            Object command = in.readObject();
            // Anything that is not a ClientCommand, or one the factory maps to null, gets
            // UNKNOWN_COMMAND.
            ServerCommand serverCommand = command instanceof ClientCommand c
                    ? ServerCommandFactory.fromClientCommand(c) : null;
            // execute runs on this connection thread, not on the thread that drives the world.
            out.writeObject(serverCommand == null
                    ? new CommandResult(CommandStatus.UNKNOWN_COMMAND) : serverCommand.execute(this));
            out.flush();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the robot into the world and shows it to the listeners.
     */
    public void addRobot(Robot robot) {
        robots.add(robot);
        // world is set only by init, so init must run first.
        world.addActor(robot);
        // The status is refreshed before listeners are told, so they see the current one.
        robot.updateStatus();
        notifyStatusChanged(robot);
    }

    public Robot getRobot(String name) {
        // Returns the first robot with exactly this name, case-sensitive, or null if there is
        // none.
        return robots.stream().filter(robot -> robot.getName().equals(name)).findFirst().orElse(null);
    }

    public List<Robot> getAllRobots() {
        // The live list, not a copy. Iterating it is safe while other threads change it.
        return robots;
    }

    public int getRobotsCount() {
        return robots.size();
    }

    public boolean isNameAvailable(String name) {
        return getRobot(name) == null;
    }

    public void renameRobot(String oldName, String newName) {
        // oldName must exist. Otherwise getRobot returns null and setName throws
        // NullPointerException.
        Robot robot = getRobot(oldName);
        robot.setName(newName);
        notifyStatusChanged(robot);
    }

    /**
     * Rebuilds the robots saved by RobotModule at the end of the world.
     */
    public void createFromSave(List<RobotSaveData> saved) {
        for (RobotSaveData data : saved) {
            Robot robot = new Robot(new Vector3(data.getPosX(), data.getPosY(), data.getPosZ()));
            // Name, direction, script and inventory are set before addRobot, so listeners first
            // see the robot fully restored.
            robot.setName(data.getName());
            robot.setTurnedDir(new Vector2(data.getDirX(), data.getDirY()));
            robot.setCurrentScript(data.getScript());
            for (RobotInventoryItemData item : data.getInventory()) {
                robot.getInventory().store(BlockAndItemRegister.getInstance().findItemByName(item.getName()), item.getAmount());
            }
            addRobot(robot);
        }
    }

    public void addModem(ModemData modem) {
        networkService.onModemPlaced(world, modem.position(), modem.range().getRange());
    }

    public void removeModem(ModemData modem) {
        networkService.onModemRemoved(world, modem.position());
    }

    public void updateAllRobotsConnections() {
        robots.forEach(Robot::updateRobotConnectivity);
    }

    public void addStatusListener(RobotStatusListener listener) {
        statusListeners.add(listener);
    }

    public void addOutputListener(RobotOutputListener listener) {
        outputListeners.add(listener);
    }

    public void notifyStatusChanged(Robot robot) {
        statusListeners.forEach(listener -> listener.onRobotStatusChanged(robot));
    }

    public void notifyRobotOutputChanged(Robot robot) {
        outputListeners.forEach(listener -> listener.onRobotOutputChanged(robot));
    }
}
