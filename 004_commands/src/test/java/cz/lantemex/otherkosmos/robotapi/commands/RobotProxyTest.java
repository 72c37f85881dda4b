/*
 * Each test call is answered by the server thread in the order the answers were given, so the
 * order of calls on the proxy must match the order of answers passed to serve.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The proxy against a one-shot server on the client's fixed port: what was sent, and how an answer is turned into a
 * result or an exception.
 */
class RobotProxyTest {

    /**
     * The server thread adds to this list, and the test reads it only after thread.join(), which
     * makes those additions visible to the test thread.
     */
    private final List<Object> received = new ArrayList<>();

    /** Answers each of the given results to one command, in turn, on a background thread. */
    private Thread serve(ServerSocket server, Object... answers) {
        Thread thread = new Thread(() -> {
            for (Object answer : answers) {
                try (Socket socket = server.accept()) {
                    ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                    // The header is flushed before the input stream is opened, because an
                    // ObjectInputStream constructor blocks until it reads the other side's header,
                    // and two sides that both open their input first would wait on each other.
                    out.flush();
                    received.add(new ObjectInputStream(socket.getInputStream()).readObject());
                    out.writeObject(answer);
                    out.flush();
                } catch (Exception e) {
                    // This ends the server thread only; the exception does not reach the test
                    // thread by itself.
                    throw new IllegalStateException(e);
                }
            }
        });
        thread.start();
        return thread;
    }

    @Test
    void commandsReachTheServerAndFailuresCarryTheStatusMessage() throws Exception {
        // If port 7777 is already taken on this machine, this constructor throws a BindException
        // and the test fails before any command is sent.
        try (ServerSocket server = new ServerSocket(7777, 50, InetAddress.getByName("localhost"))) {
            Thread thread = serve(server, CommandResult.success(), CommandResult.robotNotFound(),
                    CommandResult.successWithData("Stone"), "not a result");
            RobotProxy robot = new RobotProxy("Robot0");

            robot.walk(3);
            // The second answer, robotNotFound, turns this call into an exception whose message
            // carries that status's text.
            IllegalStateException failed = assertThrows(IllegalStateException.class, robot::turnLeft);
            assertEquals("Command failed: " + CommandStatus.ROBOT_NOT_FOUND.getMessage(), failed.getMessage());
            assertEquals("Stone", robot.getBlock(BlockLevelClient.BEFORE_BODY_LEVEL));
            // The fourth answer is a plain string rather than a CommandResult, which the proxy
            // must reject with an IllegalStateException.
            assertThrows(IllegalStateException.class, () -> robot.insertIntoInventory("Stone", 2));
            thread.join();

            WalkCommand walk = (WalkCommand) received.get(0);
            assertEquals("Robot0", walk.robotName);
            assertEquals(3, walk.steps);
            // Index 3 is the fourth command sent, the inventory insert, after walk, turnLeft and
            // getBlock.
            assertEquals(2, ((InsertIntoRobotInventoryCommand) received.get(3)).getAmount());
        }
    }
}
