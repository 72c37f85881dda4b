package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.physics.Creature;

/**
 * Decides, if the current subject sees, that its target is unknown.
 */
public class CreatureUnknownCondition extends LeafTask<Creature> {

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
		Creature creature = getObject();
        // The target is passed as-is, including null.
        return creature.isTargetUnknown(creature.getTarget()) ? Status.SUCCEEDED : Status.FAILED;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#copyTo(com.badlogic.gdx.ai.btree.Task)
	 */
	@Override
	protected Task<Creature> copyTo(Task<Creature> task) {
		return null;
	}

}
