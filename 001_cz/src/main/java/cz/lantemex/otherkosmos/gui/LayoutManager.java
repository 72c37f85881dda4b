/*
 * Builds and owns the game HUD, and keeps all of its state in static fields that the constructor
 * fills, so the constructor must run before any static method is used. It adds fixed containers to
 * the stage: a vertical split pane for the active component, a bottom bar, left and right side
 * columns, and a hidden group for other widgets. Registering a component gives its actor class an
 * icon and puts an ActorWatcher on the stage. load reads world/layout.json, moves each known
 * widget into its saved stack-point group with its saved scale, and then save writes the current
 * layout back. Positions are recomputed through recalculateLayout and setPositions.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import cz.lantemex.otherkosmos.gui.inventory.PlayerInventoryActor;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.utils.JsonUtils;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutManager{

    /**
     * Set as the last step of the constructor, so it holds the most recently built manager.
     */
    private static LayoutManager instance = null;

    private final Path path = new File("world").toPath();
    private final String jsonName =  "layout.json";
    private static String jsonPath;
    private static Stage stage;
    private static World world;
    private static InterfaceLayer hud;
    private static ActiveActor activeMenu;

    /**
     * Keyed by actor class name; load matches LayoutComponentObject.WidgetObject.widget against
     * these keys.
     */
    private static Map<String, Actor> widgetsMap;
    List<LayoutComponentObject> disconnected;

    private static BottomWidget bottomWidget;
    private static SideWidget leftSideWidget;
    private static SideWidget rightSideWidget;
    private static ActiveWidget activeWidget;

    private static WidgetGroup otherWidgets;

    private static TextureAtlas icons;
    /**
     * One entry per actor class; registerComponent uses putIfAbsent on it to treat a class
     * registered a second time as a duplicate.
     */
    private static Map<Class<? extends Actor>, TextureRegion> iconMap;

    public static List<ActorWatcher> inventoryWatchers;

    public LayoutManager(Stage gameStage, World gameWorld) {
        stage = gameStage;
        world = gameWorld;
        bottomWidget = new BottomWidget();
        // ActiveActor, built later in this constructor, copies this reference into its menu field,
        // so this widget must exist first.
        activeWidget = new ActiveWidget(null, null, true, SkinManager.getActiveSkin());
        leftSideWidget = new SideWidget("left");
        rightSideWidget = new SideWidget("right");
        otherWidgets = new WidgetGroup();

        // Centres horizontally using the scaled width left by the pack in ActiveWidget's
        // constructor. For example, a 1280-wide stage and a 400-wide widget at scale 1 give x =
        // 640 - 200 = 440, with y at half the stage height.
        activeWidget.setPosition(stage.getWidth()*0.5f  - (activeWidget.getWidth()*activeWidget.getScaleX())*0.5f, stage.getHeight()*0.5f);
        activeWidget.pack();

        // Centred horizontally with its bottom edge on the stage's bottom edge.
        bottomWidget.setPosition(stage.getWidth()*0.5f  - (bottomWidget.getWidth()*bottomWidget.getScaleX())*0.5f, 0);
        bottomWidget.pack();

        leftSideWidget.pack();
        rightSideWidget.pack();

        // Scene2d draws a group's children in the order they were added, so otherWidgets is drawn
        // above the other containers.
        stage.addActor(activeWidget);
        stage.addActor(bottomWidget);
        stage.addActor(leftSideWidget);
        stage.addActor(rightSideWidget);
        stage.addActor(otherWidgets);

        jsonPath = path.resolve(jsonName).toString();
        hud = new InterfaceLayer(stage);
        widgetsMap = new HashMap<>();
        disconnected = new ArrayList<>();

        iconMap = new HashMap<>();
        // The atlas, the icon map, the stage, the world and the watcher list must all be set
        // before registerComponent is called below, because it reads every one of them.
        icons = new TextureAtlas(Gdx.files.internal("data/atlases/generated-atlases/ICONS.atlas"));
        inventoryWatchers = new ArrayList<>();

        activeMenu = new ActiveActor();
        // The hud's centre holds the ActiveActor placeholder, not the split pane, so the layout
        // positions the placeholder and the real pane is later moved to match it.
        getHud().setCentre(activeMenu);
        registerComponent(activeMenu);
        instance = this;
    }

    /**
     * Returns the last manager built; when there is none, one is built from the current static
     * stage and world.
     */
    public static synchronized LayoutManager getInstance() {
        if (instance == null) {
            instance = new LayoutManager(stage, world);
        }
        return instance;
    }

    /**
     * Each stack point computes the positions of its own groups.
     */
    public static void recalculateLayout(){
        for(InterfaceLayer.StackPoint stackPoint : hud.getThemAll()){
            stackPoint.calculatePositions();
        }
    }

    public static InterfaceLayer getHud() {
        return hud;
    }

    /**
     * Returns a map of all created components(classNames) and their actor objects
     * @return
     */
    public static Map<String, Actor> getWidgetsMap() {
        return widgetsMap;
    }

    /**
     * Loads positions elements based on json file
     */
    public static void load() {
        List<LayoutComponentObject> returnedJson = JsonUtils.loadList(LayoutComponentObject.class, Gdx.files.local(jsonPath));
        if(returnedJson != null) {
            // i indexes the stack points in getThemAll order and j indexes the groups inside one
            // of them, so the saved order must match the current HUD order.
            int i = 0;
            int j = 0;

            for (LayoutComponentObject stackPoint : returnedJson) {
                for (LayoutComponentObject.GroupObject group : stackPoint.groups) {
                    // j advances only for non-null group entries; files written by save contain
                    // none, because LayoutComponentObject always adds a GroupObject.
                    if (group != null) {
                        for (LayoutComponentObject.WidgetObject widgetObject : group.widgets) {
                            // Class names with no registered actor are skipped, and save below
                            // leaves them out of the rewritten file.
                            if (widgetsMap.containsKey(widgetObject.widget)) {
                                Actor actor = widgetsMap.get(widgetObject.widget);
                                actor.setScale(widgetObject.scaleX, widgetObject.scaleY);
                                // addActor does nothing when the actor already belongs to that
                                // group, so removing it first re-appends it at the end. For
                                // example, a widget saved in the first group of the second stack
                                // point lands in getThemAll().get(1).getGroups().get(0).
                                hud.getThemAll().get(i).getGroups().get(j).removeActor(actor);
                                hud.getThemAll().get(i).getGroups().get(j).addActor(actor);
                            }
                        }
                        j++;
                    }
                }
                j = 0;
                i++;
            }
        }
        // Always rewrites the file, even when nothing was loaded, so it matches the layout now on
        // screen.
        save();
    }

    /**
     * Saves hud layers positions
     */
    public static void save(){
        // The placeholder's position and scale are the ones the layout computed, so they are
        // copied onto the real pane before the snapshot is taken.
        activeWidget.setPosition(activeMenu.getX(), activeMenu.getY());
        activeWidget.setScale(activeMenu.getScaleX(), activeMenu.getScaleY());

        // One entry per stack point in getThemAll order, which is the order load relies on through
        // its index i.
        ArrayList<LayoutComponentObject> components = new ArrayList<>();
        for(InterfaceLayer.StackPoint stackPoint : hud.getThemAll())
            components.add(new LayoutComponentObject(stackPoint));
        JsonUtils.write(components, Gdx.files.local(jsonPath));
    }

    public static void registerComponent(LayoutComponent layoutComponent, boolean isInventoryWidget){
        // When no region has this name, the generic interface_window region is used; ActiveActor,
        // for instance, returns a null icon name.
        TextureRegion icon = icons.findRegion(layoutComponent.getIconName());
        if(icon == null)
            icon = icons.findRegion("interface_window");
        // putIfAbsent returns the earlier icon for a class that is already registered, so a second
        // registration keeps the first icon and adds no second watcher.
        if(iconMap.putIfAbsent(layoutComponent.getActor().getClass(), icon)!= null)
            return;
        // Every newly registered class gets its own watcher on the stage; inventory widgets are
        // also listed in inventoryWatchers.
        ActorWatcher watcher = new ActorWatcher(layoutComponent, world, isInventoryWidget);
        stage.addActor(watcher);
        if(isInventoryWidget)
            inventoryWatchers.add(watcher);
    }

    public static void registerComponent(LayoutComponent layoutComponent){
        registerComponent(layoutComponent, false);
    }

    /**
     * A null actor gets the "empty" region, and an unregistered class gets the generic window
     * region.
     */
    public static TextureRegion getComponentIcon(Actor actor) {
        if(actor == null)
            return icons.findRegion("empty");
        TextureRegion image = iconMap.get(actor.getClass());
        return (image != null)? image : icons.findRegion("interface_window");
    }

    public static void addActiveComponent(Actor actor){
        if(actor != null) {
            // A PlayerInventoryActor fills the bottom pane and any other actor fills the top pane;
            // a null actor skips this step, but the repack and sync below still run.
            if (actor instanceof PlayerInventoryActor) {
                activeWidget.setBottomWidget(actor);
            } else {
                activeWidget.setTopWidget(actor);
            }
        }
        // The pane is packed before the layout is recalculated, because ActiveActor reports the
        // pane's size and the stack points read that size while they compute positions.
        activeWidget.pack();
        activeWidget.invalidate();

        recalculateLayout();

        // After the recalculation, the real pane takes the placeholder's new position, scale and
        // visibility.
        activeWidget.setPosition(activeMenu.getX(), activeMenu.getY());
        activeWidget.setScale(activeMenu.getScaleX(), activeMenu.getScaleY());
        activeWidget.setVisible(activeMenu.isVisible());
    }

    public class ActiveActor extends Table implements LayoutComponent{
        public Actor menu;

        public ActiveActor() {
            menu = activeWidget;
        }

        @Override
        public float getWidth() {
            return activeWidget.getWidth();
        }

        @Override
        public float getHeight() {
            return activeWidget.getHeight();
        }

        @Override
        public Actor getActor() {
            return this;
        }

        @Override
        public String getIconName() {
            return null;
        }
    }

    /**
     * Plain holder that pairs a component with the stack point it belongs to.
     */
    public class RegisteredComponent {
        public LayoutComponent layoutComponent;
        public InterfaceLayer.StackPoint stackPoint;

        RegisteredComponent(LayoutComponent layoutComponent, InterfaceLayer.StackPoint stackPoint) {
            this.layoutComponent = layoutComponent;
            this.stackPoint = stackPoint;
        }
    }

    /**
     * Other components are kept hidden at scale 1 in their own group, under the name "other".
     */
    public static void addOtherComponent(Actor actor){
        otherWidgets.addActor(actor);
        actor.setName("other");
        actor.setVisible(false);
        actor.setScale(1);
    }

    /**
     * Only the top pane is cleared; the bottom pane keeps its widget, and the scale resets to the
     * value from GuiSettingsWindow.
     */
    public static void clearActiveComponent() {
        activeWidget.removeTopWidget();

        activeWidget.setScale(GuiSettingsWindow.getActiveScale());
        activeWidget.pack();
        activeWidget.invalidate();
    }

    /**
     * The first actor added here becomes the bottom bar's primary actor.
     */
    public static void addBottomPrimaryComponent(Actor actor){
        bottomWidget.addActor(actor);
    }
    public static void setPositions() {

        // A bottom primary actor must already be set. When the scaled heights overflow the stage,
        // the scale drops by 0.1 on each call; for example, a 720-high stage with a 600-high pane
        // and a 150-high bottom actor, both at scale 1, gives 750 > 720, so the new scale is 0.9.
        if(activeWidget.getHeight() * activeWidget.getScaleY() + bottomWidget.getPrimaryActor().getHeight()*bottomWidget.getScaleY()  > stage.getHeight()){
           activeWidget.setScale(activeWidget.getScaleY()-0.1f);
        }

        activeWidget.setPosition();
        bottomWidget.setPosition();
        leftSideWidget.setPosition();
        rightSideWidget.setPosition();
    }

    /**
     * The right side column is shown and hidden together with the active pane.
     */
    public static void setActiveWidgetVisible(boolean visible) {
        activeWidget.setVisible(visible);
        rightSideWidget.setVisible(visible);
    }

    public boolean isActiveWidgetVisible() {
        return activeWidget.isVisible();
    }

    public static BottomWidget getBottomWidget() {
        return bottomWidget;
    }

    public static SideWidget getLeftSideWidget() {
        return leftSideWidget;
    }

    public static SideWidget getRightSideWidget() {
        return rightSideWidget;
    }

    public static ActiveWidget getActiveWidget() {
        return activeWidget;
    }

    public static WidgetGroup getOtherWidgets() {
        return otherWidgets;
    }

    /**
     * Vertical split pane with the top widget as its first pane and the bottom widget as its
     * second. The heights of both are recorded when they are set, and the divider is pinned by a
     * very narrow min/max range.
     */
    public class ActiveWidget extends SplitPane{
        private Actor topWidget;
        private Actor bottomWidget;
        private float topWidgetHeight;
        private float bottomWidgetHeight;

        public ActiveWidget(Actor firstWidget, Actor secondWidget, boolean vertical, Skin skin) {
            super(firstWidget, secondWidget, vertical, skin);
            // Scene2d applies a group's scale to its children only when transform is enabled, and
            // the manager scales this pane.
            setTransform(true);
            topWidget = null;
            bottomWidget = null;
            topWidgetHeight = 0;
            bottomWidgetHeight = 0;
            setVisible(false);
            pack();
        }

        /**
         * Check if all slots are empty
         * @return
         * 1 -> bottomWiget is set up
         * 0 -> completely empty
         * -1 -> not empty
         */
        public int isEmpty() {
            if(topWidget == null && bottomWidget == null)
                return  0;
            if(topWidget == null && bottomWidget != null)
                return 1;
            return -1;
        }

        /**
         * Share of the total recorded height that the top widget takes; a top of 300 and a bottom
         * of 100 give 0.75. When both heights are 0, the float division yields NaN.
         */
        public float getWidgetHeightRatio(){
            float total = topWidgetHeight + bottomWidgetHeight;
            System.out.println("Total height: " + total);
            System.out.println("Bottom %: " + bottomWidgetHeight/total);
            System.out.println("Top %: " + topWidgetHeight/total);
            return topWidgetHeight/total;
        }

        public void setPosition() {
        }

        /**
         * The slot widgets are shown or hidden together with the pane.
         */
        @Override
        public void setVisible(boolean visible) {
            super.setVisible(visible);
            if(bottomWidget != null)
                bottomWidget.setVisible(visible);
            if(topWidget != null)
                topWidget.setVisible(visible);
        }

        public void setTopWidget(Actor topWidget){
            this.topWidget = topWidget;
            // The height is recorded once, when the widget is set, and later size changes are not
            // tracked.
            topWidgetHeight = topWidget.getHeight();
            super.setFirstWidget(topWidget);
            float split = getWidgetHeightRatio();
            setSplitAmount(split);
            // The limits sit 0.0001 on either side of the ratio, so the divider stays put; a ratio
            // of 0.75 allows only 0.7499 to 0.7501.
            setMaxSplitAmount(split + 0.0001f);
            setMinSplitAmount(split - 0.0001f);
        }

        public void setBottomWidget(Actor bottomWidget) {
            this.bottomWidget = bottomWidget;
            bottomWidgetHeight = bottomWidget.getHeight();
            super.setSecondWidget(bottomWidget);

            // Replaces any split in place with about zero space for the top pane; a later
            // setTopWidget recomputes the ratio from both heights.
            setSplitAmount(0.0f);
            setMaxSplitAmount(0.0001f);
        }

        public void removeTopWidget() {
            // The limits are reset to the full 0 to 1 range first, so the new amount of 0 is not
            // held inside the previously pinned range.
            setMaxSplitAmount(1.0f);
            setMinSplitAmount(0.0f);
            setSplitAmount(0.0f);
            topWidget = null;
            topWidgetHeight = 0;
            super.setFirstWidget(null);
        }

        public void removeBottomWidget() {
            // A split of 1 gives all the space to the top pane.
            setSplitAmount(1.0f);
            this.bottomWidget = null;
            bottomWidgetHeight = 0;
            super.setSecondWidget(null);
        }
    }

    /**
     * Bottom bar group whose first added actor becomes the primary one that it is centred on; each
     * add repacks the group.
     */
    public class BottomWidget extends WidgetGroup{
        private Actor primaryActor;

        public Actor getPrimaryActor() {
            return primaryActor;
        }

        @Override
        public void addActor(Actor actor) {
            if(primaryActor == null) {
                primaryActor = actor;
            }
            super.addActor(actor);
            pack();
        }

        public void setPosition() {
            // Centred horizontally on the primary actor's width times the bar's scale, with the
            // primary actor at the group's origin; a primary actor must already be set.
            setPosition(stage.getWidth() * 0.5f - (primaryActor.getWidth()*getScaleX()) * 0.5f, 0);

            primaryActor.setPosition(0, 0);
        }
    }

    /**
     * Side column with three slots (top corner, centre, bottom corner). The slot methods insert
     * them at child indices 0, 1 and 2, and addActor picks the slot from the actor's name.
     */
    public class SideWidget extends WidgetGroup{
        private Actor topCornerWidget;
        private Actor centralWidget;
        private Actor bottomCornerWidget;
        private String side;

        public SideWidget(String sideName) {
            // side is set only for "left" or "right" (in any case), and setPosition compares
            // against it.
            if(sideName.equalsIgnoreCase("right")) {
                side = sideName;
            }
            else if(sideName.equalsIgnoreCase("left")) {
                side = sideName;
            }
        }

        public void addBottomCornerWidget(Actor actor) {
            // Turning off keep-within-stage stops a window from clamping its own position, so the
            // column's placement holds; removeActor turns it back on.
            if(actor instanceof Window)
                ((Window) actor).setKeepWithinStage(false);
            actor.setName("bottom");
            actor.setVisible(true);
            // A slot holds one actor, so any earlier occupant is removed before the new one is
            // stored.
            if(bottomCornerWidget != null)
                removeActor(bottomCornerWidget);
            this.bottomCornerWidget = actor;
            super.addActorAt(2, actor);
        }

        public void addCentralWidget(Actor actor) {
            if(actor instanceof Window)
                ((Window) actor).setKeepWithinStage(false);
            actor.setName("center");
            actor.setVisible(true);
            if(centralWidget != null)
                removeActor(centralWidget);

            this.centralWidget = actor;
            super.addActorAt(1, actor);
        }

        public void addTopCornerWidget(Actor actor) {
            actor.setName("top");
            actor.setVisible(true);

            if(actor instanceof Window)
                ((Window) actor).setKeepWithinStage(false);
            if(topCornerWidget != null)
                removeActor(topCornerWidget);
            this.topCornerWidget = actor;
            super.addActorAt(0, actor);
        }

        @Override
        public void addActor(Actor actor) {
            if(actor instanceof Window)
                ((Window) actor).setKeepWithinStage(false);

            // The actor must already have a non-null name; a name other than top, center or bottom
            // adds nothing.
            if(actor.getName().equalsIgnoreCase("top"))
                addTopCornerWidget(actor);
            else if(actor.getName().equalsIgnoreCase("center"))
                addCentralWidget(actor);
            else if(actor.getName().equalsIgnoreCase("bottom"))
                addBottomCornerWidget(actor);
        }

        @Override
        public boolean removeActor(Actor actor) {
            // Keep-within-stage is restored before the slot check, so this also happens for actors
            // that are not in a slot; only slot occupants are actually removed.
            if(actor instanceof Window)
                ((Window) actor).setKeepWithinStage(true);
            if(actor == topCornerWidget){
                topCornerWidget = null;
                return super.removeActor(actor);
            }else if(actor == centralWidget){
                centralWidget = null;
                return super.removeActor(actor);
            } else if(actor == bottomCornerWidget){
                bottomCornerWidget = null;
                return super.removeActor(actor);
            }
            return false;
        }

        /**
         * Check if all slots are empty
         * @return
         * 0 -> full
         * 1 -> completely empty
         * 2 -> top corner widget is set up, bottom corner widget is not
         * 3 -> top and bottom corner widget are set up
         * -1 -> other cases (no top corner widget, but some other widget set up)
         */
        public int isEmpty() {
            if(topCornerWidget != null && centralWidget != null && bottomCornerWidget != null)
                return 0;
            else if(topCornerWidget == null && centralWidget == null && bottomCornerWidget == null)
                return 1;
            else if(topCornerWidget != null && bottomCornerWidget == null)
                return 2;
            else if(topCornerWidget != null && bottomCornerWidget != null && centralWidget == null)
                return 3;
            return -1;
        }

        public void setPosition() {
            // The left column uses x = 0 and the right column uses the stage width minus the
            // scaled width. The top slot sits at the top edge, the centre slot is centred
            // vertically, and the bottom slot sits at y = 0; for example, a 200-high centre widget
            // at scale 1 on a 720-high stage gets y = 360 - 100 = 260.
            if(side.equalsIgnoreCase("left")){
                if(topCornerWidget != null)
                    topCornerWidget.setPosition(0, stage.getHeight()-topCornerWidget.getHeight()*topCornerWidget.getScaleY());
                if(centralWidget != null)
                    centralWidget.setPosition(0, stage.getHeight()*0.5f-centralWidget.getHeight()*0.5f*centralWidget.getScaleY());
                if(bottomCornerWidget != null)
                    bottomCornerWidget.setPosition(0, 0);
            } else if(side.equalsIgnoreCase("right")) {
                if(topCornerWidget != null)
                    topCornerWidget.setPosition(stage.getWidth()-topCornerWidget.getWidth()*topCornerWidget.getScaleX(), stage.getHeight()-topCornerWidget.getHeight()*topCornerWidget.getScaleY());
                if(centralWidget != null)
                    centralWidget.setPosition(stage.getWidth()-centralWidget.getWidth()*centralWidget.getScaleX(), stage.getHeight()*0.5f-centralWidget.getHeight()*0.5f*centralWidget.getScaleY());
                if(bottomCornerWidget != null)
                    bottomCornerWidget.setPosition(stage.getWidth()-bottomCornerWidget.getWidth()*bottomCornerWidget.getScaleX(), 0);
            }
        }

        public Actor getTopCornerWidget() {
            return topCornerWidget;
        }

        public Actor getCentralWidget() {
            return centralWidget;
        }

        public Actor getBottomCornerWidget() {
            return bottomCornerWidget;
        }

        public String getSide() {
            return side;
        }

        /**
         * Applies the same scale on both axes to every occupied slot.
         */
        public void setScales(float value) {
            if(topCornerWidget != null)
                topCornerWidget.setScale(value, value);
            if(centralWidget != null)
                centralWidget.setScale(value, value);
            if(bottomCornerWidget != null)
                bottomCornerWidget.setScale(value, value);
        }
    }


}
