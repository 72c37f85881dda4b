package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Interface Layer that helps display windows according to their position and contains
 * them in the LayoutManager
 */
public class InterfaceLayer {

    private final Stage stage;
    /**
     * Copied into each inner StackPoint, so it can return its owning layer.
     */
    private final InterfaceLayer instance;

    // Points for controlling position
    StackPoint centre;
    StackPoint top;
    StackPoint bottom;
    StackPoint left;
    StackPoint right;
    StackPoint topLeft;
    StackPoint topRight;
    StackPoint bottomLeft;
    StackPoint bottomRight;

    private final List<StackPoint> allPoints;

    /**
     * Creates a new interface layer for a given stage
     *
     * @param stage the stage to build the layer on
     */
    public InterfaceLayer(Stage stage) {
        this.stage = stage;
        this.instance = this;

        // Create the points
        centre = new StackPoint(null);
        top = new StackPoint(StackPoint.Side.TOP);
        bottom = new StackPoint(StackPoint.Side.BOTTOM);
        left = new StackPoint(StackPoint.Side.LEFT);
        right = new StackPoint(StackPoint.Side.RIGHT);
        topLeft = new StackPoint(StackPoint.Side.TOP, StackPoint.Side.LEFT);
        topRight = new StackPoint(StackPoint.Side.TOP, StackPoint.Side.RIGHT);
        bottomLeft = new StackPoint(StackPoint.Side.BOTTOM, StackPoint.Side.LEFT);
        bottomRight = new StackPoint(StackPoint.Side.BOTTOM, StackPoint.Side.RIGHT);

        // Add everything into a single list
        this.allPoints = Arrays.asList(this.centre, this.top, this.bottom, this.left, this.right, this.topLeft, this.topRight, this.bottomLeft, this.bottomRight);
    }

    public StackPoint getCentre() {
        return centre;
    }

    public StackPoint getTopLeft() {
        return topLeft;
    }

    public StackPoint getTop() {
        return top;
    }

    public StackPoint getTopRight() {
        return topRight;
    }

    public StackPoint getLeft() {
        return left;
    }

    public StackPoint getRight() {
        return right;
    }

    public StackPoint getBottomLeft() {
        return bottomLeft;
    }

    public StackPoint getBottom() {
        return bottom;
    }

    public StackPoint getBottomRight() {
        return bottomRight;
    }

    public void setCentre(Actor actor) {
        centre.add(actor);
    }

    public void setTopLeft(Actor actor) {
        topLeft.add(actor);
    }

    public void setTop(Actor actor) {
        top.add(actor);
    }

    public void setTopRight(Actor actor) {
        topRight.add(actor);
    }

    public void setLeft(Actor actor) {
        left.add(actor);
    }

    public void setRight(Actor actor) {
        right.add(actor);
    }

    public void setBottomLeft(Actor actor) {
        bottomLeft.add(actor);
    }

    public void setBottom(Actor actor) {
        bottom.add(actor);
    }

    public void setBottomRight(Actor actor) {
        bottomRight.add(actor);
    }

    /**
     * Returns a list of all stack points
     *
     * @return all stack points
     */
    public final List<StackPoint> getThemAll() {
        return Collections.unmodifiableList(allPoints);
    }

    /**
     * Inner StackPoint class containing widget groups on 4 sides and displays them correctly
     */
    public class StackPoint {
        private final InterfaceLayer interfaceLayer;

        private WidgetGroup topGroup;
        private WidgetGroup bottomGroup;
        private WidgetGroup leftGroup;
        private WidgetGroup rightGroup;
        private WidgetGroup centralPointGroup;

        private WidgetGroup defaultArray;

        private Side verticalPosition;
        private Side horizontalPosition;

        private String name;

        /**
         * Instantiates a StackPoint with all 4 side groups
         */
        private StackPoint() {
            this.interfaceLayer = instance;
            this.topGroup = new WidgetGroup();
            this.bottomGroup = new WidgetGroup();
            this.leftGroup = new WidgetGroup();
            this.rightGroup = new WidgetGroup();

            this.topGroup.setName("TOP");
            this.bottomGroup.setName("BOTTOM");
            this.leftGroup.setName("LEFT");
            this.rightGroup.setName("RIGHT");

            stage.addActor(this.topGroup);
            stage.addActor(this.bottomGroup);
            stage.addActor(this.leftGroup);
            stage.addActor(this.rightGroup);

            // Puts the side groups behind stage actors that already exist.
            this.topGroup.setZIndex(0);
            this.bottomGroup.setZIndex(0);
            this.rightGroup.setZIndex(0);
            this.leftGroup.setZIndex(0);

            this.name = "CENTRE";
        }

        /**
         * Instantiates a stack point without one side
         *
         * @param stickSide the side to remove
         */
        public StackPoint(Side stickSide) {
            this();
            // A side is removed before init so chooseCentralPoint only picks from groups that
            // remain.
            this.removeSide(stickSide);
            this.init();
        }

        /**
         * Instantiates a stack point without two sides
         *
         * @param verticalPosition   vertical side (TOP/BOTTOM)
         * @param horizontalPosition horizontal side (LEFT/RIGHT)
         */
        public StackPoint(Side verticalPosition, Side horizontalPosition) {
            this();
            this.removeSide(verticalPosition);
            this.removeSide(horizontalPosition);
            this.init();
        }

        /**
         * Sets the point by choosing a central point and default placement
         */
        private void init() {
            this.chooseCentralPoint();
            this.defaultArray = this.centralPointGroup;
            System.out.println(this.name);
        }

        /**
         * Removes a side, hiding it from the windows
         *
         * @param side the side to remove
         */
        private void removeSide(Side side) {
            if (side == null) {
                return;
            }

            switch (side) {
                case TOP:
                    // Only the first vertical side is removed; a second TOP or BOTTOM leaves the
                    // groups alone but is still added to the name.
                    if (this.verticalPosition != null) {
                        break;
                    }

                    this.topGroup.remove();
                    this.topGroup = null;

                    this.verticalPosition = side;

                    break;
                case BOTTOM:
                    if (this.verticalPosition != null) {
                        break;
                    }

                    this.bottomGroup.remove();
                    this.bottomGroup = null;

                    this.verticalPosition = side;
                    break;
                case LEFT:
                    if (this.horizontalPosition != null) {
                        break;
                    }

                    this.leftGroup.remove();
                    this.leftGroup = null;

                    this.horizontalPosition = side;
                    break;
                case RIGHT:
                    if (this.horizontalPosition != null) {
                        break;
                    }

                    this.rightGroup.remove();
                    this.rightGroup = null;

                    this.horizontalPosition = side;
                    break;
            }

            // Builds names such as TOP_LEFT. Side order matters: vertical first, then horizontal.
            if (this.name.equals("CENTRE")) {
                this.name = side.name;
            } else {
                this.name += "_" + side.name;
            }
        }

        /**
         * Chooses a central point as a central anchor
         */
        private void chooseCentralPoint() // choose first non-null
        {
            // Preference runs top, then bottom, then the single remaining horizontal side. For
            // centre, with all four sides present and empty groups, this ends on topGroup.
            if (this.centralPointGroup == null || this.centralPointGroup.getChildren().size == 0) {
                this.centralPointGroup = this.topGroup;

                if (this.centralPointGroup == null) {
                    this.centralPointGroup = this.bottomGroup;
                }

                // For an edge point with both horizontal sides kept, neither branch runs, so the
                // top or bottom group stays the anchor.
                if (this.centralPointGroup == null || this.centralPointGroup.getChildren().size == 0) {
                    if (this.leftGroup == null) {
                        this.centralPointGroup = this.rightGroup;
                    } else if (this.rightGroup == null) {
                        this.centralPointGroup = this.leftGroup;
                    }
                }
            }
        }

        public InterfaceLayer getInterfaceLayer() {
            return this.interfaceLayer;
        }

        /**
         * Returns all actors on all sides
         *
         * @return all actors
         */
        public SnapshotArray<Actor> getAllActors() {
            SnapshotArray<Actor> ret = new SnapshotArray<>();

            if (this.topGroup != null) {
                ret.addAll(this.topGroup.getChildren());
            }

            if (this.bottomGroup != null) {
                ret.addAll(this.bottomGroup.getChildren());
            }

            if (this.leftGroup != null) {
                ret.addAll(this.leftGroup.getChildren());
            }

            if (this.rightGroup != null) {
                ret.addAll(this.rightGroup.getChildren());
            }

            return ret;
        }

        /**
         * Generic add method
         *
         * @param group group to add into
         * @param index index to add at
         * @param actor actor to add
         */
        private void add(WidgetGroup group, int index, Actor actor) {
            // Keeping windows inside the stage is switched off so the stacking code alone decides
            // their position.
            if (actor instanceof Window) {
                ((Window) actor).setKeepWithinStage(false);
            }

            group.addActorAt(index, actor);

            // Adding any actor repositions every group of this point, not only the group it went
            // into.
            this.calculatePositions(); // recalculate positions

            // Keyed by class name, so a second actor of the same class replaces the first in the
            // map.
            LayoutManager.getWidgetsMap().put(actor.getClass().getName(), actor);
        }

        /**
         * Adds an actor at a given index
         *
         * @param index the index to add the actor at
         * @param actor the actor to add
         */
        public void add(int index, Actor actor) {
            // The default group is the central group chosen in init; it is null only if the
            // constructor chose no group.
            this.add(this.defaultArray, index, actor);
        }

        /**
         * Adds an actor at the end of the widget group
         *
         * @param actor the actor to add
         */
        public void add(Actor actor) {
            this.add(this.defaultArray, this.defaultArray.getChildren().size, actor);
        }

        /**
         * Adds an actor to the top group at a given index
         *
         * @param index the index to add the actor at
         * @param actor the actor to add
         */
        public void addTop(int index, Actor actor) {
            // Throws NullPointerException when the top side was removed; the same holds for the
            // other add methods.
            this.add(this.topGroup, index, actor);
        }

        /**
         * Adds an actor to the bottom group at a given index
         *
         * @param index the index to add the actor at
         * @param actor the actor to add
         */
        public void addBottom(int index, Actor actor) {
            this.add(this.bottomGroup, index, actor);
        }

        /**
         * Adds an actor to the left group at a given index
         *
         * @param index the index to add the actor at
         * @param actor the actor to add
         */
        public void addLeft(int index, Actor actor) {
            this.add(this.leftGroup, index, actor);
        }

        /**
         * Adds an actor to the right group at a given index
         *
         * @param index the index to add the actor at
         * @param actor the actor to add
         */
        public void addRight(int index, Actor actor) {
            this.add(this.rightGroup, index, actor);
        }

        public WidgetGroup getTopGroup() {
            return this.topGroup;
        }

        public WidgetGroup getBottomGroup() {
            return this.bottomGroup;
        }

        public WidgetGroup getLeftGroup() {
            return this.leftGroup;
        }

        public WidgetGroup getRightGroup() {
            return this.rightGroup;
        }

        public WidgetGroup getDefaultPlacement() {
            return this.defaultArray;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Returns a list of the four side groups (removed sides are null)
         *
         * @return all groups
         */
        public List<WidgetGroup> getGroups() {
            ArrayList<WidgetGroup> list = new ArrayList<>();

            list.add(this.topGroup);
            list.add(this.bottomGroup);
            list.add(this.leftGroup);
            list.add(this.rightGroup);

            return list;
        }

        /**
         * Enum for the 4 sides to calculate the displacement in one method
         */
        private enum Side {
            TOP("TOP"), BOTTOM("BOTTOM"), LEFT("LEFT"), RIGHT("RIGHT"),;

            final String name;

            Side(String name) {
                this.name = name;
            }
        }

        /**
         * Calculates the positions of all StackElements
         */
        public void calculatePositions() {
            // Corner and edge points move the anchor to the stage border, e.g. TOP_RIGHT on a
            // 800x600 stage starts at (800, 600), centre at (400, 300).
            float startX = stage.getWidth() / 2;
            float startY = stage.getHeight() / 2;

            if (this.verticalPosition != null) {
                startY = this.verticalPosition == Side.TOP ? stage.getHeight() : 0;
            }

            if (this.horizontalPosition != null) {
                startX = this.horizontalPosition == Side.RIGHT ? stage.getWidth() : 0;
            }

            this.displayVerticalGroup(this.topGroup, startX, startY, true);
            this.displayVerticalGroup(this.bottomGroup, startX, startY, false);

            this.displayHorizontalGroup(this.leftGroup, startX, startY, false);
            this.displayHorizontalGroup(this.rightGroup, startX, startY, true);
        }

        /**
         * Displays a group on the screen
         *
         * @param group    the group to display
         * @param startX   the starting position X
         * @param startY   the starting position Y
         * @param xy       the axis to start incrementing from (true is x)
         * @param positive if the axis is positive
         */
        private void displayGroup(WidgetGroup group, float startX, float startY, boolean xy, boolean positive) {
            if (group == null) {
                return;
            }

            float x = xy ? startX : startY;
            float growAxis = !xy ? startX : startY;

            if (group.getChildren().size > 0) {
                growAxis -= this.getWidthOrHeight(group.getChild(0), !xy) / 2;

                if (!positive) {
                    growAxis += this.getWidthOrHeight(group.getChild(0), !xy);
                }
            }

            // Moves the stack past the central anchor's first actor so the group starts beyond it.
            if (this.centralPointGroup.getChildren().size > 0 && group != this.centralPointGroup) {
                growAxis += this.getWidthOrHeight(this.centralPointGroup.getChild(0), !xy);
            }

            for (Actor actor : group.getChildren()) {
                if (xy) {
                    x = startX - this.getWidthOrHeight(actor, xy) / 2;
                } else {
                    growAxis = startY - this.getWidthOrHeight(actor, xy) / 2;
                }

                if (!positive) {
                    growAxis -= actor.getHeight();
                }

                // Clamps the actor so it stays fully on the stage along each axis.
                if (x < 0) // make sure actor is within the window
                {
                    x = 0;
                } else if (x > this.getWidthOrHeight(stage, xy) - this.getWidthOrHeight(actor, xy)) {
                    x = this.getWidthOrHeight(stage, xy) - this.getWidthOrHeight(actor, xy);
                }

                if (growAxis < 0) // make sure actor is within the window
                {
                    growAxis = 0;
                } else if (growAxis > this.getWidthOrHeight(stage, !xy) - this.getWidthOrHeight(actor, !xy)) {
                    growAxis = this.getWidthOrHeight(stage, !xy) - this.getWidthOrHeight(actor, !xy);
                }

                if (xy) {
                    actor.setPosition(x, growAxis);
                } else {
                    actor.setPosition(growAxis, x);
                }

                if (positive) {
                    if (xy) {
                        growAxis = actor.getY();
                    } else {
                        growAxis = actor.getX();
                    }

                    growAxis += this.getWidthOrHeight(actor, !xy);
                }
            }
        }

        /**
         * Returns the width or height of the given Actor, based on the input boolean
         *
         * @param actor Actor to get the size
         * @param axis  the axis to get the size from (x or y)
         * @return width or height of the Actor
         */
        private float getWidthOrHeight(Actor actor, boolean axis) {
            return axis ? actor.getWidth() * actor.getScaleX() : actor.getHeight() * actor.getScaleY();
        }

        /**
         * Returns the width or height of the given Stage, based on the input boolean
         *
         * @param stage Stage to get the size
         * @param axis  the axis to get the size from (x or y)
         * @return width or height of the Stage
         */
        private float getWidthOrHeight(Stage stage, boolean axis) {
            return axis ? stage.getWidth() : stage.getHeight();
        }

        /**
         * Displays the vertical group
         *
         * @param group    the group to work with
         * @param startX   the X start position
         * @param startY   the Y start position
         * @param positive if the direction is positive
         */
        private void displayVerticalGroup(WidgetGroup group, float startX, float startY, boolean positive) {
            if (group == null) {
                return;
            }

            SnapshotArray<Actor> array = new SnapshotArray<>();
            boolean added = false;

            // The anchor's first visible actor takes the first slot so the stack begins beyond it.
            // It keeps its own position because it is placed by its own group.
            if (this.centralPointGroup.getChildren().size > 0 && group != this.centralPointGroup && this.centralPointGroup.getChild(0).isVisible()) {
                // the visible central anchor is stacked first, but not moved
                array.add(this.centralPointGroup.getChild(0));
                added = true;
            }

            for (Actor actor : group.getChildren()) {
                if (actor.isVisible()) {
                    array.add(actor);
                }
            }

            float x = startX;
            float y = startY;

            if (array.size > 0) {
                // update the height
                Actor child = array.get(0);
                // Centres the first actor on the anchor, e.g. a 40-high actor at startY 300 starts
                // at y=280; going down, the start is raised by one height.
                y -= child.getHeight() * child.getScaleY() / 2;

                if (!positive) {
                    y += child.getHeight() * child.getScaleY();
                }
            }

            for (Actor actor : array) {
                float width = actor.getWidth() * actor.getScaleX();
                float height = actor.getHeight() * actor.getScaleY();

                x = startX - width / 2;

                if (!positive) {
                    // Going down, the position is lowered before placing; going up, it moves after
                    // placing.
                    y -= height;
                }

                if (x < 0) // make sure actor is within the window
                {
                    x = 0;
                } else if (x > stage.getWidth() - width) {
                    x = stage.getWidth() - width;
                }

                if (y < 0) {
                    y = 0;
                } else if (y > stage.getHeight() - height) {
                    y = stage.getHeight() - height;
                }

                // Skips moving the shared anchor actor so each of the groups doesn't move it
                // again.
                if (!added || this.centralPointGroup.getChild(0) != actor) {
                    actor.setPosition(x, y);
                }

                if (positive) {
                    // Clamped positions are read back from the actor, so the next actor stacks
                    // above where this one really ended up.
                    y = actor.getY() + height;
                }
            }
        }

        /**
         * Variant of {@link #displayVerticalGroup(WidgetGroup, float, float, boolean)} that does not skip hidden actors
         */
        private void displayVerticalGroup_(WidgetGroup group, float startX, float startY, boolean positive)
        {
            if (group == null) {
                return;
            }

            float x = startX;
            float y = startY;

            if (group.getChildren().size > 0) {
                // update the height
                Actor child = group.getChild(0);
                y -= child.getHeight() * child.getScaleY() / 2;

                if (!positive) {
                    y += child.getHeight() * child.getScaleY();
                }
            }

            if (this.centralPointGroup.getChildren().size > 0 && group != this.centralPointGroup) {
                y += this.centralPointGroup.getChild(0).getHeight() * this.centralPointGroup.getChild(0).getScaleY();
            }

            for (Actor actor : group.getChildren()) {
                float width = actor.getWidth() * actor.getScaleX();
                float height = actor.getHeight() * actor.getScaleY();

                x = startX - width / 2;

                if (!positive) {
                    y -= height;
                }

                if (x < 0) // make sure actor is within the window
                {
                    x = 0;
                } else if (x > stage.getWidth() - width) {
                    x = stage.getWidth() - width;
                }

                if (y < 0) {
                    y = 0;
                } else if (y > stage.getHeight() - height) {
                    y = stage.getHeight() - height;
                }

                actor.setPosition(x, y);

                if (positive) {
                    y = actor.getY() + height;
                }
            }
        }

        /**
         * Displays the horizontal group (on XY-Axis)
         *
         * @param group    the group to work with
         * @param startX   the X start position
         * @param startY   the Y start position
         * @param positive if the direction is positive
         */
        private void displayHorizontalGroup(WidgetGroup group, float startX, float startY, boolean positive)
        {
            if (group == null) {
                return;
            }

            boolean xy = true;

            SnapshotArray<Actor> array = new SnapshotArray<>();
            boolean added = false;

            if (this.centralPointGroup.getChildren().size > 0 && group != this.centralPointGroup && this.centralPointGroup.getChild(0).isVisible()) {
                // the visible central anchor is stacked first, but not moved
                array.add(this.centralPointGroup.getChild(0));
                added = true;
            }

            for (Actor actor : group.getChildren()) {
                if (actor.isVisible()) {
                    array.add(actor);
                }
            }

            float x = startX;
            float y = startY;

            if (array.size > 0) {
                // update the width
                Actor child = array.get(0);
                // Centres the first actor horizontally on the anchor, as the vertical variant does
                // on y.
                x -= this.getWidthOrHeight(child, true) / 2;

                if (!positive) {
                    x += this.getWidthOrHeight(child, true);
                }
            }

            for (Actor actor : array) {
                float width = this.getWidthOrHeight(actor, true);
                float height = this.getWidthOrHeight(actor, false);

                y = startY - height / 2;

                if (!positive) {
                    x -= width;
                }

                if (x < 0) // make sure actor is within the window
                {
                    x = 0;
                } else if (x > this.getWidthOrHeight(stage, true) - width) {
                    x = this.getWidthOrHeight(stage, true) - width;
                }

                if (y < 0) {
                    y = 0;
                } else if (y > this.getWidthOrHeight(stage, false) - height) {
                    y = this.getWidthOrHeight(stage, false) - height;
                }

                if (!added || this.centralPointGroup.getChild(0) != actor) {
                    actor.setPosition(x, y);
                }

                if (positive) {
                    // Going right, the next actor starts at this actor's clamped right edge.
                    x = actor.getX() + width;
                }
            }
        }
    }
}
