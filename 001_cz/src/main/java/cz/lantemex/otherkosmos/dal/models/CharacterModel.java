/*
 * Persisted player character stats with their per-tick drain and regeneration. tickStats trades
 * hunger and thirst against health and restores energy. updateTemperature reads the chunk under a
 * position, and onFallDamage applies a rounded health change and wears the boots. resetState puts
 * every stat back to its starting value.
 */
package cz.lantemex.otherkosmos.dal.models;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.inventory.Items.Wearable;
import cz.lantemex.otherkosmos.inventory.WearableInventory;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;

import jakarta.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

@Entity
public class CharacterModel extends BaseOrmEntity {

    // Use instance variables instead if different rates for each status
    private static double SLOWBLEED = 0.0005;
    private static double MEDIUMBLEED = 0.005;
    private static double FASTBLEED = 0.5;
    /**
     * Caps that resetState restores; tickStats heals only while health is below MAX_HEALTH.
     */
    public final static double MAX_HEALTH = 100d;
    public final static double MAX_BREATH = 100d;
    public final static double MAX_STAMINA = 100d;
    public final static double MAX_HUNGER = 100d;
    public final static double MAX_THIRST = 100d;
    @Setter
    @Getter
    private String world;
    /**
     * These Lombok annotations apply to hunger despite the blank line.
     */
    @Getter
    @Setter

    private double hunger;
    @Getter
    @Setter
    private double health;
    @Getter
    @Setter
    private double temperature;
    @Setter
    @Getter
    private double thirst;
    @Getter
    @Setter
    private double energy;
    @Setter
    @Getter
    private double strength;
    @Setter
    @Getter
    private double damage;
    /**
     * Has no generated accessors; only resetState writes it.
     */
    private float speed;
    @Getter
    @Setter
    private double breath;
    @Getter
    @Setter
    private boolean sprinting;


    public void addEnergy(double amt) {
        this.energy += amt;
    }

    public void addHealth(double amt) {
        this.health += amt;
    }



    /**
     * Each call applies fixed amounts and ignores delta, so the drain grows with how often it is
     * called. With hunger at 85 and health at 90, health gains 0.05 and hunger loses 0.025. At
     * hunger 1 or below, hunger is pinned to 0 and health loses 0.0005.
     */
    public void tickStats(World world, Float delta) {
        world.getPlayer();
        if ((this.hunger) > 80d && this.health < MAX_HEALTH) {
            this.health += MEDIUMBLEED * 10d;
            this.hunger -= MEDIUMBLEED * 5d;
        } else if (this.hunger > 1d) {
            this.hunger -= SLOWBLEED;
        } else {
            this.health -=  SLOWBLEED;
            this.hunger = 0d;
        }
        // Thirst falls by 0.0025 a tick until it reaches 1, and after that health loses 0.0005 a
        // tick instead.
        if (this.thirst > 1d) {
            this.thirst -= SLOWBLEED * 5d;
        } else {
            this.health -= SLOWBLEED;
        }
        // The check comes before the add, so energy at exactly 100 still gains 0.005 once.
        if (this.energy <= 100d) {
            this.energy += MEDIUMBLEED;
        }

    }

    /**
     * True when energy is 40 or more.
     */
    public boolean sprintLock() {
        return this.energy >= 40d;
    }


    /**
     * Positions above Chunk.HEIGHT and null positions skip the chunk lookup and get 20. Otherwise
     * the chunk is chosen by world x and z and asked for the temperature at pos.
     */
    public void updateTemperature(Position pos) {// #TILE-RELATED METHOD
        if (pos != null && !(pos.getY() > Chunk.HEIGHT)) {
            Chunk chunk = GameFactory.getInstance().getChunkManager()
                    .getChunkAtWorldPosition(pos.getX(), pos.getZ());
            this.temperature = chunk.getTemperature(pos);
        } else {
            // TODO mby some effect i dunno , simulating like a frost or heatstroke
            this.temperature = 20d;
        }
    }


    public void resetState() {
        this.health = MAX_HEALTH;
        this.hunger = MAX_HUNGER;
        this.temperature = 100d;
        this.thirst = MAX_THIRST;
        this.energy = 100d;
        this.breath = MAX_BREATH;
        this.speed = 1.0f;
    }

    /**
     * Rounds diff to one decimal place and adds it to health, so a negative diff hurts: -3.27
     * becomes round(-32.7) = -33, then -3.3.
     */
    public void onFallDamage(float diff) {
        double decimal = Math.pow(10, 1);

        this.addHealth(Math.round(diff * decimal) / decimal);
        // Boots, if worn, lose 5 on each call whatever the size of diff.
        WearableInventory armor = (WearableInventory) GameFactory.getInstance().getInventoryManager().getWearableInventory();
        Wearable boots = armor.getBoots();
        if (boots != null) {
            boots.damageItem(5);
        }
    }

    // INNER CLASSES
    abstract class StatusEffect {
        @Getter
        @Setter
        private double duration;

        /**
         * Base for timed effects: each one keeps a duration and defines applyEffect. Hunger is
         * nested inside StatusEffect and its applyEffect does nothing.
         */
        public StatusEffect(double duration) {
            this.duration = duration;
        }

        protected abstract void applyEffect();

        public class Hunger extends StatusEffect {
            public Hunger(double duration) {
                super(duration);
            }
            @Override
            protected void applyEffect() {

            }

        }
    }
}
