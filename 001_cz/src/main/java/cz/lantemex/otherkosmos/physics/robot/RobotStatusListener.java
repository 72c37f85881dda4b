package cz.lantemex.otherkosmos.physics.robot;

/**
 * Told by RobotController when a robot's status, error state, connection or name changes. Calls may
 * come from any thread.
 */
public interface RobotStatusListener {
    /**
     * This is fired for several kinds of change, so an implementation should re-read everything it
     * shows.
     */
    void onRobotStatusChanged(Robot robot);
}
