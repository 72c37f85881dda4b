package cz.lantemex.otherkosmos.physics.actor;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.physics.Player;

/**
 * This interface provides default implementation of Interactable although the default implementation is a "dummy" implementation. if you want to add your own logic, override those methods!
 */
public interface IInteractableActor {

    /**
     * Reaction to primary action on this actor
     * <b>
     * WARNING !
     * <b/>
     * by default, it Is dummy implementation, so if you need your own logic, please override this method!
     */
    default void onPrimaryAction(Player player, Vector3 position) {}

    /**
     * Reaction to secondary action on this actor
     * <b/>
     * WARNING !
     * <b/>
     * by default, it Is dummy implementation, so if you need your own logic, please override this method!
     * <b/>
     */
    default void onSecondaryAction(Player player, Vector3 position) {}

    /**
     * Tells whether this actor is consumed on primary action.
     * <b/>
     * WARNING !
     * <b/>
     * by default, it Is dummy implementation, so if you need your own logic, please override this method!
     */
    default boolean consumeOnPrimaryAction() { return false; }
}
