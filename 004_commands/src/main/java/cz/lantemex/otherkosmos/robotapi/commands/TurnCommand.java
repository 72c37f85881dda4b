package cz.lantemex.otherkosmos.robotapi.commands;

import lombok.Getter;

/**
 * Command that will tell robot to turn
 */
public class TurnCommand extends ClientCommand {
    /**
     * Direction of a turn, true means left, false right
     */
    @Getter
    private final boolean left;

    /**
     * Only a left or right choice is possible; turn size is decided by the server.
     */
    public TurnCommand(String robotName, boolean left) {
        super(robotName);
        this.left = left;
    }

}
