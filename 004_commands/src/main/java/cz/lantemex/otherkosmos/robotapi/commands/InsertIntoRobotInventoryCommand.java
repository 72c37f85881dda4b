/*
 * Command that carries a block type and an amount to add to the named robot's inventory; Lombok
 * generates the getters.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

import lombok.Getter;

@Getter
public class InsertIntoRobotInventoryCommand extends ClientCommand {

	private final String blockType;
	private final int amount;

	public InsertIntoRobotInventoryCommand(String name, String blockType, int amount) {
		super(name);
		this.blockType = blockType;
		this.amount = amount;
	}

}
