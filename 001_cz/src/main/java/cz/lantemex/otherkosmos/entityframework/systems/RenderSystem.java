/*
 * Entity system whose update asks its engine for every entity carrying both a TransformComponent
 * and a LightComponent; initialise does nothing.
 */
package cz.lantemex.otherkosmos.entityframework.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;

import cz.lantemex.otherkosmos.entityframework.BaseEntitySystem;
import cz.lantemex.otherkosmos.entityframework.components.LightComponent;
import cz.lantemex.otherkosmos.entityframework.components.TransformComponent;

public class RenderSystem extends BaseEntitySystem {

    @Override
    public void initialise() {

    }

    @Override
    public void update(float deltaTime) {
        // Family.all matches only entities that have every listed component, so an entity with a
        // transform but no light is left out.
        ImmutableArray<Entity> entities = this.getEngine().getEntitiesFor(
                Family.all(
                        //transformation
                        TransformComponent.class,
                        LightComponent.class)
                        .get()
        );

        for (Entity entity : entities) {

        }
    }
}
