/*
 * Serializable answer the server returns for a command: a status plus an optional payload. The
 * factories build the common cases, and callers check commandFailed before reading data, as
 * RobotProxy does.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public class CommandResult implements Serializable {
    @Getter
    private final CommandStatus status;
    @Getter
    private Object data;

    /**
     * Leaves data null; only successWithData and the generated two-argument constructor set it.
     */
    public CommandResult(CommandStatus status) {
        this.status = status;
    }

    public static CommandResult success() {
        return new CommandResult(CommandStatus.SUCCESS);
    }

    public static CommandResult robotNotFound() {
        return new CommandResult(CommandStatus.ROBOT_NOT_FOUND);
    }

    public static CommandResult successWithData(Object data) {
        return new CommandResult(CommandStatus.SUCCESS, data);
    }

    public boolean commandFailed() {
        return status != CommandStatus.SUCCESS;
    }

}
