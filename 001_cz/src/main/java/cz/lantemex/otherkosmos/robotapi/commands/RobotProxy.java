/*
 * Gives one robot a simple method-call interface over RobotControllerClient. Each action method
 * wraps the stored robot name and its arguments in a command object and passes it to send. Query
 * methods use sendCommandAndGetAnswer and then cast the returned data. Both helpers throw
 * IllegalStateException when the response is not a CommandResult or reports failure, so a method
 * returns normally only after a successful command.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

import java.util.List;
import java.util.Map;

public class RobotProxy {

	private final String robotName;
	private final RobotControllerClient client;

	/**
	 * This constructor creates its own client; use the two-argument constructor to share a client
	 * or pass in a different one.
	 */
	public RobotProxy(String robotName) {
		this.robotName = robotName;
		this.client = new RobotControllerClient();
	}

	public RobotProxy(String robotName, RobotControllerClient client) {
		this.robotName = robotName;
		this.client = client;
	}

	public void walk(int len) {
		send(new WalkCommand(robotName, len));
	}

	public void walkTo(int x, int z) {
		send(new WalkToCommand(robotName, x, z));
	}

	public void putBlock(String blockType, BlockLevelClient blockLevel) {
		send(new PutBlockCommand(robotName, blockType, blockLevel));
	}

	public void useBlock(BlockLevelClient level, String blockType) {
		send(new UseBlock(robotName, level, blockType));
	}

	public void breakBlock(BlockLevelClient level) {
		send(new BreakBlockCommand(robotName, level));
	}

	public void setAutoJump(boolean b) {
		send(new AutoJump(robotName, b));
	}

	public Map<String, Integer> getInventoryItems() {
		CommandResult result = sendCommandAndGetAnswer(new GetRobotsInventoryCommand(robotName));
		try {
			// The cast checks only that the data is a Map. Key and value types are erased, so a
			// type mismatch shows up later, where entries are read, not in this catch.
			Map<String, Integer> items = (Map<String, Integer>) result.getData();
			return items;
		} catch (Exception e) {
			throw new IllegalStateException("Invalid data format: " + result.getData());
		}
	}

	public void insertIntoInventory(String block, int amount) {
		send(new InsertIntoRobotInventoryCommand(robotName, block, amount));
	}

	public List<String> getAllBlocks() {
		// Unlike the other commands, this one is built without the robot name.
		CommandResult result = sendCommandAndGetAnswer(new GetAllBlocksCommand());
		try {
			List<String> blocks = (List<String>) result.getData();
			return blocks;
		} catch (Exception e) {
			throw new IllegalStateException("Invalid data format: " + result.getData());
		}
	}

	public void turnLeft() {
		// Passing true selects a left turn and false a right turn; turnRight passes false.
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

	public String getBlock(BlockLevelClient blockLevelClient) {
		CommandResult result = sendCommandAndGetAnswer(new GetBlockCommand(robotName, blockLevelClient));
		// There is no try here, so data that is not a String raises ClassCastException instead of
		// IllegalStateException.
		return (String) result.getData();
	}

	public void waitRobot(float time) {
		send(new RobotWaitCommand(robotName, time));
	}

	/**
	 * Used for commands whose payload is not needed; the result is dropped once it is known to be
	 * a successful CommandResult.
	 */
	private void send(ClientCommand cmd) {
		Object o = client.sendCommandAndGetAnswer(cmd);
		if (o instanceof CommandResult) {
			CommandResult commandResult = (CommandResult) o;
			if (commandResult.commandFailed()) {
				throw new IllegalStateException("Command failed: " + commandResult.getStatus().getMessage());
			}
		} else {
			throw new IllegalStateException("Invalid response: " + o);
		}
	}

	/**
	 * Makes the same checks as send but returns the CommandResult so the caller can read its data.
	 */
	private CommandResult sendCommandAndGetAnswer(ClientCommand cmd) {
		Object o = client.sendCommandAndGetAnswer(cmd);
		if (o instanceof CommandResult) {
			CommandResult commandResult = (CommandResult) o;
			if (commandResult.commandFailed()) {
				throw new IllegalStateException("Command failed: " + commandResult.getStatus().getMessage());
			}
		} else {
			throw new IllegalStateException("Invalid response: " + o);
		}
		return (CommandResult) o;
	}
}
