package cz.lantemex.otherkosmos.robotapi.commands;

/**
 * Command that will tell robot to walk forward or backward.
 */
public class WalkCommand extends ClientCommand {

    /**
     * Amount of steps robot will walk
     */
    public int steps;

    /**
     * Sign carries direction, e.g. 3 walks three steps forward and -2 two back; zero is not
     * rejected.
     */
    public WalkCommand(String robotName, int steps) {
        super(robotName);
        this.steps = steps;
    }
}
