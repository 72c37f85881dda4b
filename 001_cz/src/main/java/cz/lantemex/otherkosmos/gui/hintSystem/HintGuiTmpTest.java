/*
 * Builds a centered window for arranging the UI widgets that LayoutManager holds. It offers a skin
 * switcher, scale sliders and a visibility toggle for the active and bottom widgets, two corner
 * slots that accept drag and drop, and a horizontally scrolling strip of the other widgets. Both
 * constructors run init, then center and show the window. init sets the skin and creates the
 * drag-and-drop helper, then each initX builds its own table, and init lays these tables into the
 * window. Right-clicking the corner slot table calls refreshWidgetList, which rebuilds the strip
 * and centers the window again.
 */
package cz.lantemex.otherkosmos.gui.hintSystem;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.gui.LayoutManager;
import cz.lantemex.otherkosmos.gui.SkinManager;
import cz.lantemex.otherkosmos.gui.draganddrop.ActiveWidgetSlotActor;
import cz.lantemex.otherkosmos.gui.draganddrop.OtherWidgetSlotActor;
import cz.lantemex.otherkosmos.gui.draganddrop.WidgetSource;
import cz.lantemex.otherkosmos.gui.draganddrop.WidgetTarget;
import cz.lantemex.otherkosmos.hintSystem.TutorialSteps;

public class HintGuiTmpTest extends Window {

    public static int SLOT_ACTOR_SIZE = 40;
    /**
     * Computed once when the class loads: (int)(40 * 0.8) = 32. Changing SLOT_ACTOR_SIZE later
     * does not update it.
     */
    public static int DRAG_ACTOR_SIZE = (int) (SLOT_ACTOR_SIZE * 0.8f);

    private Table bottomWidgetTable;
    private Table activeWidgetTable;
    private Slider bottomWidgetScale;
    /**
     * Static, so it is shared by all instances; getActiveScale reads the slider of the instance
     * that ran initActive last.
     */
    private static Slider activeWidgetScale;
    private TextButton bottomWidgetVisible;
    private TextButton activeWidgetVisible;

    private Table widgetActorTable;
    private ActiveWidgetSlotActor bottomLeftCorner;
    private ActiveWidgetSlotActor bottomRightCorner;

    private Table skinsTable;
    private TextButton skinButton;

    private Stage stage;
    private Skin skin;
    private DragAndDrop widgetDrag;
    private ScrollPane otherWidgets;
    private HorizontalGroup otherWidgetsGroup;
    private static TutorialSteps tutorialSteps;
    private float defaultScale = 1.0f;

    private Label hintNumberLabel;
    private Label hintUniqueIdLabel;
    private Label hintTitleLabel;
    private Label hintTextLabel;


    public HintGuiTmpTest(Stage stage, Skin skin, ClickListener hidingListener, DragAndDrop dragAndDrop) {
        super("Hint tab", skin);

        this.stage = stage;

        init();


        // Must come after init, because pack sets the width used here. With a stage 800 wide and a
        // window 300 wide, x = 400 - 150 = 250.
        setPosition(stage.getWidth() * .5f - getWidth() * .5f, stage.getHeight() * .5f - getHeight() * .5f);
        setVisible(true);

    }

    public HintGuiTmpTest(Stage stage, Skin skin) {
        super("Hint tab", skin);
        this.stage = stage;


        init();
        setPosition(stage.getWidth() * .5f - getWidth() * .5f, stage.getHeight() * .5f - getHeight() * .5f);
        setVisible(true);



    }

    public void init() {
        // The title label is given half the minimum height of the title table and is centered in
        // it.
        getTitleLabel().setHeight(getTitleTable().getMinHeight() / 2);
        getTitleLabel().setAlignment(Align.center);

        // Every widget built by the initX methods below uses this skin from SkinManager, so it has
        // to be set before they run.
        skin = SkinManager.getActiveSkin();

        widgetDrag = new DragAndDrop();
        // A press only turns into a drag after the pointer has moved and at least 20 milliseconds
        // have passed.
        widgetDrag.setDragTime(20);
        // With DRAG_ACTOR_SIZE 32, integer division gives an offset of (-16, 16) between the
        // pointer and the dragged actor.
        widgetDrag.setDragActorPosition(-DRAG_ACTOR_SIZE / 2, DRAG_ACTOR_SIZE / 2);

        // These calls create every table, and widgetDrag, that the add calls below rely on, so
        // they must come first. initOtherWidgetActors also needs widgetDrag to register its
        // sources.
        initSkins();
        initActive();
        initBottom();
        initActiveWidgetActors();
        initOtherWidgetActors();
        // Three-column grid: the skin row spans all columns, then active table, 120-pixel gap,
        // bottom table, then the corner slots, then the scroll strip stretched to full width.
        add(skinsTable).colspan(3);
        row();

        add(activeWidgetTable);
        add().size(120); // empty separator
        add(bottomWidgetTable);
        row();
        add(widgetActorTable).colspan(3);
        row();
        add(otherWidgets).colspan(3).fillX();

        pack();




    }



    public void initActiveWidgetActors() {

        widgetActorTable = new Table();
        bottomLeftCorner = new ActiveWidgetSlotActor(stage, skin, LayoutManager.getLeftSideWidget(), "bottom");
        bottomRightCorner = new ActiveWidgetSlotActor(stage, skin, LayoutManager.getRightSideWidget(), "bottom");

        // Range 0.1 to 2 in steps of 0.1. The value is set before the listener is added, so
        // starting at 1 changes no widget.
        final Slider bottomLeftCornerScale = new Slider(0.1f, 2f, 0.1f, false, skin);
        bottomLeftCornerScale.setValue(1);
        bottomLeftCornerScale.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A slot may be empty, so scaling only happens when it currently holds a widget.
                if (bottomLeftCorner.getWidget() != null)
                    bottomLeftCorner.getWidget().setScale(bottomLeftCornerScale.getValue());
            }
        });


        final Slider bottomRightCornerScale = new Slider(0.1f, 2f, 0.1f, false, skin);
        bottomRightCornerScale.setValue(1);
        bottomRightCornerScale.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (bottomRightCorner.getWidget() != null)
                    bottomRightCorner.getWidget().setScale(bottomRightCornerScale.getValue());
            }
        });

        // Each corner slot is both a source and a target, so a widget can be dragged from one
        // corner into the other.
        widgetDrag.addSource(new WidgetSource(bottomLeftCorner));
        widgetDrag.addSource(new WidgetSource(bottomRightCorner));

        widgetDrag.addTarget(new WidgetTarget(bottomLeftCorner));
        widgetDrag.addTarget(new WidgetTarget(bottomRightCorner));

        // add components
        widgetActorTable.add(new Label("WidgetActors", skin)).colspan(4);

        widgetActorTable.row();

        widgetActorTable.add(bottomLeftCornerScale);
        widgetActorTable.add(bottomLeftCorner);
        widgetActorTable.add(bottomRightCorner);
        widgetActorTable.add(bottomRightCornerScale);
        widgetActorTable.row();
        widgetActorTable.pack();

        // Right-clicking anywhere in this table rebuilds the strip of other widgets.
        widgetActorTable.addListener(new ClickListener(Input.Buttons.RIGHT) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                refreshWidgetList();
            }
        });
    }


    public void initActive() {
        // Range 0.1 to 1, so the default scale of 1.0 is the maximum.
        activeWidgetScale = new Slider(0.1f, 1f, 0.1f, false, skin);

        activeWidgetScale.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                LayoutManager.getActiveWidget().setScale(activeWidgetScale.getValue());
            }
        });
        // The listener is attached before this call, so setting the value applies scale 1.0 to the
        // active widget at once, unlike the corner sliders.
        activeWidgetScale.setValue(defaultScale);

        LayoutManager.getActiveWidget();
        activeWidgetVisible = new TextButton("", skin);
        activeWidgetVisible.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            }
        });

        activeWidgetTable = new Table();
        activeWidgetTable.add(new Label("Active Widget", skin));
        activeWidgetTable.row();
        activeWidgetTable.add(activeWidgetVisible);
        activeWidgetTable.row();
        activeWidgetTable.add(new Label("Scale", skin));
        activeWidgetTable.row();
        activeWidgetTable.add(activeWidgetScale);
        activeWidgetTable.pack();


    }

    public void initBottom() {
        bottomWidgetScale = new Slider(0.1f, 1f, 0.1f, false, skin);

        bottomWidgetScale.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // LayoutManager is queried on every change, so the bottom widget it returns at
                // that moment is scaled.
                LayoutManager.getBottomWidget().setScale(bottomWidgetScale.getValue());
            }
        });
        bottomWidgetScale.setValue(defaultScale);

        // Captured once; the toggle below keeps flipping this same actor even if LayoutManager
        // later returns another bottom widget.
        final Actor bottom = LayoutManager.getBottomWidget();  // actual widget
        bottomWidgetVisible = new TextButton("Visible", skin);
        bottomWidgetVisible.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                bottom.setVisible(!bottom.isVisible());
            }
        });

        bottomWidgetTable = new Table();
        bottomWidgetTable.add(new Label("Bottom Widget", skin));
        bottomWidgetTable.row();
        bottomWidgetTable.add(bottomWidgetVisible);
        bottomWidgetTable.row();
        bottomWidgetTable.add(new Label("Scale", skin));
        bottomWidgetTable.row();
        bottomWidgetTable.add(bottomWidgetScale);
        bottomWidgetTable.pack();

    }

    public void initSkins() {
        skinsTable = new Table();
        skinButton = new TextButton("Change", skin);
        // The list is filled from SkinManager once. A skin is applied only when Change is clicked,
        // using the name selected at that moment.
        final SelectBox<String> skins = new SelectBox<String>(skin);
        skins.setItems(SkinManager.getSkins());
        skinButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                SkinManager.switchSkin(skins.getSelected());
            }
        });
        skinsTable.add(skins);
        skinsTable.add(skinButton);
        skinsTable.pack();
    }

    public void initOtherWidgetActors() {
        otherWidgetsGroup = new HorizontalGroup();
        otherWidgets = new ScrollPane(otherWidgetsGroup, skin);
        otherWidgets.setFadeScrollBars(true);
        // Horizontal scrolling is allowed and vertical scrolling is off, which fits the single-row
        // HorizontalGroup.
        otherWidgets.setScrollingDisabled(false, true);
        otherWidgets.setScrollbarsOnTop(true);
        refreshWidgetList();
        otherWidgets.pack();
    }


    /**
     * Rebuilds the strip: clears it, wraps each child of LayoutManager.getOtherWidgets() in a new
     * slot actor registered as a drag source, then repacks. Because the size may change, the
     * window is centered again.
     */
    public void refreshWidgetList() {
        otherWidgetsGroup.clearChildren();
        for (Actor originalWidget : LayoutManager.getOtherWidgets().getChildren()) {
            OtherWidgetSlotActor widget = new OtherWidgetSlotActor(stage, skin, originalWidget, LayoutManager.getOtherWidgets());
            otherWidgetsGroup.addActor(widget);
            widgetDrag.addSource(new WidgetSource(widget));
        }
        otherWidgets.pack();
        otherWidgets.invalidate();
        invalidate();

        setPosition(stage.getWidth() * .5f - getWidth() * .5f, stage.getHeight() * .5f - getHeight() * .5f);
    }

    /**
     * Returns the bottom widget slider value, between 0.1 and 1. Valid only after initBottom has
     * run, which init does.
     */
    public float getBottomScale() {
        return bottomWidgetScale.getValue();
    }

    /**
     * Valid only after some instance has run initActive; before that the static slider is null.
     */
    public static float getActiveScale() {
        return activeWidgetScale.getValue();
    }

    /**
     * Adds a listener to the Change button that runs alongside the built-in one that switches the
     * skin. Requires initSkins, which the constructors run through init.
     */
    public void addSkinListener(ClickListener listener) {
        skinButton.addListener(listener);
    }

    private void setHints(Skin skin) {

                for (int i = 0; i < tutorialSteps.getHints().size(); i++){

                    //TODO zobrazit complete status, cesta k ikonce, titulek nasvedy a text nasvedy
                     hintNumberLabel = new Label("setHints NumberLabel", skin);
                     hintUniqueIdLabel = new Label("setHints UniqueIdLabel", skin);
                     hintTitleLabel = new Label("setHints TitleLabel", skin);
                     hintTextLabel = new Label("setHints TextLabel", skin);
                }
    }

/**
 * Adds a label reading "test" to the window's current row, in the SkinManager skin. The window is
 * not packed again here.
 */
public void labelMoj () {

    add(new Label("test",skin));

}

}
