/*
 * Reads an actor's hardness as a float, falling back to 0.0f when the actor has no such property.
 */
package cz.lantemex.otherkosmos.extensions.bows.actor.property;

import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.actor.ActorWrapper;
import cz.lantemex.otherkosmos.physics.actor.BaseActorWrapper;

public class HardnessActorWrapper extends BaseActorWrapper implements ActorWrapper {
    public static final String HARDNESS_PROPERTY_KEY = "hardness";

    public HardnessActorWrapper(ActorBehaviour actor) {
        super(actor);
    }

    public float getHardness() {
        // The stored value must be a Float or null; any other boxed type makes this cast throw a
        // ClassCastException.
        Float hardness = (Float) actor.getProperty(HARDNESS_PROPERTY_KEY);
        return hardness != null ? hardness : 0.0f;
    }


}
