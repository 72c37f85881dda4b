/*
 * Behavior-tree leaf that succeeds only when the subject's current target is a Creature whose
 * isAggresive() is true, and fails in every other case.
 */
package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.physics.Creature;

/**
 * Decides if the current subject has an aggressive target.
 */
public class CreatureAggresiveCondition extends LeafTask<Creature> {

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
        Creature creature = getObject();
        // A null target or a target that is not a Creature fails the check, because instanceof is
        // false for null and for other target kinds.
        if (creature.getTarget() instanceof Creature) {
            Creature targetCreature = (Creature)creature.getTarget();
            return targetCreature.isAggresive() ? Status.SUCCEEDED : Status.FAILED;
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
