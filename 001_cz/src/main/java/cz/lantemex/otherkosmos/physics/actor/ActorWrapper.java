/*
 * Gives access to the ActorBehaviour behind an object through one getter.
 */
package cz.lantemex.otherkosmos.physics.actor;

import cz.lantemex.otherkosmos.physics.ActorBehaviour;

public interface ActorWrapper {

    ActorBehaviour getActor();

}
