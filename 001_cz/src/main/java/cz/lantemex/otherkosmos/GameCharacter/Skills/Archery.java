/*
 * Each Archery stat starts at 0.55 and gains 0.05 for every level above 1.
 */
package cz.lantemex.otherkosmos.GameCharacter.Skills;

/**
 * Archery skill increases accuracy and power of archery
 */
public class Archery extends Skill {
    private static final float accuracy = 0.55f;
    private static final float power = 0.55f;
    private static final float pullStrength = 0.55f;

    private static final float PER_LEVEL_BONUS = 0.05f;

    public Archery(int level) {
        super("Archery", level, "Archery skill increases accuracy and power");
    }

    public Archery() {
        this(1);
    }

    @Override
    protected void onLevelUp() {
        super.onLevelUp();
    }

    /**
     * Capped at 1.0, which level 10 reaches exactly (0.55 + 9*0.05).
     */
    public float getAccuracy() {
        return Math.min(accuracy + (getLevel() - 1) * PER_LEVEL_BONUS, 1.0f);
    }

    /**
     * Not capped, unlike accuracy; level 5 gives 0.75.
     */
    public float getPower() {
        return power + (getLevel() - 1) * PER_LEVEL_BONUS;
    }

    public float getPullStrength() {
        return pullStrength + (getLevel() - 1) * PER_LEVEL_BONUS;
    }
}
