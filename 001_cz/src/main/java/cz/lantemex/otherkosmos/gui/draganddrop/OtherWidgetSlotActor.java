/*
 * Slot for a widget outside the side groups. Clicking toggles that widget's visibility and the
 * slot's colour, and the slot removes itself once its widget is cleared.
 */
package cz.lantemex.otherkosmos.gui.draganddrop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class OtherWidgetSlotActor extends WidgetSlot {

    WidgetGroup group;

    public OtherWidgetSlotActor(Stage stage, Skin skin, Actor widget, WidgetGroup group) {
        super(skin, widget);
        this.group = group;
        // With no tooltip, WidgetSlot's click handler does nothing for this slot.
        tooltip = null;

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // widget here is the constructor argument, fixed at creation. Red marks a shown
                // widget, white a hidden one.
                if(widget.isVisible()){
                    setColor(Color.WHITE);
                    widget.setVisible(false);
                }else{
                    setColor(Color.RED);
                    widget.setVisible(true);
                }
            }
        });
    }

    @Override
    public void setWidget(Actor actor) {
        super.setWidget(actor);
        update();
    }

    @Override
    public void update() {
        // setWidget(null), as done after a drag onto an empty active slot, removes this slot from
        // its parent, so it must have one at that point.
        if(widget == null){
            getParent().removeActor(this);
            remove();
        }
    }
}
