/*
 * Entity system that, on initialise, takes the PositionComponent mapper from the mappers registry
 * and creates one entity holding a PositionComponent. Each update it fetches every entity with a
 * PositionComponent and reads its x through that mapper. shutdown does nothing.
 */
package cz.lantemex.otherkosmos.entityframework.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.utils.ImmutableArray;

import cz.lantemex.otherkosmos.entityframework.BaseEntitySystem;
import cz.lantemex.otherkosmos.entityframework.EntityManager;
import cz.lantemex.otherkosmos.entityframework.IMappersRegistry;
import cz.lantemex.otherkosmos.entityframework.components.PositionComponent;
import cz.lantemex.otherkosmos.entityframework.registry.In;

public class ParticleSystem extends BaseEntitySystem {

    /**
     * Never assigned in this class; it must be set from outside before initialise runs, or the
     * getMapper call throws a NullPointerException.
     */
    @In
    private IMappersRegistry mappers;

    private ComponentMapper<PositionComponent> position;

    @Override
    public void initialise() {
        this.position = (ComponentMapper) mappers.getMapper(PositionComponent.class);

        EntityManager.createEntity(
                PositionComponent.class
        );
    }

    @Override
    public void shutdown() {

    }

    @Override
    public void update(float deltaTime) {
        ImmutableArray<Entity> entities = EntityManager
                .getEntitiesFor(PositionComponent.class);

        for (Entity entity : entities) {
            PositionComponent pos = this.position.get(entity);
            float x = pos.x;

        }
    }
}
