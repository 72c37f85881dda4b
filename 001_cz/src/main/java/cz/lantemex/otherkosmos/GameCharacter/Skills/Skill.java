/*
 * Base skill that tracks level and experience. addExperience() scales each gain, then levels up
 * while the getExperienceForNextLevel() threshold is met and the cap allows. Subclasses change the
 * threshold, the level-up effect and extra save fields through overridable hooks. write() and
 * read() persist only level and experience.
 */
package cz.lantemex.otherkosmos.GameCharacter.Skills;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import lombok.Getter;
import lombok.Setter;

public abstract class Skill {
    @Getter
    private String name = "";
    @Getter
    @Setter
    protected int level = 0;

    @Getter
    private String description = "";

    @Getter
    @Setter
    private int experience = 0;

    @Setter
    @Getter
    private double experienceMultiplier = 1;

    /**
     * Default cap is 10; subclasses change it through setMaxLevel().
     */
    private int maxLevel = 10;

    protected Skill(String name, int level, String description) {
        this.name = name;
        this.level = level;
        this.description = description;
    }

    protected Skill(String name, int level) {
        this(name, level, "");
    }

    protected Skill() {
        this("", 1);
    }

    public double getExperienceForNextLevel() {
        return 100 * level;
    }

    public void addExperience(int amount) {
        // experience is an int, so the compound assignment truncates the scaled gain; from 0, a
        // gain of 5 at multiplier 1.5 stores 7.
        experience += amount * experienceMultiplier;
        // The threshold is read before each increment. At level 1, a gain of 350 spends 100 and
        // then 200, reaching level 3 with 50 left. At the cap, experience keeps growing.
        while (experience >= getExperienceForNextLevel() && level<maxLevel) {
            experience -= getExperienceForNextLevel();
            onLevelUp();
        }
    }

    /**
     * The loop relies on this raising level, so overrides must call super.
     */
    protected void onLevelUp() {
        level++;
        System.out.println("Leveled up: " + name + " current level is: " + level);
    }

    public void onTick() {
    }

    /**
     * writes the level and experience fields, then subclass-specific fields via writeExtra().
     */
    public void write(Json json) {
        System.out.println("Writing skill: " + getClass().getName() + " level=" + level);
        json.writeValue("level", level);
        json.writeValue("experience", experience);
        writeExtra(json);
    }

    /**
     * reads the level and experience fields, then subclass-specific fields via readExtra().
     */
    public void read(Json json, JsonValue jsonData) {
        // Missing fields read as level 0 and experience 0; the multiplier and cap are not stored.
        level = jsonData.getInt("level", 0);
        experience = jsonData.getInt("experience", 0);
        readExtra(json, jsonData);
    }

    /**
     * Override in subclasses to write additional subclass-specific fields.
     */
    protected void writeExtra(Json json) {}

    /**
     * Override in subclasses to read additional subclass-specific fields.
     */
    protected void readExtra(Json json, JsonValue jsonData) {}

    protected void setMaxLevel(int level) {
        maxLevel = level;
    }
}
