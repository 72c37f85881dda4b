package cz.lantemex.otherkosmos.physics.robot;

import com.badlogic.gdx.graphics.Color;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What a robot is doing, with the text and colour the computer window shows for it.
 */
@Getter
@AllArgsConstructor
public enum RobotStatus {
    /**
     * The displayed text differs from the constant's name only for NO_POWER, which has a space.
     */
    IDLE("IDLE", Color.GREEN),
    /**
     * An action is running.
     */
    WORKING("WORKING", Color.YELLOW),
    /**
     * The batteries in the robot's inventory are used up.
     */
    NO_POWER("NO POWER", Color.ORANGE);

    private final String name;
    /**
     * This is the colour of the status text in the computer window.
     */
    private final Color color;
}
