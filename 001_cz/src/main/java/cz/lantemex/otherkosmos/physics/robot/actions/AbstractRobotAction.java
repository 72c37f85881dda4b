/*
 * Base for timed robot actions. start charges the battery cost: if the robot lacks energy, the
 * action ends at once with NO_POWER; otherwise it hands over to the subclass's onStart. Subclasses
 * call finish when they are done, and await lets another thread block on a private lock until
 * then. Any status other than SUCCESS at finish puts the robot into error state.
 */
package cz.lantemex.otherkosmos.physics.robot.actions;

import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotAction;
import cz.lantemex.otherkosmos.physics.robot.RobotStatus;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

import lombok.Getter;

public abstract class AbstractRobotAction implements RobotAction {

    protected boolean finished = false;
    private final Object lock = new Object();
    protected Robot robot;
    protected int batteryCost = 0;
    @Getter
    protected CommandStatus status = CommandStatus.IN_PROGRESS;

    @Override
    public void start(Robot robot) {
        this.robot = robot;
        if (!robot.consumeEnergy(batteryCost)) {
            robot.setStatus(RobotStatus.NO_POWER);
            status = CommandStatus.NO_POWER;
            finish();
            return;
        }
        onStart();
    }

    protected abstract void onStart();

    public void await() throws InterruptedException {
        synchronized (lock) {
            while (!finished) {
                // The loop re-checks finished after every wakeup, and finished is always written
                // under this same lock.
                lock.wait();
            }
        }
    }

    protected void finish() {
        synchronized (lock) {
            finished = true;
            lock.notifyAll();
        }
        // robot is only set in start, so a finish before start skips the error flag.
        if (status != CommandStatus.SUCCESS && robot != null) {
            robot.setErrorState(true);
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }
}
