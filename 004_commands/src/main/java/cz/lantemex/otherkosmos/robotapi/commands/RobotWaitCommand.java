/*
 * Asks a robot to wait for a float amount of time; RobotProxy.waitRobot sends it.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

import lombok.Getter;

public class RobotWaitCommand extends ClientCommand {
    @Getter
    float time;

    protected RobotWaitCommand(String robotName, float time) {
        super(robotName);
        this.time = time;
    }
}
