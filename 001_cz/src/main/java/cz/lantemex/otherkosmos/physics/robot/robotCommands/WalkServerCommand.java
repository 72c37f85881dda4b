/*
 * Runs a WalkForwardAction of the given step count on the named robot through runAction, after
 * resolving the name through the controller.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.physics.robot.actions.WalkForwardAction;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class WalkServerCommand extends AbstractServerCommand {

    private final String robotName;
    private final int steps;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot r = controller.getRobot(robotName);
        if (r == null) {
            return CommandResult.robotNotFound();
        }

        // WalkToServerCommand builds this with one step so it can re-aim after every cell.
        WalkForwardAction action = new WalkForwardAction(steps);

        return runAction(r, action);
    }
}
