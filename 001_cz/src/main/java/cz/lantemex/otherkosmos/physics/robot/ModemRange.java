/*
 * Two modem range sizes: SMALL is 10 and BIG is 30.
 */
package cz.lantemex.otherkosmos.physics.robot;

import lombok.Getter;

@Getter
public enum ModemRange {
    SMALL(10),
    BIG(30);

    private final int range;
    ModemRange(int range) {
        this.range = range;
    }
}
