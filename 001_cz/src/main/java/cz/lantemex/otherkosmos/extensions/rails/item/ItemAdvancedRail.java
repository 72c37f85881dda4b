/*
 * Places a rail between two blocks in two clicks. The first secondary action anchors the clicked
 * block and adds a temporary preview rail to its world. As the player hovers other blocks,
 * onBlockSelected moves the free end and rebuilds the preview. The second secondary action adds a
 * permanent rail with the same endpoints and clears the state. While a preview exists, R toggles
 * the direction flag and rebuilds the preview, and selecting or deselecting the item drops any
 * preview and pending anchor.
 */
package cz.lantemex.otherkosmos.extensions.rails.item;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.rails.actor.AdvancedRail;
import cz.lantemex.otherkosmos.inventory.Items.IInteractableItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.physics.InputController;
import cz.lantemex.otherkosmos.physics.Player;

public class ItemAdvancedRail extends ItemType implements IInteractableItem {
    /**
     * Anchor block from the first click; null means no placement is in progress, and a preview can
     * exist only while it is set.
     */
    private WorldBlockProvider clicked = null;
    private AdvancedRail advancedRail = null;
    private boolean oppositeWay = false;

    private Vector3 lastSelectedPos = null;

    public ItemAdvancedRail() {
        super(
                "Advanced rail",
                100,
                0,
                Assets.Regions.RAIL.descriptor()
        );
    }

    @Override
    public void onSelected(Actor actor) {
        reset();
    }

    @Override
    public void onUnselected() {
        reset();
    }

    @Override
    public void onKeyboardInput() {
        // R does nothing unless a preview exists, and the preview is rebuilt at once so the
        // toggled direction shows.
        if (advancedRail != null && InputController.isKeyJustPressed(Input.Keys.R)) {
            oppositeWay = !oppositeWay;
            rerenderRailActor();
        }
    }

    @Override
    public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
        if (clicked == null) {
            // Every new placement starts in the default direction.
            oppositeWay = false;
            clicked = blockProvider;
            lastSelectedPos = blockProvider.getPosition().getPosition()
                    .add(0f, 1, 0f);

            rerenderRailActor();
        } else {
            // The permanent rail uses the current preview endpoints and direction; reset then
            // removes the preview from the world.
            AdvancedRail actor = createRail(false);
            clicked.getWorld().addActor(actor);
            reset();
        }
        return false;
    }

    @Override
    public void onBlockSelected(Player player, WorldBlockProvider blockProvider) {
        if (blockProvider == null || clicked == null) {
            return;
        }

        Vector3 blockPos = blockProvider.getPosition().getPosition();

        // Hover updates arrive repeatedly, so an unchanged block is skipped rather than replacing
        // the preview actor again.
        if (lastSelectedPos != null && lastSelectedPos.equals(blockPos)) {
            return;
        }

        lastSelectedPos = blockPos;
        rerenderRailActor();
    }

    private void rerenderRailActor() {
        if (clicked == null || lastSelectedPos == null) {
            return;
        }

        IWorld world = clicked.getWorld();
        // The old preview is removed first, so at most one preview rail is in the world at a time.
        if (advancedRail != null) {
            world.getActors().remove(advancedRail);
        }

        advancedRail = createRail(true);

        world.addActor(advancedRail);
    }

    private void reset() {
        if (advancedRail != null) {
            clicked.getWorld().getActors().remove(advancedRail);
            advancedRail = null;
        }

        clicked = null;
        oppositeWay = false;
        lastSelectedPos = null;
    }

    private AdvancedRail createRail(boolean temp) {
        // Both endpoints get one unit plus 0.0001 added to Y; temp is true for the preview and
        // false for the placed rail.
        return AdvancedRail.from(
                lastSelectedPos.cpy().add(0f, 1f, 0f).add(0f, 0.0001f, 0f),
                clicked.getPosition().getPosition().add(0f, 1f, 0f).add(0f, 0.0001f, 0f),
                oppositeWay,
                temp
        );
    }
}
