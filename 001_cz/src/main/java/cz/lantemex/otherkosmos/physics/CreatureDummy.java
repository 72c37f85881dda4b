package cz.lantemex.otherkosmos.physics;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Type and block position of a creature that is still to be created.
 */
@Getter
@AllArgsConstructor
public class CreatureDummy {
    private final CreatureType type;
    /**
     * Whole block coordinates, not a world position in floats.
     */
    private final int x;
    private final int y;
    private final int z;
}
