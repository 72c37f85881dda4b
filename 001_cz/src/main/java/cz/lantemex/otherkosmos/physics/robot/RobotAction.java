/*
 * Timed robot task: started once, then updated each tick until finished.
 */
package cz.lantemex.otherkosmos.physics.robot;

public interface RobotAction {
    void start(Robot robot);
    void update(Robot robot, float delta);
    boolean isFinished();
}
