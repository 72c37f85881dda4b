/*
 * Ashley iterating system over a given family, optionally with a priority; its per-entity step is
 * empty, so updates change nothing.
 */
package cz.lantemex.otherkosmos.entityframework.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;

public class PhysicsSystem extends IteratingSystem {


    public PhysicsSystem(Family family) {
        super(family);
    }

    public PhysicsSystem(Family family, int priority) {
        super(family, priority);
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {

    }
}
