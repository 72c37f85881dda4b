/*
 * A skill capped at level 20 whose usage roll passes with probability 1/level.
 */
package cz.lantemex.otherkosmos.GameCharacter.Skills;

import java.util.Random;

public class Dexterity extends Skill {
    transient Random random = new Random();

    public Dexterity(String name, int level, String description) {
        super(name, level, description);
        super.setMaxLevel(20);
    }

    public Dexterity(int level) {
        this("Dexterity", level, "Decreases tool durability drain during usage");
    }

    public Dexterity() {
        this(1);
    }

    public boolean rollUsage() {
        // nextInt(level) yields 0 to level-1, so level 1 always passes and level 4 passes one time
        // in four. level must be positive, or nextInt throws.
        int chance = random.nextInt(level) + 1;
        return chance == 1;
    }

    public void addExperience() {
        super.addExperience(5);
    }
}
