/*
 * Behavior-tree leaf that makes the blackboard creature wander and always reports success. On the
 * first combat tick, while the entering-combat flag is still set, it also records a skipped-fight
 * experience when the target is not the player.
 */
package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.dal.Enumerations;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.utils.ExperienceHelper;

public class RandomWalkAction extends LeafTask<Creature> {

    @Override
    public Status execute()
    {
        Creature creature = getObject();
        // Moves by the creature's own frame delta.
        creature.randomMove(creature.getDelta());
        if(creature.getEnteringCombat() && creature.getTarget() != GameFactory.getInstance().getWorld().getPlayer())
        {
            // The cast assumes any non-player target is a Creature.
            ExperienceHelper.createFightingExperience((Creature) creature.getTarget(), creature, Enumerations.ExperienceType.COMBAT_SKIPPED_FIGHTING);
        }
        return Status.SUCCEEDED;
    }

    @Override
    protected Task<Creature> copyTo(Task<Creature> task) {
        return null;
    }
}
