package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.physics.Creature;

/**
 * Decides, if the current subject is aggressive.
 */
public class AggresiveCondition extends LeafTask<Creature> {

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
		// The blackboard object must be a Creature, or the cast throws.
		Creature creature = getObject();
        return creature.isAggresive() ? Status.SUCCEEDED : Status.FAILED;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#copyTo(com.badlogic.gdx.ai.btree.Task)
	 */
	@Override
	protected Task<Creature> copyTo(Task<Creature> task) {
		// Returns null, so this task does not support tree cloning.
		return null;
	}

}
