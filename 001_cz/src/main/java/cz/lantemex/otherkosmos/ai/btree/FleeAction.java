package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.ai.fsm.CreatureState;
import cz.lantemex.otherkosmos.dal.Enumerations;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.utils.ExperienceHelper;

/**
 * Action, which switches the current subject to the run away state in its FSM.
 */
public class FleeAction extends LeafTask<Creature> {

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
		Creature creature = getObject();
		creature.stateMachine.changeState(CreatureState.RUN_AWAY);

        // The experience is recorded only when the target is not the player; the cast throws if
        // the target is another non-Creature.
        if (creature.getTarget() != GameFactory.getInstance().getWorld().getPlayer()) {
            //Records a skipped fight between the non-player target and the fleeing creature
            ExperienceHelper.createFightingExperience((Creature) creature.getTarget(), creature, Enumerations.ExperienceType.COMBAT_SKIPPED_FIGHTING);
        }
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
