package cz.lantemex.otherkosmos.robotapi.commands;

/**
 * Enum, which refers to a vertical location of a block in a world
 */
public enum BlockLevelClient {
    /**
     * Block on front floor of a robot
     */
    BEFORE_GROUND_LEVEL,
    /**
     * Block on front of a robot
     */
    BEFORE_BODY_LEVEL,
    /**
     * Block on front head of a robot
     */
    BEFORE_HEAD_LEVEL,
    /**
     * Block on front of a robot above its head
     */
    BEFORE_ABOVE_HEAD_LEVEL,
    /**
     * Block over head of a robot
     */
    ABOVE_HEAD_LEVEL,
}
