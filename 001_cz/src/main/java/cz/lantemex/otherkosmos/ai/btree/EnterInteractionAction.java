package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.ai.fsm.CreatureState;
import cz.lantemex.otherkosmos.physics.Creature;

/**
 * Action, which switches the current subject to the interaction state in its FSM.
 */
public class EnterInteractionAction extends LeafTask<Creature> {

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
		Creature creature = getObject();
        // Always SUCCEEDED, regardless of whether an interaction target exists.
        creature.stateMachine.changeState(CreatureState.INTERACT);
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
