/*
 * Serializable snapshot of one HUD stack point, holding its name and, for each of its widget
 * groups, the class name and scale of every child actor. The constructor builds it in a single
 * pass over the stack point.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayoutComponentObject implements Serializable {
    String name;
    List<GroupObject> groups;


    public LayoutComponentObject(){}

    public LayoutComponentObject(InterfaceLayer.StackPoint stackPoint) {
        groups = new ArrayList<>();
        this.name = stackPoint.getName();

        for (WidgetGroup group : stackPoint.getGroups()) {
            GroupObject now = new GroupObject();
            // A null group still adds an empty GroupObject, so the list keeps one entry per group
            // of the stack point, in the same order.
            if (group != null) {
                for (Actor actor : group.getChildren()) {
                    now.widgets.add(new WidgetObject(actor));
                }
                groups.add(now);
            } else {
                groups.add(now);
            }
        }
    }

    public static class GroupObject {
        List<WidgetObject> widgets = new ArrayList<>();

        GroupObject() {}
    }

    public static class WidgetObject{
        String widget;
        float scaleX;
        float scaleY;

        public WidgetObject(){}

        public WidgetObject(Actor actor){
            // The fully qualified class name is the key that LayoutManager.load looks up in the
            // widgets map.
            widget = actor.getClass().getName();
            scaleX = actor.getScaleX();
            scaleY = actor.getScaleY();
        }
    }
}
