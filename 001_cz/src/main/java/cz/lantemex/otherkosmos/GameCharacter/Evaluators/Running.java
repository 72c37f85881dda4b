/*
 * Awards Fitness experience after the character sprints with no failed check for the whole
 * evaluator window.
 */
package cz.lantemex.otherkosmos.GameCharacter.Evaluators;

import cz.lantemex.otherkosmos.GameCharacter.Skills.Fitness;
import cz.lantemex.otherkosmos.MainClass;

public class Running extends Evaluator {
    public Running(double duration, double startTime) {
        super(duration, startTime);
    }

    @Override
    public boolean condition() {
        return MainClass.getCurrnetInstance().getCharacter().isSprinting();
    }

    @Override
    public void onCompletion() {
          // Same grant as diving, (int)(duration*2 + 50), so a duration of 10 gives 70.
          MainClass.getCurrnetInstance().getCharacter().getOrCreateSkill(Fitness.class).addExperience((int)(getDuration()*2 + 50));
    }
}
