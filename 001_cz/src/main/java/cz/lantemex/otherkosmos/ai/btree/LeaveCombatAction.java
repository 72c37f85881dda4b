package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.ai.fsm.CreatureState;
import cz.lantemex.otherkosmos.controls.AnimationType;
import cz.lantemex.otherkosmos.physics.Creature;

/**
 * Action, which switches the current subject to the idle state in its FSM.
 */
public class LeaveCombatAction extends LeafTask<Creature> {

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
		Creature creature = getObject();
		// The target is cleared after leaving combat, so LookAroundAction will pick a new one.
		creature.stateMachine.changeState(CreatureState.DEFAULT);
		creature.clearTarget();
		creature.setAnimation(AnimationType.WALK, -1, null);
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
