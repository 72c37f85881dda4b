/*
 * Builds the HUD layout settings window: a skin chooser, a panel that edits the orientation, order
 * and scale of one selected HUD widget, and a three-by-three grid of drag-and-drop rows, one per
 * HUD stack point, each listing that point's widgets as clickable slots. Clicking a slot makes it
 * the selection and rebinds the orientation box and scale slider to that widget. Dropping a slot
 * onto another row moves its widget into that row's stack point. Each edit changes the live HUD
 * actors and is followed by LayoutManager.save(). The window starts hidden and centred on the
 * stage.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.gui.draganddrop.ActiveWidgetSlotActor;
import cz.lantemex.otherkosmos.gui.draganddrop.OtherWidgetSlotActor;
import cz.lantemex.otherkosmos.gui.draganddrop.WidgetSlot;
import cz.lantemex.otherkosmos.gui.draganddrop.WidgetSource;
import cz.lantemex.otherkosmos.gui.draganddrop.WidgetTarget;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Window whose layout is built once in init(); every listener it creates closes over the fields
 * filled there, so those fields are set once and then reused.
 */
public class GuiSettingsWindow extends Window implements LayoutComponent {

    private Table bottomWidgetTable;
    private Table activeWidgetTable;
    private Table leftSideWidgetTable;
    private Table rightSideWidgetTable;

    private Slider bottomWidgetScale;
    /**
     * Static, so getActiveScale() can read it without an instance; each new window replaces it
     * with its own slider.
     */
    private static Slider activeWidgetScale;
    private Slider leftSideWidgetScale;
    private Slider rightSideWidgetScale;

    private TextButton bottomWidgetVisible;
    private TextButton activeWidgetVisible;
    private TextButton leftSideWidgetVisible;
    private TextButton rightSideWidgetVisible;

    private Table widgetActorTable;
    private ActiveWidgetSlotActor topLeftCorner;
    private ActiveWidgetSlotActor leftCenter;
    private ActiveWidgetSlotActor bottomLeftCorner;
    private ActiveWidgetSlotActor topRightCorner;
    private ActiveWidgetSlotActor rightCenter;
    private ActiveWidgetSlotActor bottomRightCorner;

    private ScrollPane otherWidgets;
    private HorizontalGroup otherWidgetsGroup;

    private DragAndDrop widgetDrag;

    private Table skinsTable;
    private TextButton skinButton;

    private final Stage stage;
    private final Skin skin;

    /**
     * Scale 1 means unscaled; used as the start value of every slider and as the maximum of the
     * bottom and active sliders.
     */
    private final static float DEFAULT_SCALE = 1;

    private Table currentChangeTable;
    private Table dragGroupsTable;
    /**
     * Stays null until a slot is clicked; changeWidgetPosition and updateCurrentWidgetSelection do
     * nothing with the selection while it is null.
     */
    private WidgetSlot selectedWidgetSlot;
    private Slider currentSlider;
    private SelectBox<String> currentOrientationSelection;

    private HorizontalGroup topLeftWidgetGroup;
    private HorizontalGroup topWidgetGroup;
    private HorizontalGroup topRightWidgetGroup;
    private HorizontalGroup leftWidgetGroup;
    private HorizontalGroup centreWidgetGroup;
    private HorizontalGroup rightWidgetGroup;
    private HorizontalGroup bottomLeftWidgetGroup;
    private HorizontalGroup bottomWidgetGroup;
    private HorizontalGroup bottomRightWidgetGroup;

    private ArrayList<WidgetSlot> allWidgetSlots;

    /**
     * Both listeners are kept so updateCurrentWidgetSelection can remove the ones bound to the
     * previous widget before adding new ones; without this, one slider move would rescale every
     * widget selected so far.
     */
    private ChangeListener orientationChangeListener;
    private ChangeListener scaleChangeListener;

    /**
     * Cyan tint shared by the selected slot and by a row pane while a drag hovers over it.
     */
    private final Color selectedWidgetColour = new Color(0f,1f,1f,1f);
    /**
     * Grey tint of the row panes, put back when a drag leaves or ends.
     */
    private final Color containerColour = new Color(0.3f, 0.3f, 0.3f, 1f);

    public GuiSettingsWindow(Stage stage, Skin skin) {
        super("GUI control", skin);
        this.stage = stage;
        // Widgets are styled with the skin from SkinManager.getActiveSkin(); the skin argument
        // only reaches the Window superclass for the frame and title.
        this.skin = SkinManager.getActiveSkin();
        init();
        // Centres the window, which needs init() and its pack() to have set the size first; e.g. a
        // 1280-wide stage and a 400-wide window give x = 640 - 200 = 440.
        setPosition(stage.getWidth() *0.5f - getWidth() * 0.5f, stage.getHeight() * 0.5f - getHeight() * 0.5f);
        setVisible(false);
    }

    public void init() {
        // Halves the title label height relative to the title table's minimum height, keeping the
        // title bar compact.
        getTitleLabel().setHeight(getTitleTable().getMinHeight() / 2);
        getTitleLabel().setAlignment(Align.center);
        // The drag handler must exist before the init methods below, because they register their
        // sources and targets on it.
        widgetDrag = new DragAndDrop();
        // The pointer has to stay down for 20 ms before a drag begins, so a quick click on a slot
        // only selects it.
        widgetDrag.setDragTime(20);
        // The dragged actor is drawn 16 px right of and 16 px below the pointer, so it does not
        // cover the drop point.
        widgetDrag.setDragActorPosition(16,-16);
        initSkins();
        initActive();
        initBottom();
        initActiveWidgetActors();
        initOtherWidgetActors();
        // Spans three columns so the skin row sits above the whole three-wide grid added below.
        add(skinsTable).colspan(3); row();
        // Must run before initWidgetDisplay, which reads the nine groups, allWidgetSlots and
        // dragGroupsTable created here.
        initCurrentlySelected();
        add(new Label("Drag widgets:", skin)).padTop(20).row();
        // Every third call passes true to end a table row, which lays the nine rows out as top,
        // middle and bottom bands of three, matching the HUD regions.
        initWidgetDisplay(topLeftWidgetGroup, false);
        initWidgetDisplay(topWidgetGroup, false);
        initWidgetDisplay(topRightWidgetGroup, true);
        initWidgetDisplay(leftWidgetGroup, false);
        initWidgetDisplay(centreWidgetGroup, false);
        initWidgetDisplay(rightWidgetGroup, true);
        initWidgetDisplay(bottomLeftWidgetGroup, false);
        initWidgetDisplay(bottomWidgetGroup, false);
        initWidgetDisplay(bottomRightWidgetGroup, true);
        add(dragGroupsTable).fill().expand().row();
        // Sizes the window to its content; the constructor's centring depends on this size.
        pack();
    }

    /**
     * Creates the nine row groups and the editing panel for the selected widget. Each group
     * carries its HUD stack point as user object and a name that chooses its icon.
     */
    public void initCurrentlySelected() {
        currentChangeTable = new Table();
        dragGroupsTable = new Table();
        topLeftWidgetGroup = new HorizontalGroup();
        topWidgetGroup = new HorizontalGroup();
        topRightWidgetGroup = new HorizontalGroup();
        leftWidgetGroup = new HorizontalGroup();
        centreWidgetGroup = new HorizontalGroup();
        rightWidgetGroup = new HorizontalGroup();
        bottomLeftWidgetGroup = new HorizontalGroup();
        bottomWidgetGroup = new HorizontalGroup();
        bottomRightWidgetGroup = new HorizontalGroup();
        // initWidgetDisplay casts this user object back to InterfaceLayer.StackPoint, so each
        // group must hold one.
        topLeftWidgetGroup.setUserObject(LayoutManager.getHud().topLeft);
        topWidgetGroup.setUserObject(LayoutManager.getHud().getTop());
        topRightWidgetGroup.setUserObject(LayoutManager.getHud().getTopRight());
        leftWidgetGroup.setUserObject(LayoutManager.getHud().getLeft());
        centreWidgetGroup.setUserObject(LayoutManager.getHud().getCentre());
        rightWidgetGroup.setUserObject(LayoutManager.getHud().getRight());
        bottomLeftWidgetGroup.setUserObject(LayoutManager.getHud().getBottomLeft());
        bottomWidgetGroup.setUserObject(LayoutManager.getHud().getBottom());
        bottomRightWidgetGroup.setUserObject(LayoutManager.getHud().getBottomRight());

        // These names select the icon region "interface_" + name, e.g. "interface_top_left", in
        // initWidgetDisplay.
        topLeftWidgetGroup.setName("top_left");
        topWidgetGroup.setName("top");
        topRightWidgetGroup.setName("top_right");
        leftWidgetGroup.setName("left");
        centreWidgetGroup.setName("centre");
        rightWidgetGroup.setName("right");
        bottomLeftWidgetGroup.setName("bottom_left");
        bottomWidgetGroup.setName("bottom");
        bottomRightWidgetGroup.setName("bottom_right");

        allWidgetSlots = new ArrayList<>();

        currentOrientationSelection = new SelectBox<>(skin);
        HorizontalGroup buttonGroup = new HorizontalGroup();
        TextButton increaseButton = new TextButton("+", skin);
        // The plus and minus buttons move the selected widget one place later or earlier among its
        // parent's children.
        increaseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                changeWidgetPosition(1);
            }
        });
        TextButton decreaseButton = new TextButton("-", skin);
        decreaseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                changeWidgetPosition(-1);
            }
        });
        // Per-widget scale from 0.1 to 2 in steps of 0.1.
        currentSlider = new Slider(0.1f, 2, 0.1f, false, skin);
        // No slot is selected yet, so this only resets the slider to DEFAULT_SCALE.
        updateCurrentWidgetSelection();
        currentChangeTable.add(new Label("Change Orientation & Order", skin));
        currentChangeTable.add(new Label("Change Scale", skin)); currentChangeTable.row();
        buttonGroup.addActor(currentOrientationSelection);
        buttonGroup.addActor(new Container<>(increaseButton).padLeft(10));
        buttonGroup.addActor(new Container<>(decreaseButton).padLeft(10));
        currentChangeTable.add(buttonGroup);
        currentChangeTable.add(currentSlider);

        // Ends the skins row so the editing panel starts on a new row.
        row();
        add(currentChangeTable).row();

        setResizable(true);
    }

    /**
     * Fills one row group with an icon and one WidgetSlot per actor of its stack point, wraps it
     * in a horizontal scroll pane, and makes that pane a drop target. The row flag ends the grid
     * row after this cell.
     */
    private void initWidgetDisplay(HorizontalGroup widgetGroup, boolean row) {
        InterfaceLayer.StackPoint stackPoint = (InterfaceLayer.StackPoint) widgetGroup.getUserObject();

        // A new TextureAtlas is loaded on each call, so nine are created during init().
        TextureAtlas icons = new TextureAtlas(Gdx.files.internal("data/atlases/generated-atlases/ICONS.atlas"));
        TextureRegion region = icons.findRegion("interface_" + widgetGroup.getName());
        ImageButton.ImageButtonStyle sectionStyle = new ImageButton.ImageButtonStyle(skin.get(Button.ButtonStyle.class));
        sectionStyle.imageUp = new TextureRegionDrawable(region);
        // A transparent image stacked under the icon gives the stack a base layer while only the
        // icon shows.
        Image background = new Image(skin.newDrawable("white", new Color(0,0,0,0)));
        Image img = new Image(region);
        Stack sectionImage = new Stack();
        sectionImage.add(background); sectionImage.add(img);
        // The icon container is always the first child of the group, so slots follow it from index
        // 1 on.
        widgetGroup.addActor(new Container<>(sectionImage).prefWidth(60).prefHeight(60).padRight(10));

        Table container = new Table(skin);

        // One slot per actor currently in the stack point; each slot is also recorded in
        // allWidgetSlots so a click can clear the highlight on all of them.
        for (Actor actor : stackPoint.getAllActors()) {
            WidgetSlot widgetSlot = new WidgetSlot(skin, actor);
            allWidgetSlots.add(widgetSlot);
            widgetSlot.setStackPoint(stackPoint);
            // A click stores this slot as the selection, rebinds the editing panel to its widget,
            // then tints every slot white and this one cyan, so exactly one slot is highlighted.
            widgetSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    selectedWidgetSlot = widgetSlot;
                    updateCurrentWidgetSelection();
                    for (WidgetSlot slot : allWidgetSlots) {
                        slot.setColor(Color.WHITE);
                    }
                    widgetSlot.setColor(selectedWidgetColour);
                }
            });
            widgetGroup.addActor(widgetSlot);
            widgetDrag.addSource(new WidgetSource(widgetSlot));
        }

        // Vertical scrolling is turned off (second argument true), so a row only scrolls sideways.
        ScrollPane scrollPane = new ScrollPane(widgetGroup, skin);
        scrollPane.setTransform(true);
        scrollPane.setScrollbarsVisible(false);
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setColor(containerColour);
        // Giving the pane scroll focus when the pointer enters lets the mouse wheel scroll this
        // row without a click first.
        scrollPane.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                stage.setScrollFocus(scrollPane);
            }
        });
        widgetDrag.addTarget(new DragAndDrop.Target(scrollPane) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                getActor().setColor(selectedWidgetColour);
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                System.out.println("Source drop: "+source.getActor());
                WidgetSlot widgetSlot = (WidgetSlot) source.getActor();
                // Adding the slot to this group also detaches it from the row it came from.
                widgetGroup.addActor(widgetSlot);
                stackPoint.add(stackPoint.getDefaultPlacement().getChildren().size, widgetSlot.getWidget());
                // Positions are recalculated on the old stack point before the slot's reference is
                // overwritten, so the point the widget left is laid out again.
                widgetSlot.getStackPoint().calculatePositions();
                widgetSlot.setStackPoint(stackPoint);
                // Rebinds the editing panel, since the selected widget may now belong to a
                // different stack point and groups.
                updateCurrentWidgetSelection();
                pack();
                LayoutManager.save();
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
                getActor().setColor(containerColour);
            }
        });
        container.add(scrollPane).prefWidth(240).expand().left();
        if (row) {
            dragGroupsTable.add(container).fill().padTop(10).expand().row();
        } else {
            dragGroupsTable.add(container).fill().padTop(10).expand();
        }
    }

    /**
     * Builds the skin row: a drop-down of SkinManager.getSkins() and a button that switches to the
     * chosen skin only when pressed, not when the selection changes.
     */
    public void initSkins() {
        skinsTable = new Table();
        skinButton = new TextButton("Change", skin);
        SelectBox<String> skins = new SelectBox<>(skin);
        skins.setItems(SkinManager.getSkins());
        skinButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SkinManager.switchSkin(skins.getSelected());
            }
        });

        skinsTable.add(new Label("Skin:", skin));
        skinsTable.add(skins).pad(10);
        skinsTable.add(skinButton);
        skinsTable.pack();
    }

    /**
     * Moves the selected widget by offset within its parent. The index is computed before removal:
     * with children [A, B, C] and B at 1, an offset of +1 gives 2, removal leaves [A, C], and
     * inserting at 2 yields [A, C, B].
     */
    private void changeWidgetPosition(int offset) {
        if (selectedWidgetSlot != null && selectedWidgetSlot.getStackPoint() != null) {
            Actor widget = selectedWidgetSlot.getWidget();
            Group group = widget.getParent();
            // A widget without a parent has no order to change.
            if (group == null) return;
            int index = group.getChildren().indexOf(widget, true) + offset;
            // Stops at the front: the first child with offset -1 gives -1. At the back, an index
            // past the end makes addActorAt append, so the last widget stays last.
            if (index < 0) return;
            group.removeActor(widget);
            group.addActorAt(index, widget);
            selectedWidgetSlot.getStackPoint().calculatePositions();
            LayoutManager.save();
        }
    }

    /**
     * Syncs the orientation box and scale slider to the selected widget and attaches new listeners
     * that edit that widget.
     */
    private void updateCurrentWidgetSelection() {
        if (selectedWidgetSlot == null) {
            // With nothing selected the slider only shows the default scale and no listeners are
            // attached.
            currentSlider.setValue(DEFAULT_SCALE);
            return;
        }
        if (orientationChangeListener != null) currentOrientationSelection.removeListener(orientationChangeListener);
        if (scaleChangeListener != null) currentSlider.removeListener(scaleChangeListener);

        InterfaceLayer.StackPoint stackPoint = selectedWidgetSlot.getStackPoint();
        Actor widget = selectedWidgetSlot.getWidget();

        // Candidate orientations are the stack point's four groups, in the order top, bottom,
        // left, right; null groups are skipped.
        ArrayList<Group> groups = new ArrayList<>(Arrays.asList(
                stackPoint.getTopGroup(),
                stackPoint.getBottomGroup(),
                stackPoint.getLeftGroup(),
                stackPoint.getRightGroup()));
        ArrayList<String> items = new ArrayList<>();
        String found = "";
        for (Group group : groups) {
            if (group == null) continue;
            items.add(group.getName());
            // The first group that contains the widget becomes the shown orientation.
            if (found.isEmpty() && group.getChildren().contains(widget, true)) {
                found = group.getName();
            }
        }
        // The items and selection are set before the new listener is attached, so this sync does
        // not move the widget.
        currentOrientationSelection.setItems(items.toArray(new String[0]));
        currentOrientationSelection.setSelected(found);
        orientationChangeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (selectedWidgetSlot == null) return;
                InterfaceLayer.StackPoint stackPoint = selectedWidgetSlot.getStackPoint();
                // The cases match group names, so they only take effect if the groups are named
                // TOP, BOTTOM, LEFT and RIGHT; the widget is appended at the end of the chosen
                // group.
                switch (currentOrientationSelection.getSelected()) {
                    case "TOP":
                        stackPoint.addTop(stackPoint.getTopGroup().getChildren().size, widget);
                        break;
                    case "BOTTOM":
                        stackPoint.addBottom(stackPoint.getBottomGroup().getChildren().size, widget);
                        break;
                    case "LEFT":
                        stackPoint.addLeft(stackPoint.getLeftGroup().getChildren().size, widget);
                        break;
                    case "RIGHT":
                        stackPoint.addRight(stackPoint.getRightGroup().getChildren().size, widget);
                }
                LayoutManager.save();
            }
        };
        currentOrientationSelection.addListener(orientationChangeListener);

        // The slider takes the widget's current X scale before its listener is attached, so
        // showing a selection does not rescale or save.
        currentSlider.setValue(widget.getScaleX());
        scaleChangeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Scales uniformly, then relays out the stack point captured at selection time; a
                // drop rebinds this through updateCurrentWidgetSelection.
                widget.setScale(currentSlider.getValue());
                stackPoint.calculatePositions();
                LayoutManager.save();
            }
        };
        currentSlider.addListener(scaleChangeListener);
        pack();
    }

    /*
    * Returns this window actor.
    * */
    @Override
    public Actor getActor() {
        return this;
    }

    @Override
    public String getIconName() {
        // No icon name is supplied for this component.
        return null;
    }

    /**
     * Image button that cannot be pressed or touched and always reports a 60 by 60 preferred size,
     * whatever its image.
     */
    private class SectionImage extends ImageButton {
        public SectionImage(ImageButtonStyle style) {
            super(style);
            setDisabled(true);
            setTouchable(Touchable.disabled);
        }

        @Override
        public float getPrefWidth() {
            return 60;
        }

        @Override
        public float getPrefHeight() {
            return 60;
        }
    }

    public void initBottom() {
        // Range 0.1 to DEFAULT_SCALE, so the bottom widget can only be shrunk.
        bottomWidgetScale = new Slider(0.1f, DEFAULT_SCALE, 0.1f, false, skin);
        bottomWidgetScale.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                LayoutManager.getBottomWidget().setScale(bottomWidgetScale.getValue());
            }
        });
        // The listener is already attached and the slider starts at its minimum 0.1, so this
        // change fires it and sets the bottom widget to scale 1.
        bottomWidgetScale.setValue(DEFAULT_SCALE);


        Actor bottom = LayoutManager.getBottomWidget();
        bottomWidgetVisible = new TextButton("Visible", skin);
        bottomWidgetVisible.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Toggles visibility of the bottom widget fetched once when this method ran.
                bottom.setVisible(!bottom.isVisible());
            }
        });
        bottomWidgetTable = new Table();
        bottomWidgetTable.add(new Label("Bottom Widget", skin)); bottomWidgetTable.row();
        bottomWidgetTable.add(bottomWidgetVisible); bottomWidgetTable.row();
        bottomWidgetTable.add(new Label("Scale", skin)); bottomWidgetTable.row();
        bottomWidgetTable.add(bottomWidgetScale);
        bottomWidgetTable.pack();
    }

    public void initActive() {
        // Same range as the bottom slider; the value is read through getActiveScale().
        activeWidgetScale = new Slider(0.1f, DEFAULT_SCALE, 0.1f, false, skin);
        activeWidgetScale.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                LayoutManager.getActiveWidget().setScale(activeWidgetScale.getValue());
            }
        });
        // As with the bottom slider, this fires the listener and sets the active widget to scale
        // 1.
        activeWidgetScale.setValue(DEFAULT_SCALE);

        LayoutManager.getActiveWidget();
        activeWidgetVisible = new TextButton("", skin);
        activeWidgetVisible.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });
        activeWidgetTable = new Table();
        activeWidgetTable.add(new Label("Active Widget", skin)); activeWidgetTable.row();
        activeWidgetTable.add(activeWidgetVisible); activeWidgetTable.row();
        activeWidgetTable.add(new Label("Scale", skin)); activeWidgetTable.row();
        activeWidgetTable.add(activeWidgetScale);
        activeWidgetTable.pack();
    }

    /**
     * Builds the table of six active widget slots (top, center and bottom on the left and right side),
     * each with its own scale slider. Slots can be rearranged by drag and drop.
     */
    public void initActiveWidgetActors() {
        widgetActorTable = new Table();

        // Three slots per side widget, told apart by the strings "top", "center" and "bottom".
        topLeftCorner = new ActiveWidgetSlotActor(stage, skin,
                LayoutManager.getLeftSideWidget(), "top");
        topRightCorner = new ActiveWidgetSlotActor(stage, skin,
                LayoutManager.getRightSideWidget(), "top");
        leftCenter = new ActiveWidgetSlotActor(stage, skin,
                LayoutManager.getLeftSideWidget(), "center");
        rightCenter = new ActiveWidgetSlotActor(stage, skin,
                LayoutManager.getRightSideWidget(), "center");
        bottomLeftCorner = new ActiveWidgetSlotActor(stage, skin,
                LayoutManager.getLeftSideWidget(), "bottom");
        bottomRightCorner = new ActiveWidgetSlotActor(stage, skin,
                LayoutManager.getRightSideWidget(), "bottom");

        Slider topLeftCornerScale = new Slider(0.1f, 2, 0.1f, false, skin);
        // Here the value is set before the listener is attached, so setup leaves the widgets'
        // scale as it is.
        topLeftCornerScale.setValue(DEFAULT_SCALE);
        topLeftCornerScale.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The slot may hold no widget, so the null check skips scaling then.
                if (topLeftCorner.getWidget() != null) {
                    topLeftCorner.getWidget().setScale(topLeftCornerScale.getValue());
                }
            }
        });
        Slider topRightCornerScale = new Slider(0.1f, 2, 0.1f, false, skin);
        topRightCornerScale.setValue(DEFAULT_SCALE);
        topRightCornerScale.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (topRightCorner.getWidget() != null) {
                    topRightCorner.getWidget().setScale(topRightCornerScale.getValue());
                }
            }
        });
        Slider leftCenterScale = new Slider(0.1f, 2, 0.1f, false, skin);
        leftCenterScale.setValue(DEFAULT_SCALE);
        leftCenterScale.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (leftCenter.getWidget() != null) {
                    leftCenter.getWidget().setScale(leftCenterScale.getValue());
                }
            }
        });
        Slider rightCenterScale = new Slider(0.1f, 2, 0.1f, false, skin);
        rightCenterScale.setValue(DEFAULT_SCALE);
        rightCenterScale.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (rightCenter.getWidget() != null) {
                    rightCenter.getWidget().setScale(rightCenterScale.getValue());
                }
            }
        });
        Slider bottomLeftCornerScale = new Slider(0.1f, 2, 0.1f, false, skin);
        bottomLeftCornerScale.setValue(DEFAULT_SCALE);
        bottomLeftCornerScale.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (bottomLeftCorner.getWidget() != null) {
                    bottomLeftCorner.getWidget().setScale(bottomLeftCornerScale.getValue());
                }
            }
        });
        Slider bottomRightCornerScale = new Slider(0.1f, 2, 0.1f, false, skin);
        bottomRightCornerScale.setValue(DEFAULT_SCALE);
        bottomRightCornerScale.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (bottomRightCorner.getWidget() != null) {
                    bottomRightCorner.getWidget().setScale(bottomRightCornerScale.getValue());
                }
            }
        });

        // Each slot is both a drag source and a drop target, so widgets can be moved between any
        // two of the six.
        widgetDrag.addSource(new WidgetSource(topLeftCorner));
        widgetDrag.addSource(new WidgetSource(topRightCorner));
        widgetDrag.addSource(new WidgetSource(leftCenter));
        widgetDrag.addSource(new WidgetSource(rightCenter));
        widgetDrag.addSource(new WidgetSource(bottomLeftCorner));
        widgetDrag.addSource(new WidgetSource(bottomRightCorner));

        widgetDrag.addTarget(new WidgetTarget(topLeftCorner));
        widgetDrag.addTarget(new WidgetTarget(topRightCorner));
        widgetDrag.addTarget(new WidgetTarget(leftCenter));
        widgetDrag.addTarget(new WidgetTarget(rightCenter));
        widgetDrag.addTarget(new WidgetTarget(bottomLeftCorner));
        widgetDrag.addTarget(new WidgetTarget(bottomRightCorner));

        // Four columns: left scale slider, left slot, right slot, right scale slider, in three
        // bands top, center, bottom.
        widgetActorTable.add(new Label("WidgetActors", skin)).colspan(4); widgetActorTable.row();
        widgetActorTable.add(topLeftCornerScale); widgetActorTable.add(topLeftCorner); widgetActorTable.add(topRightCorner); widgetActorTable.add(topRightCornerScale); widgetActorTable.row();
        widgetActorTable.add(leftCenterScale); widgetActorTable.add(leftCenter); widgetActorTable.add(rightCenter); widgetActorTable.add(rightCenterScale); widgetActorTable.row();
        widgetActorTable.add(bottomLeftCornerScale); widgetActorTable.add(bottomLeftCorner); widgetActorTable.add(bottomRightCorner); widgetActorTable.add(bottomRightCornerScale); widgetActorTable.row();
        widgetActorTable.pack();

        // A right click anywhere on the table rebuilds the list of other widgets.
        widgetActorTable.addListener(new ClickListener(Input.Buttons.RIGHT) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                refreshWidgetList();
            }
        });
    }

    /**
     * Creates the sideways-only scroll row for the other widgets and fills it once.
     */
    public void initOtherWidgetActors() {
        otherWidgetsGroup = new HorizontalGroup();

        otherWidgets = new ScrollPane(otherWidgetsGroup, skin);
        otherWidgets.setFadeScrollBars(true);
        otherWidgets.setScrollingDisabled(false, true);
        otherWidgets.setScrollbarsOnTop(true);

        refreshWidgetList();

        otherWidgets.pack();
    }

    /**
     * Rebuilds the slots of the other widgets; also triggered by a right click on the widget actor table.
     */
    public void refreshWidgetList() {
        // Clears the old slots and adds one new slot per child of LayoutManager.getOtherWidgets(),
        // each also registered as a drag source.
        otherWidgetsGroup.clearChildren();
        for (Actor actor : LayoutManager.getOtherWidgets().getChildren()) {
            OtherWidgetSlotActor widget = new OtherWidgetSlotActor(stage, skin, actor, LayoutManager.getOtherWidgets());
            otherWidgetsGroup.addActor(widget);
            widgetDrag.addSource(new WidgetSource(widget));
        }
        otherWidgets.pack();
        otherWidgets.invalidate();
        invalidate();
        // Recentres the window, using the same formula as the constructor.
        setPosition(stage.getWidth() *0.5f - getWidth() * 0.5f, stage.getHeight() * 0.5f - getHeight() * 0.5f);
    }

    /**
     * Reads the slider of the most recently constructed window, so at least one window must have
     * been built first or the field is still null.
     */
    public static float getActiveScale() {
        return activeWidgetScale.getValue();
    }

    /**
     * Must be called after init(), which creates skinButton; the listener runs alongside the
     * built-in one that switches the skin.
     */
    public void addSkinListener(ClickListener listener) {
        skinButton.addListener(listener);
    }
}
