package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.Global;
import cz.lantemex.otherkosmos.physics.Creature;

/**
 * Decides, if the target of the current subject has low HP.
 */
public class CreatureLowHPCondition extends LeafTask<Creature> {

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
		Creature creature = getObject();
        // Strictly under 10 health counts as low; a null target throws.
        if (creature.getTarget().getHealth() < Global.CRITICALLY_LOW_HP) {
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
