/*
 * Behavior-tree action that points a named model node of the subject at a position each time it
 * runs. That position is the player's feet when trackPlayer is set, or else the current target's
 * feet. With no position it turns head tracking off and fails, and copyTo carries the three
 * settings over to a cloned task.
 */
package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.physics.Creature;

/**
 * Action, which moves the head of current subject to the target.
 */
public class HeadTrackAction extends LeafTask<Creature> {

	/**
	 * Node name passed to enableHeadTracking; the default is the skull node.
	 */
	public String nodeName = "skull";
	/**
	 * Smoothing factor passed to enableHeadTracking together with the node name.
	 */
	public float smoothing = 0.15f;
	/**
	 * When true, the player is tracked even if the subject has a target of its own.
	 */
	public boolean trackPlayer = true;

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
		Creature creature = getObject();
		Vector3 targetPosition = null;
        if (trackPlayer) {
            targetPosition = GameFactory.getInstance().getWorld().getPlayer().getFeetPosition().getPosition();
        } else if (creature.getTarget() != null) {
            targetPosition = creature.getTarget().getFeetPosition().getPosition();
        }

        if (targetPosition != null) {
            creature.enableHeadTracking(nodeName, targetPosition, smoothing);
        } else {
        	creature.disableHeadTracking();
        	return Status.FAILED;
        }
        return Status.SUCCEEDED;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#copyTo(com.badlogic.gdx.ai.btree.Task)
	 */
	@Override
	protected Task<Creature> copyTo(Task<Creature> task) {
        // The cast expects task to be a HeadTrackAction; copying the fields gives a cloned tree
        // the same node, smoothing and tracking mode.
        HeadTrackAction action = (HeadTrackAction)task;
        action.nodeName = nodeName;
        action.smoothing = smoothing;
        action.trackPlayer = trackPlayer;
        return task;
	}
}
