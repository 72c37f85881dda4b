/*
 * Binds one robot name to a RobotControllerClient so callers can issue commands without repeating
 * the name. Each action builds a command object and hands it to the client, which opens a fresh
 * connection per call, so each call blocks until the server answers. Actions that return nothing
 * go through send, which only checks the status; queries go through the private
 * sendCommandAndGetAnswer, which returns the CommandResult so its data can be cast to the expected
 * type.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

import java.util.List;
import java.util.Map;

public class RobotProxy {

    private final String robotName;
    private final RobotControllerClient client;

    /**
     * Creates its own client, which connects to localhost on port 7777.
     */
    public RobotProxy(String robotName) {
        this.robotName = robotName;
        client = new RobotControllerClient();
    }

    /**
     * Lets several proxies share one client instance.
     */
    public RobotProxy(String robotName, RobotControllerClient client) {
        this.robotName = robotName;
        this.client = client;
    }

    public void walk(int steps) {
        send(new WalkCommand(robotName, steps));
    }

    public void walkTo(int x, int z) {
        send(new WalkToCommand(robotName, x, z));
    }

    public void putBlock(String blockName, BlockLevelClient blockLevel) {
        send(new PutBlockCommand(robotName, blockName, blockLevel));
    }

    public void useBlock(BlockLevelClient level, String blockType) {
        send(new UseBlock(robotName, level, blockType));
    }

    public void breakBlock(BlockLevelClient level) {
        send(new BreakBlockCommand(robotName, level));
    }

    public void setAutoJump(boolean value) {
        send(new AutoJump(robotName, value));
    }

    /**
     * Reached only after the status check passes, so the map comes from the data of a SUCCESS
     * result.
     */
    public Map<String, Integer> getInventoryItems() {
        CommandResult result = sendCommandAndGetAnswer(new GetRobotsInventoryCommand(robotName));

        try {
            Map<String, Integer> items = (Map<String, Integer>) result.getData();
            return items;
        } catch (Exception e) {
            throw new IllegalStateException("Invalid data format: " + result.getData());
        }
    }

    public void insertIntoInventory(String block, int amount) {
        send(new InsertIntoRobotInventoryCommand(robotName, block, amount));
    }

    /**
     * Sends GetAllBlocksCommand, which carries no robot name from this proxy.
     */
    public List<String> getAllBlocks() {
        CommandResult result = sendCommandAndGetAnswer(new GetAllBlocksCommand());

        try {
            List<String> blocks = (List<String>) result.getData();
            return blocks;
        } catch (Exception e) {
            throw new IllegalStateException("Invalid data format: " + result.getData());
        }
    }

    public void turnLeft() {
        send(new TurnCommand(robotName, true));
    }

    public void turnRight() {
        send(new TurnCommand(robotName, false));
    }

    public void turnBeforeBlock(String blockType, BlockLevelClient blockLevel, boolean leftDirection) {
        send(new TurnBeforeBlockCommand(robotName, blockType, blockLevel, leftDirection));
    }

    public void takeFromChest(BlockLevelClient blockLevelClient, String blockType, int count) {
        send(new TakeFromChestCommand(robotName, blockLevelClient, blockType, count));
    }

    public void storeIntoChest(BlockLevelClient blockLevelClient, String blockType, int count) {
        send(new StoreIntoChestCommand(robotName, blockLevelClient, blockType, count));
    }


    /**
     * Returns the data cast to String; a null payload yields null.
     */
    public String getBlock(BlockLevelClient blockLevelClient) {
        CommandResult result = sendCommandAndGetAnswer(new GetBlockCommand(robotName, blockLevelClient));
        return (String) result.getData();
    }

    public void waitRobot(float time) {
        send(new RobotWaitCommand(robotName, time));
    }

    /**
     * A null response, which the client returns when connecting or reading fails, also fails the
     * instanceof check and ends as "Invalid response: null".
     */
    private void send(ClientCommand cmd) {
        Object response = client.sendCommandAndGetAnswer(cmd);

        if (!(response instanceof CommandResult result)) {
            throw new IllegalStateException("Invalid response: " + response);
        }

        if (result.commandFailed()) {
            throw new IllegalStateException("Command failed: " + result.getStatus().getMessage());
        }
    }

    /**
     * Same checks as send, but hands back the result so queries can read its data.
     */
    private CommandResult sendCommandAndGetAnswer(ClientCommand cmd) {
        Object response = client.sendCommandAndGetAnswer(cmd);

        if (!(response instanceof CommandResult result)) {
            throw new IllegalStateException("Invalid response: " + response);
        }

        if (result.commandFailed()) {
            throw new IllegalStateException("Command failed: " + result.getStatus().getMessage());
        }

        return result;
    }

}
