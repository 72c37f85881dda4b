/*
 * Behavior-tree condition that succeeds while the blackboard creature's fighting-with collection
 * holds at least one entry, and fails when it is empty.
 */
package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.physics.Creature;

public class UnderAttackCondition extends LeafTask<Creature> {

    @Override
    public Status execute() {
        Creature creature = getObject();
        if(creature.getFightingWith().size() == 0)
            return Status.FAILED;
        else
            return Status.SUCCEEDED;
    }

    @Override
    protected Task<Creature> copyTo(Task<Creature> task) {
        return null;
    }
}
