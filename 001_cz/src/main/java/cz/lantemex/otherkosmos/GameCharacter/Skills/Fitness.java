/*
 * Turns level into a speed multiplier and a drain factor shared by stamina and breath. Each level
 * costs ten times the base experience.
 */
package cz.lantemex.otherkosmos.GameCharacter.Skills;

/**
 * Fitness skill increases speed and decreases stamina depletion
 */
public class Fitness extends Skill {
    private static final float BASE_DEPLETION = 1.0f;
    private static final float PER_LEVEL_REDUCTION = 0.05f;

    private Fitness(String name, int level, String description) {
        super(name, level, description);
    }

    public Fitness(int level) {
        this("Fitness", level, "Increases speed and decreases the stamina depletion");
    }

    public Fitness() {
        this(1);
    }

    public float getSpeedMultiplier() {
        // Compounds 5% per level, counting level 1: level 1 gives 1.05 and level 10 about 1.63.
        return (float) Math.pow(1.05, level);
    }

    public float getStaminaDrain() {
        // Falls by 0.05 per level above 1 and stops at 0.1 from level 19 (1.0 - 18*0.05); level 10
        // gives 0.55.
        return Math.max(BASE_DEPLETION - (getLevel() - 1) * PER_LEVEL_REDUCTION, 0.1f);
    }

    public float getBreathDepletion() {
        return Math.max(BASE_DEPLETION - (getLevel() - 1) * PER_LEVEL_REDUCTION, 0.1f);
    }

    @Override
    public double getExperienceForNextLevel() {
        // Level 1 needs 1000 and level 5 needs 5000.
        return level * 1000;
    }
}
