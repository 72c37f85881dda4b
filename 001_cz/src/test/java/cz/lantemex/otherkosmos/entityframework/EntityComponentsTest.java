/*
 * Tests entity components: that an entity made after another was removed starts with fresh
 * component values, and how a world position turns into a block offset inside its chunk.
 */
package cz.lantemex.otherkosmos.entityframework;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.entityframework.components.DisplayNameComponent;
import cz.lantemex.otherkosmos.entityframework.components.PositionComponent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EntityComponentsTest {

    @Test
    void anEntityMadeAfterAnotherWasRemovedGetsFreshComponents() {
        Entity first = EntityManager.createEntity(DisplayNameComponent.class);
        first.getComponent(DisplayNameComponent.class).name = "Sheep";
        EntityManager.engine.removeEntity(first);

        // the pooled engine hands the removed entity's component on
        Entity second = EntityManager.createEntity(DisplayNameComponent.class);
        // The name is empty again, not the removed entity's "Sheep".
        assertEquals("", second.getComponent(DisplayNameComponent.class).name);
    }

    @Test
    void theLocalChunkPositionIsTheOffsetInsideTheChunk() {
        // With chunks 16 wide, x 20.5 gives 4 (20 minus 16), z -1 gives 15 (the last cell of the
        // chunk before) and y stays 3.
        assertEquals(new Vector3(4, 3, 15), new PositionComponent(20.5f, 3, -1).getBlockLocalChunkPosition(16));
    }
}
