package cz.lantemex.otherkosmos.robotapi.commands;

/**
 * A command the game has no server command for; it lives under robotapi so the server's input
 * filter lets it through.
 */
public class UnknownCommand extends ClientCommand {
    /**
     * Carries only the name of the robot it addresses.
     */
    public UnknownCommand(String robotName) {
        super(robotName);
    }
}
