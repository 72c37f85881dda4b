/*
 * Base square button that shows a layout widget as its component icon, with a text label stacked
 * over it and a fixed 60 by 60 preferred size. On click it shows or hides an optional tooltip at
 * the touch point. Subclasses replace update and setWidget. The stack point helpers find which
 * side group of a stack point holds the widget, and at what index.
 */
package cz.lantemex.otherkosmos.gui.draganddrop;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Null;

import cz.lantemex.otherkosmos.gui.InterfaceLayer;
import cz.lantemex.otherkosmos.gui.LayoutComponent;
import cz.lantemex.otherkosmos.gui.LayoutManager;
import cz.lantemex.otherkosmos.gui.components.TestGUI;

import java.util.ArrayList;
import java.util.Arrays;

public class WidgetSlot extends ImageButton {

    public static final int WIDGET_ACTOR_SIZE = 60;

    protected Skin skin;

    protected LayoutComponent component;
    protected Actor widget;
    protected Label name;
    protected Table wrapper;
    protected WidgetTooltip tooltip;

    private InterfaceLayer.StackPoint stackPoint;

    public WidgetSlot(Skin skin, Actor widget) {
        super(skin);
        this.widget = widget;
        this.skin = skin;

        setStyle(createStyle(skin, this.widget));

        // Transform is on, so scale and rotation set on the slot apply to its children.
        setTransform(true);
        Cell c = getImageCell();
        Actor img = c.getActor();

        name = new Label("", skin);
        name.setAlignment(Align.center);

        Stack stk = new Stack();
        stk.add(img);
        stk.add(name);

        if(widget instanceof TestGUI) name.setText("TEST");

        wrapper = new Table();
        wrapper.add(stk).expand().fill();

        // The image cell now holds a table wrapping a stack of the image and the label, so the
        // label is drawn over the icon and both fill the cell.
        c.setActor(wrapper).fill();

        setSize(WIDGET_ACTOR_SIZE,WIDGET_ACTOR_SIZE);

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // widget is the constructor argument, not the field, so a slot created with null
                // never opens a tooltip.
                if(widget != null){
                    if(tooltip != null){
                        // The touch-down point is converted from slot to stage coordinates and
                        // used as the tooltip's position.
                        Vector2 position = localToStageCoordinates(new Vector2(getTouchDownX(), getTouchDownY()));

                        tooltip.toFront();

                        tooltip.setPosition(position.x, position.y);

                        tooltip.setVisible(!tooltip.isVisible());

                        update();
                    }
                }
            }

        });

    }

    public void update(){

    }

    public static ImageButtonStyle createStyle(Skin skin, Actor actor){
        TextureRegion image = LayoutManager.getComponentIcon(actor);

        // Copies the skin's default ButtonStyle for the backgrounds and gives imageUp a 60 by 60
        // minimum so the icon fills the slot.
        ImageButtonStyle style = new ImageButtonStyle(skin.get(ButtonStyle.class));
        style.imageUp = new TextureRegionDrawable(image);
        style.imageUp.setMinWidth(WIDGET_ACTOR_SIZE);
        style.imageUp.setMinHeight(WIDGET_ACTOR_SIZE);

        return style;
    }

    @Override
    public float getPrefWidth () {
        // The preferred size is fixed, so layouts give every slot 60 by 60 whatever its content.
        return WIDGET_ACTOR_SIZE;
    }

    @Override
    public float getPrefHeight () {
        return WIDGET_ACTOR_SIZE;
    }

    public LayoutComponent getComponent() {
        return component;
    }

    public Actor getWidget() {
        return widget;
    }

    public void setWidget(Actor actor){
        this.widget = actor;
    }

    @Null
    public InterfaceLayer.StackPoint getStackPoint() {
        return stackPoint;
    }

    @Null
    public Group getStackPointGroup(){
        if(stackPoint == null)return null;

        // The groups are checked in the order top, bottom, left, right. Null groups are skipped,
        // and containment is tested by identity.
        ArrayList<Group> groups = new ArrayList<>(Arrays.asList(new WidgetGroup[]{stackPoint.getTopGroup(), stackPoint.getBottomGroup(), stackPoint.getLeftGroup(), stackPoint.getRightGroup()}));

        for(Group group : groups){
            if(group == null)continue;
            if(group.getChildren().contains(widget,true))return group;
        }

        return null;
    }

    public int getStackPointGroupIndex(){
        Group group = getStackPointGroup();

        if(group == null) return -1;

        // Returns -1 when there is no stack point or no group holds the widget. Otherwise it
        // returns the widget's index, by identity, among that group's children.
        return group.getChildren().indexOf(widget, true);
    }

    public void setStackPoint(InterfaceLayer.StackPoint stackPoint){
        this.stackPoint = stackPoint;
    }
}
