/*
 * Resolves the named robot and runs one TurnAction on it through runAction; the other commands
 * here build their turns from it.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.physics.robot.actions.TurnAction;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class TurnServerCommand extends AbstractServerCommand {

    private final String robotName;
    /**
     * Passed unchanged to TurnAction; WalkToServerCommand passes true where its angle math asks
     * for three quarter turns.
     */
    private final boolean left;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot r = controller.getRobot(robotName);
        if (r == null) {
            return CommandResult.robotNotFound();
        }

        TurnAction action = new TurnAction(left);

        return runAction(r, action);
    }
}
