/*
 * Drop target on an active widget slot that accepts a drag only while the slot is empty. It tints
 * the slot blue while an accepted drag hovers and white again afterwards. WidgetSource.dragStop
 * does the actual moving.
 */
package cz.lantemex.otherkosmos.gui.draganddrop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

public class WidgetTarget extends DragAndDrop.Target {

    private final WidgetSlot targetActor;

    public WidgetTarget(ActiveWidgetSlotActor actor) {
        super(actor);
        targetActor = actor;
    }

    @Override
    public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
        Actor payloadActor = (Actor) payload.getObject();

        if(targetActor == null) return false;

        // An occupied slot refuses, so the source shows its red drag image.
        if(targetActor.getWidget() != null){
            return false;
        }

        if (targetActor.getWidget() == payloadActor) return false;

        getActor().setColor(Color.BLUE);
        return true;
    }

    @Override
    public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
        System.out.println("Dropped!");
    }

    @Override
    public void reset (DragAndDrop.Source source, DragAndDrop.Payload payload) {
        // Called when the drag leaves the target or ends, undoing the blue highlight.
        getActor().setColor(Color.WHITE);
    }
}
