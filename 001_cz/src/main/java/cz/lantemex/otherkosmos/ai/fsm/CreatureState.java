/*
 * Finite-state-machine states for creatures: DEFAULT and COMBAT each step a behavior tree,
 * RUN_AWAY flees until the target is gone or beyond the evade distance, and INTERACT keeps facing
 * an interaction target. COMBAT's enter sets the entering-combat flag, and its update clears it
 * after stepping the combat tree, so leaf tasks run in that first step see it set.
 */
package cz.lantemex.otherkosmos.ai.fsm;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import cz.lantemex.otherkosmos.Global;
import cz.lantemex.otherkosmos.controls.AnimationType;
import cz.lantemex.otherkosmos.physics.Creature;

public enum CreatureState implements State<Creature> {
    DEFAULT() {
        @Override
        public void update(Creature entity)
        {
            entity.getDefaultBehaviorTree().step();
        }
    },
    RUN_AWAY() {
        @Override
        public void update(Creature herry) {
            // A missing target or one beyond the evade distance ends the flight; the state changes
            // first, then the walking animation is restored and the target cleared.
            if(herry.getTarget() == null || herry.calcDistance(herry.getTarget()) > Global.EVADE_TARGET_DISTANCE)
            {
                herry.stateMachine.changeState(DEFAULT);
                herry.setAnimation(AnimationType.WALK, -1, null);
                herry.clearTarget();
            }
            else
            {
                herry.moveAwayFromTarget();
            }
        }
    },
    COMBAT() {
        @Override
        public void update(Creature entity) {
            entity.getCombatBehaviorTree().step();
            if(entity.getEnteringCombat())
                entity.setEnteringCombat(false);
        }

        @Override
        public void enter(Creature entity) {
            entity.setEnteringCombat(true);
        }
    },
    INTERACT(){
        @Override
        public void update(Creature herry) {
            if(herry.getInteractionTarget() != null)
            {
                herry.smoothFaceTarget();
                herry.disableGravity = true;
            }
            else
                herry.stateMachine.changeState(DEFAULT);
        }
    };
    /**
     * Shared no-op defaults; constants override only what they need, and onMessage returning false
     * means telegrams go unhandled.
     */
    @Override
    public void enter(Creature entity) {
    }

    @Override
    public void update(Creature creature) {

    }

    @Override
    public void exit(Creature entity) {
    }

    @Override
    public boolean onMessage(Creature entity, Telegram telegram) {
        return false;
    }
}
