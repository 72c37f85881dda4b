/*
 * Plain bean for one saved creature; Lombok adds getters, setters and a no-argument constructor so
 * it can be rebuilt when loading.
 */
package cz.lantemex.otherkosmos.map;

import com.badlogic.gdx.math.Vector3;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Creature record saved with its chunk: definition type, position, health and id.
 */
@Getter
@Setter
@NoArgsConstructor
public class SerializedCreature {
    private String creatureTypeId;
    private float x;
    private float y;
    private float z;
    private int health;
    private String uuid;

    /**
     * Copies the three coordinates out of the vector as floats, so later changes to the vector
     * leave the record unchanged.
     */
    public SerializedCreature(String creatureTypeId, Vector3 position, int health, String uuid) {
        this.creatureTypeId = creatureTypeId;
        this.x = position.x;
        this.y = position.y;
        this.z = position.z;
        this.health = health;
        this.uuid = uuid;
    }
}
