/*
 * Wraps a WaitAction of the given time for the named robot and runs it through runAction,
 * returning robotNotFound if the name cannot be resolved.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.physics.robot.actions.WaitAction;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class WaitServerCommand extends AbstractServerCommand {

    private String robotName;
    /**
     * Handed to the WaitAction unchanged each time execute runs.
     */
    private final float time;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot r = controller.getRobot(robotName);
        if (r == null) {
            return CommandResult.robotNotFound();
        }

        WaitAction action = new WaitAction(time);

        return runAction(r, action);
    }
}
