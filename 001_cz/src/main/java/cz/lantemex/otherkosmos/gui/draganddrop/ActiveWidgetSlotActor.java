/*
 * Slot for one of three fixed positions of a side widget group; its name ("top", "center" or
 * "bottom") chooses which of the group's widgets it shows. It looks that widget up in the group
 * again instead of keeping what it is given. A static list of every constructed slot lets
 * updateAll refresh them all after a drag changes the groups.
 */
package cz.lantemex.otherkosmos.gui.draganddrop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.gui.LayoutManager;
import cz.lantemex.otherkosmos.gui.SkinManager;
import cz.lantemex.otherkosmos.gui.components.TestGUI;

public class ActiveWidgetSlotActor extends WidgetSlot {

    /**
     * Hides WidgetSlot.widget; getWidget, setWidget and update here work on this field only.
     */
    private Actor widget;
    private LayoutManager.SideWidget group;

    /**
     * Each instance adds itself here in its constructor.
     */
    private static Array<ActiveWidgetSlotActor> widgetListeners = new Array<ActiveWidgetSlotActor>(ActiveWidgetSlotActor.class);

    public ActiveWidgetSlotActor(Stage stage, Skin skin, LayoutManager.SideWidget group, String location) {
        super(skin, null);
        this.group = group;
        setName(location);

        widget = updateWidget();

        setStyle(createStyle(skin, widget));

        if(widget != null){
            setColor(Color.BLUE);
            name.setText("");
            if(widget instanceof TestGUI) name.setText("TEST");
        }else{
            name.setText(getName());
            setColor(Color.WHITE);
        }

        // Right-click takes the widget out of its parent, hands it to
        // LayoutManager.addOtherComponent and clears the slot. update then looks the widget up in
        // the group again.
        addListener(new ClickListener(Input.Buttons.RIGHT){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(widget != null){
                    widget.getParent().removeActor(widget);
                    LayoutManager.addOtherComponent(widget);
                    widget = null;
                }
                update();
            }
        });

        widgetListeners.add(this);
    }

    @Override
    public void setWidget(Actor actor) {
        // The argument is ignored and the widget is looked up again by location, so the caller
        // must already have put the actor into the group.
        widget = updateWidget();
    }

    public Actor updateWidget(){
        if(getName().equalsIgnoreCase("top"))return group.getTopCornerWidget();
        if(getName().equalsIgnoreCase("center"))return group.getCentralWidget();
        if(getName().equalsIgnoreCase("bottom"))return group.getBottomCornerWidget();
        return null;
    }

    @Override
    public void update() {
        super.update();
        widget = updateWidget();
        // Uses the active skin, not the one given at construction, so a skin change shows on the
        // next update.
        setStyle(createStyle(SkinManager.getActiveSkin(), widget));

        if(widget != null){
            setColor(Color.BLUE);
            name.setText("");
            if(widget instanceof TestGUI) name.setText("TEST");
        }else{
            name.setText(getName());
            setColor(Color.WHITE);
        }

        invalidate();
    }

    public static void updateAll(){
        for (ActiveWidgetSlotActor w : widgetListeners) {
            w.update();
        }
    }

    @Override
    public Actor getWidget() {
        return widget;
    }

    public WidgetGroup getGroup() {
        return group;
    }
}
