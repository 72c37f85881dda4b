package cz.lantemex.otherkosmos.inventory.Items;

import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.physics.InputController;
import cz.lantemex.otherkosmos.physics.Player;

/**
 * Input hooks for a held item. All default to doing nothing, and the boolean hooks return false,
 * so implementers only override what they react to.
 */
public interface IInteractableItem {

    default void onBlockSelected(Player player, WorldBlockProvider blockProvider) {
    }

    /**
     * Metoda, která se volá při vybrání tohoto itemu v inventáři (hotbaru)
     */
    default void onSelected(Actor player) {

    }

    /**
     * Metoda, která se volá při odebrání předmětu z ruky (změna slotu v hotbaru)
     */
    default void onUnselected() {

    }

    default boolean onPrimaryAction(WorldBlockProvider blockProvider) {
        return false;
    }

    default boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
        return false;
    }

    default boolean onSecondaryActionWithoutBlock(Player player, WorldBlockProvider blockProvider) {
        return false;
    }

    /**
     * timeHeld and resetCallback go to items that react while the button stays pressed; the
     * default ignores both.
     */
    default boolean onSecondaryActionHeld(Player player, WorldBlockProvider blockProvider, float timeHeld, Runnable resetCallback) {
        return false;
    }

    /**
     * Metoda volaná při uvolnění tlačítka sekundární akce
     */
    default void onSecondaryActionReleased(Player player, WorldBlockProvider worldBlockProvider) {

    }

    /**
     * Whether a successful secondary action uses up the held item. Seed and the robot items always
     * return true; Food returns the result of consume().
     */
    default boolean consumeOnSecondaryAction() {
        return false;
    }

    default boolean onScroll(InputController.ScrollDirection dir) {
        return false;
    }

    default void onKeyboardInput() {}
}
