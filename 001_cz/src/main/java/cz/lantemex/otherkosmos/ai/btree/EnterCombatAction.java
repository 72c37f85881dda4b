package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.ai.fsm.CreatureState;
import cz.lantemex.otherkosmos.physics.Creature;

/**
 * Action, which switches the current subject to the combat state in its FSM.
 */
public class EnterCombatAction extends LeafTask<Creature> {

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
		Creature creature = getObject();
        // Always SUCCEEDED; the tree does not wait for the state change to take effect.
        creature.stateMachine.changeState(CreatureState.COMBAT);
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
