package cz.lantemex.otherkosmos.robotapi.commands;

/**
 * Command that will tell robot to automatically jump
 */
public class AutoJump extends ClientCommand {

    /**
     * Sent as the object; null is not rejected here, so the receiver sees whatever the caller
     * passed.
     */
    public Boolean enabled;

    public AutoJump(String robotName, Boolean autoJump) {
        super(robotName);
        this.enabled = autoJump;
    }
}
