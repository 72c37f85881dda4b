/*
 * Abstract Ashley entity system that also fulfils ComponentSystem, giving subclasses empty
 * initialise and shutdown hooks.
 */
package cz.lantemex.otherkosmos.entityframework;

import com.badlogic.ashley.core.EntitySystem;

import cz.lantemex.otherkosmos.entityframework.systems.ComponentSystem;

public abstract class BaseEntitySystem extends EntitySystem implements ComponentSystem {

    @Override
    public void initialise() {

    }

    @Override
    public void shutdown() {

    }
}
