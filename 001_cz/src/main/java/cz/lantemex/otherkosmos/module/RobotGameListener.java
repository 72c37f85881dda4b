/*
 * Callbacks for right-clicks on a robot and on a computer.
 */
package cz.lantemex.otherkosmos.module;

public interface RobotGameListener {
    void onRobotRightClick();
    void onComputerRightClick();
}
