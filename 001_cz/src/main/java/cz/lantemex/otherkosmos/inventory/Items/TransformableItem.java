package cz.lantemex.otherkosmos.inventory.Items;

import com.badlogic.gdx.math.Vector3;

/**
 * Rotation, offset and scale for drawing a held item.
 */
public interface TransformableItem {

    /**
     * Metoda vracející Vector3 rotaci předmětu
     */
    Vector3 getRotation();

    /**
     * Metoda vracející Vector3 posunu předmětu
     */
    Vector3 getOffset();

    /**
     * Metoda vracející Vector3 škálování předmětu
     */
    Vector3 getScale();
}
