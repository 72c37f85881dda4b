package cz.lantemex.otherkosmos.physics.robot;

/**
 * Told by RobotController when the output of a robot's script changes. Calls may come from any
 * thread.
 */
public interface RobotOutputListener {
    /**
     * An implementation that updates the UI has to hand the work over to the UI thread itself.
     */
    void onRobotOutputChanged(Robot robot);
}
