package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.Global;
import cz.lantemex.otherkosmos.physics.Creature;

/**
 * Attacks with the current subject to its combat target.
 */
public class AttackAction extends LeafTask<Creature> {

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
		Creature creature = getObject();
       // Attacks only within 3 units, yet always reports success so the tree keeps running.
       if (creature.calcDistance(creature.getTarget()) <= Global.MELEE_RANGE)
           creature.processAttack();
       return Status.SUCCEEDED;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#copyTo(com.badlogic.gdx.ai.btree.Task)
	 */
	@Override
	protected Task<Creature> copyTo(Task<Creature> task) {
		return null;
	}
}
