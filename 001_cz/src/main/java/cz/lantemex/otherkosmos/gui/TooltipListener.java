package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Shows a {@link SlotTooltip} beside the mouse while the mouse is over the listened actor and hides
 * it when the mouse leaves.
 */
public class TooltipListener extends InputListener {
    /**
     * Offset of the tooltip's top left corner from the mouse.
     */
    private static final float OFFSET = 15f;

    private final SlotTooltip tooltip;
    private final boolean followCursor;

    /**
     * @param tooltip      tooltip to show
     * @param followCursor whether the tooltip moves with the mouse, or stays where it was shown
     */
    public TooltipListener(SlotTooltip tooltip, boolean followCursor) {
        this.tooltip = tooltip;
        this.followCursor = followCursor;
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        // Pointer -1 is the mouse hovering; touches and drags do not show the tooltip.
        if (pointer != -1 || (fromActor != null && fromActor.isDescendantOf(event.getListenerActor()))) {
            // This also returns when the mouse comes from a child of the listened actor. The
            // tooltip is already shown then, so it is neither moved nor raised.
            return;
        }
        moveTo(event);
        tooltip.setVisible(true);
        // Raised above other actors so it is not covered.
        tooltip.toFront();
    }

    @Override
    public boolean mouseMoved(InputEvent event, float x, float y) {
        if (followCursor) {
            moveTo(event);
        }
        // False leaves the event to other listeners.
        return false;
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        // Moving onto a child of the listened actor is not a real exit, so the tooltip stays
        // shown.
        if (pointer != -1 || (toActor != null && toActor.isDescendantOf(event.getListenerActor()))) {
            return;
        }
        tooltip.setVisible(false);
    }

    private void moveTo(InputEvent event) {
        // Stage y grows upward, so subtracting the height puts the top edge OFFSET below the
        // mouse. With the mouse at (100, 200) and height 30, the tooltip goes to (115, 155).
        tooltip.setPosition(event.getStageX() + OFFSET, event.getStageY() - OFFSET - tooltip.getHeight());
    }
}
