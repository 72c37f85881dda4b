/*
 * Animation kinds, each carrying a display string exposed by Lombok's generated getValue().
 */
package cz.lantemex.otherkosmos.controls;

import lombok.Getter;

@Getter
public enum AnimationType {
    WALK("Walk"),
    Fly("Fly"),
    IDLE("Idle"),
    ATTACK("Attack"),
    HIT("Hit"),
    DIE("Die");

    private final String value;
    AnimationType(String value) {
        this.value = value;
    }

}
