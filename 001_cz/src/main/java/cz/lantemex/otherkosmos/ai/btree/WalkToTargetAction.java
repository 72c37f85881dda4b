/*
 * Behavior-tree action that moves the blackboard creature toward its current target and always
 * succeeds. On the first combat tick, while the entering-combat flag is set, it pulls the target
 * into the fight and, unless the target is the player, records a started-fight experience.
 */
package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.dal.Enumerations;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.utils.ExperienceHelper;

public class WalkToTargetAction extends LeafTask<Creature> {

    @Override
    public Status execute()
    {
        Creature creature = getObject();
        creature.moveToTarget();

        if(creature.getTarget() != null && creature.getEnteringCombat())
        {
            creature.getTarget().enterFight(creature);
            // The cast below assumes any non-player target is a Creature.
            if(creature.getTarget() != GameFactory.getInstance().getWorld().getPlayer())
            {
                ExperienceHelper.createFightingExperience((Creature) creature.getTarget(), creature, Enumerations.ExperienceType.COMBAT_STARTED_FIGHTING);
            }
        }

        return Status.SUCCEEDED;
    }

    @Override
    protected Task<Creature> copyTo(Task<Creature> task) {
        return null;
    }
}
