/*
 * Awards Fitness experience after the head stays underwater with breath at 1 or less for the whole
 * evaluator window.
 */
package cz.lantemex.otherkosmos.GameCharacter.Evaluators;

import cz.lantemex.otherkosmos.GameCharacter.Skills.Fitness;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;

public class Diving extends Evaluator {
    public Diving(double duration, double startTime) {
        super(duration, startTime);
    }

    @Override
    public boolean condition() {
        return (GameFactory.getInstance().getWorld().getPlayer().isHeadInWater() && MainClass.getCurrnetInstance().getCharacter().getBreath()<=1);
    }

    @Override
    public void onCompletion() {
        // The grant is truncated to int, so a duration of 10 gives 70, which the skill then scales
        // by its multiplier.
        MainClass.getCurrnetInstance().getCharacter().getOrCreateSkill(Fitness.class).addExperience((int)(getDuration()*2 + 50));
    }
}
