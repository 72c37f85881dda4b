/*
 * Behavior-tree action that points the blackboard creature at the world's player and steps it
 * toward them, always reporting success.
 */
package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.Player;

public class WalkToPlayerAction extends LeafTask<Creature> {

    @Override
    public Status execute()
    {
        Creature creature = getObject();
        Player player = GameFactory.getInstance().getWorld().getPlayer();
        // setTarget is called only when the target is not already the player, compared by
        // reference.
        if(creature.getTarget() == null || creature.getTarget() != player)
            creature.setTarget(player);
        creature.moveToTarget();
        return Status.SUCCEEDED;
    }

    @Override
    protected Task<Creature> copyTo(Task<Creature> task) {
        return null;
    }
}
