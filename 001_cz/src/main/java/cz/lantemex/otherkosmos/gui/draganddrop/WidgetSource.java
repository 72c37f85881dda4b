/*
 * Drag source for a widget slot. dragStart packages the slot's widget, with its icon as drag
 * visuals. dragStop moves the widget into an active slot's group, either into an empty position or
 * by swapping with the widget already there. Every drag stop ends by refreshing all active slots,
 * which look up their widgets in the groups again.
 */
package cz.lantemex.otherkosmos.gui.draganddrop;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.gui.LayoutManager;

public class WidgetSource extends DragAndDrop.Source {
    private final WidgetSlot slot;

    public WidgetSource(WidgetSlot actor) {
        super(actor);

        slot = actor;
    }

    @Override
    public DragAndDrop.Payload dragStart(InputEvent inputEvent, float x, float y, int pointer) {
        // Returning null for an empty slot keeps DragAndDrop from starting a drag.
        if(slot.getWidget() == null) return null;

        DragAndDrop.Payload payload = new DragAndDrop.Payload();
        payload.setObject(slot.getWidget());

        TextureRegion image = LayoutManager.getComponentIcon(slot.getWidget());

        // There are three 32 by 32 copies of the icon: plain while dragging, green over a target
        // whose drag accepts, and red over one that refuses.
        Actor dragActor = new Image(image);
        dragActor.setSize(32, 32);

        payload.setDragActor(dragActor);

        Actor validDragActor = new Image(image);
        validDragActor.setSize(32, 32);
        validDragActor.setColor(0, 1, 0, 1);
        payload.setValidDragActor(validDragActor);

        Actor invalidDragActor = new Image(image);
        invalidDragActor.setSize(32, 32);
        invalidDragActor.setColor(1, 0, 0, 1);
        payload.setInvalidDragActor(invalidDragActor);

        return payload;
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
        // Only active widget slots are handled here; a stack point section moves the widget in
        // its own drop.
        dragStop_(event, x, y, pointer, payload,
                target != null && target.getActor() instanceof ActiveWidgetSlotActor ? target : null);
    }

    public void dragStop_ (InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
        final Actor payloadActor = (Actor)payload.getObject();
        // The widget's parent is assumed to be a WidgetGroup; the cast fails otherwise.
        final WidgetGroup payloadGroup = (WidgetGroup) payloadActor.getParent();

        if (target != null){
            System.out.println(target.getClass());

            final ActiveWidgetSlotActor targetActor = (ActiveWidgetSlotActor)target.getActor();
            final WidgetGroup targetGroup = targetActor.getGroup();

            // Names are read before any renaming, because the swap below needs the payload's old
            // position.
            final String payloadName = payloadActor.getName();
            final String targetName = targetActor.getName();

            // For an empty target, the payload moves from its group into the target's group and
            // takes the target's position name. A target name other than the three leaves the
            // payload where it was.
            if(targetActor.getWidget() == null) {
                if (targetName.equalsIgnoreCase("top")){
                    payloadGroup.removeActor(payloadActor);
                    payloadActor.setName("top");
                    targetGroup.addActor(payloadActor);
                }else if (targetName.equalsIgnoreCase("center")){
                    payloadGroup.removeActor(payloadActor);
                    payloadActor.setName("center");
                    targetGroup.addActor(payloadActor);
                }else if (targetName.equalsIgnoreCase("bottom")){
                    payloadGroup.removeActor(payloadActor);
                    payloadActor.setName("bottom");
                    targetGroup.addActor(payloadActor);
                }

                // setWidget ignores its argument and looks the widget up in the group again, so it
                // must run after the move. Clearing an OtherWidgetSlotActor source makes that slot
                // remove itself.
                targetActor.setWidget(slot.getWidget());

                if(slot instanceof OtherWidgetSlotActor){
                    slot.setWidget(null);
                }
            }else{

                // Swap example: payload "top" dropped onto a "bottom" slot holding W goes into the
                // target group as "bottom", and W goes into the payload's group as "top".
                targetGroup.removeActor(targetActor.getWidget());
                payloadGroup.removeActor(payloadActor);

                if (targetName.equalsIgnoreCase("top")){
                    payloadActor.setName("top");
                    targetGroup.addActor(payloadActor);
                }else if (targetName.equalsIgnoreCase("center")){
                    payloadActor.setName("center");
                    targetGroup.addActor(payloadActor);
                }else if (targetName.equalsIgnoreCase("bottom")){
                    payloadActor.setName("bottom");
                    targetGroup.addActor(payloadActor);
                }

                // targetActor.getWidget still returns W here, because the slot's field is
                // refreshed only by update. If the payload's old name is none of the three, W is
                // left out of both groups.
                if(payloadName.equalsIgnoreCase("top")){
                    targetActor.getWidget().setName("top");
                    payloadGroup.addActor(targetActor.getWidget());
                }else if (payloadName.equalsIgnoreCase("center")){
                    targetActor.getWidget().setName("center");
                    payloadGroup.addActor(targetActor.getWidget());
                }else if (payloadName.equalsIgnoreCase("bottom")){
                    targetActor.getWidget().setName("bottom");
                    payloadGroup.addActor(targetActor.getWidget());
                }

                slot.update();

            }
        }

        // This also runs for null targets, so slots are synced again after any drag.
        ActiveWidgetSlotActor.updateAll();
    }
}
