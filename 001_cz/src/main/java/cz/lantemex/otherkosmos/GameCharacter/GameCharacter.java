/*
 * Holds the player's survival stats (health, hunger, thirst, energy, breath, temperature), spawn
 * point and skills, and advances them on each tick. tickStats drains or restores stats depending
 * on sprinting, hunger, thirst and whether the player's head is under water, and scales several
 * rates by the highest-level Fitness skill. getSpeed, tickStats and the sprint rules all read that
 * skill through getOrCreateSkill. Lombok generates the accessors, except setters for speed and
 * evaluators. Evaluators are transient, so they are rebuilt by the constructor rather than saved.
 */
package cz.lantemex.otherkosmos.GameCharacter;

import cz.lantemex.otherkosmos.GameCharacter.Evaluators.Diving;
import cz.lantemex.otherkosmos.GameCharacter.Evaluators.Evaluator;
import cz.lantemex.otherkosmos.GameCharacter.Evaluators.Running;
import cz.lantemex.otherkosmos.GameCharacter.Skills.Archery;
import cz.lantemex.otherkosmos.GameCharacter.Skills.Dexterity;
import cz.lantemex.otherkosmos.GameCharacter.Skills.Fitness;
import cz.lantemex.otherkosmos.GameCharacter.Skills.Skill;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.inventory.Items.Wearable;
import cz.lantemex.otherkosmos.inventory.WearableInventory;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GameCharacter {
    /**
     * Per-tick rates for tickStats. FASTBLEED is used only when the head is under water and breath
     * has run out.
     */
    private static double SLOWBLEED = 0.0005;
    private static double MEDIUMBLEED = 0.005;
    private static double FASTBLEED = 0.5;

    public static final double MAX_HEALTH = 100.0d;
    public static final double MAX_BREATH = 100.0d;
    public static final double MAX_STAMINA = 100.0d;
    public static final double MAX_HUNGER = 100.0d;
    public static final double MAX_THIRST = 100.0d;

    private String world;
    private double hunger;
    private double health;
    private double temperature;
    private double thirst;
    private double energy;
    private double strength;
    private double damage;
    /**
     * There is no setter. getSpeed returns this base value multiplied by the Fitness speed
     * multiplier.
     */
    @Setter(AccessLevel.NONE)
    private float speed;
    private double breath;
    private boolean sprinting;

    private Position spawnPosition;

    private List<Skill> skills = new ArrayList<>();

    @Setter(AccessLevel.NONE)
    private transient List<Evaluator> evaluators = new ArrayList<>();

    public GameCharacter() {
        spawnPosition = new Position(0, 140, 0);
        resetState();
        this.skills = new ArrayList<>();
        // Defaultní dovednosti
        addSkill(new Fitness(1));
        addSkill(new Archery(10));
        addSkill(new Dexterity(1));

        evaluators.add(new Running(10.0,0));  // běh
        evaluators.add(new Diving(10.0,0));   // plavání
    }

    public GameCharacter(String world, Position position) {
        // this() runs first to set default stats, skills and evaluators. The given world and
        // position then replace the default spawn point (0, 140, 0).
        this();
        this.world = world;
        this.spawnPosition = position;
    }

    public Position getSpawnPosition() {
        return spawnPosition;
    }

    public void setSpawnPosition(Position spawnPosition) {
        this.spawnPosition = spawnPosition;
    }

    public void addEnergy(double energy) {
        this.energy += energy;
    }

    public void addHealth(double health) {
        this.health += health;
    }

    /**
     * The character must hold a Fitness skill, because fitness is dereferenced without a null
     * check. world.getPlayer() must also return a player.
     */
    public void tickStats(World world) {
        Player player = world.getPlayer();

        Fitness fitness = this.getOrCreateSkill(Fitness.class);

        if (sprinting) {
            thirst -= SLOWBLEED; //thirst
            energy -= MEDIUMBLEED * fitness.getStaminaDrain(); //energy
            // With a breath depletion of 1, sprinting costs 0.005 * 1 * 5 = 0.025 breath per tick.
            breath -= MEDIUMBLEED * fitness.getBreathDepletion() * 5;
        }

        // Hladovění
        if (hunger > 80 && health < MAX_HEALTH) {
            health += MEDIUMBLEED * 10;
            hunger -= MEDIUMBLEED * 5;
        } else if (hunger > 1) {
            hunger -= SLOWBLEED;
        } else {
            health -= SLOWBLEED;
            hunger = 0;
        }

        // Thirst drops 0.0025 per tick while above 1. At 1 or below, health takes the loss
        // instead.
        if (thirst > 1) {
            thirst -= SLOWBLEED * 5;
        } else {
            health -= SLOWBLEED;

        }

        if (player.isHeadInWater()) {
            // Under water, breath drops 0.05 * depletion per tick while it is at least 1. After
            // that, health loses 0.5 per tick, floored at 0.
            if (breath >= 1.0) {
                breath -= MEDIUMBLEED * 10 * fitness.getBreathDepletion();
            }else {
                health = Math.max(health - FASTBLEED, 0);
            }
        } else {
            // Breath regenerates 0.005 * depletion per tick only out of water and while not
            // sprinting, so sprinting drain is never offset in the same tick.
            if (breath < MAX_BREATH && !sprinting) {
                breath += MEDIUMBLEED * fitness.getBreathDepletion();
            }
        }
        for (Skill skill : skills) {
            // Null entries in skills are skipped rather than failing the tick.
            if (skill != null) {
                skill.onTick();
            }
        }
    }

    public void checkEvaluators(float currentTime){
        // Each evaluator receives the same time value, in list order.
        for(Evaluator e : evaluators){
            e.evaluate(currentTime);
        }
    }

    public boolean sprintLock() {
        // Sprinting is blocked while energy is at or below 40, or breath is under 10.
        return energy <= 40 || breath < 10.;
    }

    public void updateTemperature(Position position) {
        // Falls back to 20 when the position is null, lies above Chunk.HEIGHT, or the chunk at x/z
        // is not available.
        if (position == null || position.getY() > Chunk.HEIGHT){
            temperature = 20.0;
            return;
        }
        Chunk chunk = GameFactory.getInstance().getChunkManager()
                .getChunkAtWorldPosition(position.getX(), position.getZ());
        if (chunk == null){
            temperature = 20.0;
            return;
        }
        // World coordinates are turned into chunk-local indices before the per-block temperature
        // lookup.
        int[] inChunkPosition = chunk.toLocalCoords(position.getIntX(), position.getIntY(), position.getIntZ());
        temperature = chunk.getTemperature(inChunkPosition[0], inChunkPosition[1], inChunkPosition[2]);
    }

    public void resetState() {
        // Only these stats are reset. Sprinting, skills and the spawn point keep their values.
        health = MAX_HEALTH;
        hunger = MAX_HUNGER;
        temperature = 100D;
        thirst = MAX_THIRST;
        energy = 100D;
        breath = MAX_BREATH;
        speed = 1.0f;
    }

    public void onFallDamage(float squaredVelocity) {
        int decimalPlaces = 1;
        double scale = Math.pow(10, decimalPlaces);
        // The value is rounded to one decimal and added twice to health, so damage needs a
        // negative argument. For example, -3.14 rounds to -3.1 and lowers health by 6.2.
        double rounded = Math.round(squaredVelocity * scale) / scale;

        addHealth(rounded*2);
        // The cast requires the manager's wearable inventory to be a WearableInventory. Worn boots
        // lose 5 durability on every call.
        WearableInventory wearableInventory = (WearableInventory) GameFactory.getInstance().getInventoryManager().getWearableInventory();
        Wearable boots = wearableInventory.getBoots();
        if (boots != null) {
            boots.damageItem(5);
        }
    }

    public float getSpeed() {
        Fitness fitness = this.getOrCreateSkill(Fitness.class);
        // Without any Fitness skill the base speed is returned unchanged.
        if (fitness != null){
            return speed * fitness.getSpeedMultiplier();
        }
        return speed;
    }

    public void addSkill(Skill skill) {
        this.skills.add(skill);
    }

    /**
     * Vrátí nejvyšší úroveň dovednosti podle typu Skill.
     * @param skillClass Třída dovednosti (např. Archery.class)
     * @return Skill hráče nebo null, pokud hráč tuto dovednost nemá
     */
    public <T extends Skill> T getOrCreateSkill(Class<T> skillClass) {
        // Nothing is ever added to skills here. On equal levels the earlier entry wins because the
        // comparison is strict.
        T best = null;
        for (Skill s : skills) {
            if (skillClass.isInstance(s)) {
                T skill = skillClass.cast(s);
                if (best == null || skill.getLevel() > best.getLevel()) {
                    best = skill;
                }
            }
        }
        return best;
    }

    @Getter
    @Setter
    abstract class StatusEffect{
        private double duration;

        public StatusEffect(double duration) {
            this.duration = duration;
        }

        protected abstract void applyEffect();

        public class Hunger extends StatusEffect{

            public Hunger(double duration) {
                super(duration);
            }

            @Override
            protected void applyEffect() {

            }
        }
    }
}
