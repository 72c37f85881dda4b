/*
 * JPA entity for one stat set; Lombok gives every field a getter but only hp a setter.
 */
package cz.lantemex.otherkosmos.dal.models;

import jakarta.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

/**
 * RPG statistics of a creature or species.
 */
@Entity
@Getter
public class StatSetModel extends BaseOrmEntity {
    @Setter
    private int hp;
    private double strength;
    private double speed;
    private double intelligence;
    private double stamina;

    /**
     * No-argument constructor that JPA uses when loading rows.
     */
    public StatSetModel() {
    }

    public StatSetModel(int hp, double strength, double speed, double intelligence, double stamina) {
        this.hp = hp;
        this.strength = strength;
        this.speed = speed;
        this.intelligence = intelligence;
        this.stamina = stamina;
    }
}
