package cz.lantemex.otherkosmos.robotapi.commands;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import lombok.RequiredArgsConstructor;

/**
 * Client for controlling robot with commands.
 * Contains wrapper functions for sending commands to a server with robot.
 * It also handles the parsing of commands result.
 */
@RequiredArgsConstructor
public class RobotControllerClient implements IRobotControllerClient {

    /**
     * Every command goes to this fixed port on localhost; a separate connection is opened per
     * command.
     */
    private final int portNumber = 7777;

    /**
     * Types accepted when reading an answer of the server: command classes and results,
     * plus the basic JDK types carried as result data.
     */
    private static final ObjectInputFilter RESPONSE_FILTER = ObjectInputFilter.Config.createFilter(
            "cz.lantemex.otherkosmos.robotapi.**;java.lang.*;java.util.*;!*"
    );

    /**
     * Send a command to walk to robot.
     * The call waits for the answer of the server.
     * @param robotName Name of a robot, which will be controlled
     * @param steps     Amount of steps to walk, positive value means forward, negative backwards
     * @throws IllegalStateException when there was an error during sending command or getting the answer
     */
    @Override
    public void walk(String robotName, int steps) {
        WalkCommand cmd = new WalkCommand(robotName, steps);
        Object response = sendCommandAndGetAnswer(cmd);

        // Also catches null, which sendCommandAndGetAnswer returns after a connection or read
        // error.
        if (!(response instanceof CommandResult result)) {
            throw new IllegalStateException("Invalid response: " + response);
        }

        if (result.commandFailed()){
            throw new IllegalStateException("Walk failed: " + result.getStatus().getMessage());
        }
    }

    /**
     * Send a command to turn robot.
     * The call waits for the answer of the server.
     * @param robotName name of a robot, which will be controlled
     * @param left      turn direction, true means left turn, false right
     * @throws IllegalStateException when there was an error during sending command or getting the answer
     */
    @Override
    public void turn(String robotName, boolean left) {
        TurnCommand cmd = new TurnCommand(robotName, left);
        Object response = sendCommandAndGetAnswer(cmd);

        if (!(response instanceof CommandResult result)) {
            throw new IllegalStateException("Invalid response: " + response);
        }

        if (result.commandFailed()) {
            throw new IllegalStateException("Turn failed: " + result.getStatus().getMessage());
        }
        System.out.println(left ? "Turned left" : "Turned right");
    }

    /**
     * Send command to place a block to robot.
     * @param robotName  Name of a robot, which will be controlled
     * @param blockType  Name of a block, which will be placed
     * @param blockLevel On which vertical level should be the block placed
     */
    @Override
    public void putBlock(String robotName, String blockType, BlockLevelClient blockLevel) {
        PutBlockCommand placeBlockCommand = new PutBlockCommand(
                robotName,
                blockType,
                blockLevel
        );
        Object response = sendCommandAndGetAnswer(placeBlockCommand);

        // Failure message here prints the whole result rather than the status message used by walk
        // and turn.
        if (response instanceof CommandResult result) {
            if (result.commandFailed()) {
                throw new IllegalStateException("Response is not success: " + response);
            }
            System.out.println("Block placed");
        } else {
            throw new IllegalStateException("Invalid response: " + response);
        }
    }

    /**
     * Low level function to sending a command.
     * This function will connect to a server and send the serialized command.
     * It will also retrieve an answer and return it back.
     * To parse result, it need to be cast to a specific class.
     *
     * @param command Command which will be sent
     * @return Result of a command, or null when sending or reading failed.
     */
    public Object sendCommandAndGetAnswer(ClientCommand command) {
        // Exactly one command and one answer per socket; the socket closes when the try block
        // ends.
        Object response;
        try (Socket socket = new Socket("localhost", portNumber)) {
            // Output stream and its header are created first because the ObjectInputStream
            // constructor blocks until the peer's stream header arrives; if both sides read first
            // they would wait on each other.
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());

            out.flush();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            // Filter must be set before the first readObject, as it cannot be applied afterwards.
            in.setObjectInputFilter(RESPONSE_FILTER);

            out.writeObject(command);
            out.flush();
            response = in.readObject();

        } catch (IOException | ClassNotFoundException e) {
            // Errors are swallowed and turned into a null return, so callers must handle null as a
            // failed exchange.
            e.printStackTrace();
            return null;
        }
        return response;
    }
}
