/*
 * Behavior-tree condition that succeeds when the blackboard creature is farther from its target
 * than Global.EVADE_TARGET_DISTANCE, the same limit at which RUN_AWAY stops fleeing.
 */
package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.Global;
import cz.lantemex.otherkosmos.physics.Creature;

public class TooFarFromTargetCondition extends LeafTask<Creature> {

    @Override
    public Status execute() {
        Creature creature = getObject();
        // Strict comparison, so a distance exactly equal to the limit fails.
        if(creature.calcDistance(creature.getTarget()) > Global.EVADE_TARGET_DISTANCE)
            return Status.SUCCEEDED;
        else
            return Status.FAILED;
    }

    @Override
    protected Task<Creature> copyTo(Task<Creature> task) {
        return null;
    }
}
