/*
 * Holds one static PooledEngine shared by all callers and wraps it with two helpers. One creates
 * an entity, adds it to the engine and attaches a pooled component of each given class. The other
 * returns the entities that hold every given component class.
 */
package cz.lantemex.otherkosmos.entityframework;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.ashley.utils.ImmutableArray;

public final class EntityManager {

    public static final PooledEngine engine = new PooledEngine();

    @SafeVarargs
    public static Entity createEntity(Class<? extends Component> ... components) {
        Entity e = engine.createEntity();
        engine.addEntity(e);
        for (Class<? extends Component> c: components) {
            e.add(engine.createComponent(c));
        }
        return e;
    }

    @SafeVarargs
    public static ImmutableArray<Entity> getEntitiesFor(Class<? extends Component> ... components) {
        return engine.getEntitiesFor(Family.all(components).get());
    }
}
