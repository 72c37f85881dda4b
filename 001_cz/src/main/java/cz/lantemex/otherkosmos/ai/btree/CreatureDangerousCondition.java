/*
 * Behavior-tree leaf that asks the subject's brain to solve the FIGHTORFLEE problem and turns the
 * answer into a status: a FIGHT result fails the task and any other result succeeds, so the target
 * counts as dangerous unless the brain chooses to fight.
 */
package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.ai.Enumerations;
import cz.lantemex.otherkosmos.ai.brain.modules.FightOrFleeResolveData;
import cz.lantemex.otherkosmos.physics.Creature;

/**
 * Decides, if the current subject thinks, that the given target is dangerous.
 */
public class CreatureDangerousCondition extends LeafTask<Creature> {

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
		Creature creature = getObject();
		// The resolve data is built from the subject itself, not its target, and
		// resolveData.result is read back only after the brain's resolve call.
		FightOrFleeResolveData resolveData = new FightOrFleeResolveData(creature);
        creature.brain.resolve(Enumerations.ProblemType.FIGHTORFLEE, resolveData);
        // Any result other than FIGHT leads to SUCCEEDED.
        if (resolveData.result == FightOrFleeResolveData.FightOrFleeResult.FIGHT) {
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
