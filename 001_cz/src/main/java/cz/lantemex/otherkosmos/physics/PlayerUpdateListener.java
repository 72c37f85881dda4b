package cz.lantemex.otherkosmos.physics;

import java.util.function.Consumer;

/**
 * Code a module runs on every player update; listeners with a lower priority run first.
 */
public record PlayerUpdateListener(Consumer<Player> listener, int priority)
{
}
