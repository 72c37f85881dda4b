package cz.lantemex.otherkosmos.physics;

/**
 * Special "dummy" record to signal to ModuleManager that the module has ContactListener.
 */
public record ContactListenerHolding(ContactListenerHandler listener)
{
}
