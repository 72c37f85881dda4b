/*
 * Small hidden window for a widget slot, with a button that toggles the slot widget's visibility
 * and a slider that sets its scale. Both act on whatever slot.getWidget returns at the time, which
 * must not be null. WidgetSlot's click handler positions the window and shows it.
 */
package cz.lantemex.otherkosmos.gui.draganddrop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class WidgetTooltip extends Window {
    private Skin skin;

    private WidgetSlot slot;

    private Slider scaleSlider;

    private TextButton visibleButton;

    private Label name;

    public WidgetTooltip(Skin skin, WidgetSlot actor) {
        super("Widget tooltip", skin);
        this.skin = skin;

        slot = actor;

        // Scale runs from 0.1 to 2 in steps of 0.1 and is applied to both axes on every change.
        scaleSlider = new Slider(0.1f, 2f, 0.1f, false, skin);
        scaleSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                slot.getWidget().setScale(scaleSlider.getValue());
            }
        });

        visibleButton = new TextButton("Visible", skin);
        visibleButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                slot.getWidget().setVisible(!slot.getWidget().isVisible());

                // Red marks a shown widget and white a hidden one, the same as on
                // OtherWidgetSlotActor.
                if (slot.getWidget().isVisible()) {
                    visibleButton.setColor(Color.RED);
                }else{
                    visibleButton.setColor(Color.WHITE);
                }
            }
        });

        add(visibleButton);
        row();
        add(scaleSlider);

        setMovable(false);
        // Starts hidden; a click on the slot toggles it.
        setVisible(false);

        pack();

        invalidate();
    }

}
