/*
 * Behavior-tree leaf that asks the subject's brain to solve PREDICTSTARTFIGHTING for its current
 * target and inverts the boolean answer: a predicted fight fails the task, and no predicted fight
 * succeeds.
 */
package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.ai.Enumerations;
import cz.lantemex.otherkosmos.ai.brain.modules.PredictStartFightingResolveData;
import cz.lantemex.otherkosmos.physics.Creature;

/**
 * Decides, if the current subject has a good experience with its target.
 */
public class GoodExperienceWithCreatureCondition extends LeafTask<Creature> {

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
		Creature creature = getObject();
		// Unlike the fight-or-flee check, this resolve data wraps the target rather than the
		// subject, and resolveData.result is read only after the brain's resolve call.
		PredictStartFightingResolveData resolveData = new PredictStartFightingResolveData(creature.getTarget());
        creature.brain.resolve(Enumerations.ProblemType.PREDICTSTARTFIGHTING, resolveData);
        if (resolveData.result) {
            return Status.FAILED;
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
