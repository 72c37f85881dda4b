package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.physics.Creature;

/**
 * Decides if the current subject has any target nearby.
 */
public class AnyCreatureNearbyCondition extends LeafTask<Creature> {

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
		Creature creature = getObject();
		// SUCCEEDED needs both a target and closeness to it; a missing target gives FAILED.
		if (creature.getTarget() != null && creature.isCloseToTarget()) {
            return Status.SUCCEEDED;
        }
        return Status.FAILED;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#copyTo(com.badlogic.gdx.ai.btree.Task)
	 */
	@Override
	protected Task<Creature> copyTo(Task<Creature> task) {
		return null;
	}
}
