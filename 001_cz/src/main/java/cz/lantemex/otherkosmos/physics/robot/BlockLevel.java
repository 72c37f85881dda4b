/*
 * Five named pairs of x and y offsets. Four of them share x 1 and run y from -1 to 2, and the last
 * is x 0, y 2.
 */
package cz.lantemex.otherkosmos.physics.robot;

import lombok.Getter;

@Getter
public enum BlockLevel {
    BEFORE_GROUND_LEVEL(1, -1),
    BEFORE_BODY_LEVEL(1, 0),
    BEFORE_HEAD_LEVEL(1, 1),
    BEFORE_ABOVE_HEAD_LEVEL(1, 2),
    ABOVE_HEAD_LEVEL(0, 2);

    private final int x;
    private final int y;
    BlockLevel(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
