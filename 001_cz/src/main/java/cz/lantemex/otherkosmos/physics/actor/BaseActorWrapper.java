/*
 * Keeps one ActorBehaviour, set once in the constructor, for subclasses and getActor to share.
 */
package cz.lantemex.otherkosmos.physics.actor;

import cz.lantemex.otherkosmos.physics.ActorBehaviour;

public abstract class BaseActorWrapper {
  protected final ActorBehaviour actor;

  public BaseActorWrapper(ActorBehaviour actor) {
    this.actor = actor;
  }

  public ActorBehaviour getActor() {
    return actor;
  }
}
