/*
 * Polls a target actor once per frame from act and reacts when its size or visibility differs from
 * the values recorded on the previous frame, asking LayoutManager to recalculate the layout. The
 * target's visibility is derived from two flags: desiredVisible, the state other code set, and
 * isHidden, a forced hide. For inventory widgets, act also forces the hide whenever the player is
 * not in the inventory. The watcher has to sit on a stage for act to run.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.map.World;

public class ActorWatcher extends Actor {
    private final Actor target;
    private final World world;

    /**
     * Visibility the target should have when not force-hidden; only updated from visibility
     * changes seen while isHidden is false.
     */
    private boolean desiredVisible;
    private float lastWidth;
    private float lastHeight;
    private boolean lastVisible;
    private boolean isHidden;

    private final boolean isInventoryWidget;

    public ActorWatcher(LayoutComponent component, World world, boolean isInventoryWidget) {
        this.world = world;
        this.target = component.getActor();
        this.lastWidth = target.getWidth();
        this.lastHeight = target.getHeight();
        this.lastVisible = target.isVisible();
        this.isInventoryWidget = isInventoryWidget;
        this.desiredVisible = target.isVisible();
    }

    public ActorWatcher(LayoutComponent component, World world) {
        this(component, world, false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        float currentWidth = target.getWidth();
        float currentHeight = target.getHeight();
        // Exact float comparison: any change, however small, triggers a layout pass.
        if (currentWidth != lastWidth || currentHeight != lastHeight) {
            onSizeChanged(currentWidth, currentHeight, lastWidth, lastHeight);
            lastWidth = currentWidth;
            lastHeight = currentHeight;
        }

        boolean currentVisible = target.isVisible();
        if (currentVisible != lastVisible) {
            onVisibilityChanged(currentVisible, lastVisible);
            lastVisible = currentVisible;
        }

        if(isInventoryWidget) {
            // Hiding the target here makes the next act see a visibility change, so the layout is
            // recalculated one frame later.
            boolean shouldBeHidden = !world.getPlayer().isInInventory();
            if (shouldBeHidden != isHidden) {
                setHidden(shouldBeHidden);
            }
        }
    }

    public void setHidden(boolean hidden) {
        this.isHidden = hidden;
        applyVisibility();
    }

    private void applyVisibility() {
        target.setVisible(desiredVisible && !isHidden);
    }

    private void onSizeChanged(float newW, float newH, float oldW, float oldH) {
        LayoutManager.recalculateLayout();
    }

    private void onVisibilityChanged(boolean newVisible, boolean oldVisible) {
        // While hidden, a change comes from applyVisibility itself, so desiredVisible keeps the
        // pre-hide value and showing again restores it.
        if (!isHidden) {
            desiredVisible = newVisible;
        }
        applyVisibility();
        LayoutManager.recalculateLayout();
    }
}
