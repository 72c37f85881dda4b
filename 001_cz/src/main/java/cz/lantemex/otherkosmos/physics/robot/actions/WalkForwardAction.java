/*
 * Walks the robot a given number of single-block steps, charging one energy per step up front.
 * Each step either starts a walk to the forward block center or, when blocked, starts a jump if
 * auto-jump is on and a jump is possible. Otherwise the step fails with CAN_NOT_WALK_FORWARD.
 * update starts the next step whenever the robot is neither walking nor jumping.
 */
package cz.lantemex.otherkosmos.physics.robot.actions;

import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

/**
 * Represents "WalkForward" command walking for
 * the defined number of steps.
 */
public class WalkForwardAction extends AbstractRobotAction {

    private int steps;


    public WalkForwardAction(int steps) {
        this.steps = steps;
        this.batteryCost = steps;
    }

    private void startWalking(Robot robot) {
        if (robot.canNotWalkForward()) {
            if (robot.isAutoJump() && robot.canJump()) {
                robot.startJump();
            } else {
                robot.setErrorState(true);
                finished = true;
                status = CommandStatus.CAN_NOT_WALK_FORWARD;
                finish();
            }
            return;
        }

        robot.startWalking(robot.getForwardBlockCenter());
    }

    @Override
    protected void onStart() {
        // A blocked robot that can still jump passes here, but startWalking fails it anyway if
        // auto-jump is off.
        if (robot.canNotWalkForward() && !robot.canJump()) {
            finished = true;
            status = CommandStatus.CAN_NOT_WALK_FORWARD;
            finish();
            return;
        }
        // steps counts the steps not yet started. With 3, one starts here and update starts the
        // remaining 2.
        steps--;
        startWalking(robot);
    }

    @Override
    public void update(Robot robot, float delta) {
        if (!robot.isWalkingOrJumping()) {
            if (steps > 0) {
                steps--;
                startWalking(robot);
            } else {
                finished = true;
                status = CommandStatus.SUCCESS;
                finish();
            }
        }
    }
}
