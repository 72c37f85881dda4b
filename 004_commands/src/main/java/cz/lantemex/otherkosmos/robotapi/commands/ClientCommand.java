package cz.lantemex.otherkosmos.robotapi.commands;

import java.io.Serializable;

/**
 * ClientCommand is abstract class for all commands that could be sent to a robot by client
 */
public abstract class ClientCommand implements Serializable {
    /**
     * Name of a robot which command is designated for
     */
    public String robotName;

    /**
     * Every command carries the target robot name so one server can route it to the right robot.
     */
    protected ClientCommand(String robotName) {
        this.robotName = robotName;
    }
}
