/*
 * A libGDX window for blueprint work: the player can mark and clear a construction area, save that
 * area as a named blueprint, pick a saved blueprint, toggle the architect block and view computed
 * structure properties. The constructor builds the window frame and then calls init, which builds
 * two sub-tables of widgets whose click listeners forward to the shared ArchitectSimulation. On
 * every draw, update reads the simulation's constructionArea and swaps which buttons are visible.
 * The static weight, upliftForce, willFloat and structureConnected are shared by all instances:
 * changeWeight and changeForce write them, and the calculate listener reads them into labels.
 */
package cz.lantemex.otherkosmos.extensions.blueprintbuild.gui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.ArchitectBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation.ArchitectSimulation;
import cz.lantemex.otherkosmos.gui.SkinManager;

/**
 * Managing of architect gui
 *
 */
public abstract class ArchitectSimulationActor extends Window {
    /**
     * Close button for architect gui
     */
    private Button closeButton;
    /**
     * Progress bar for construction status of blueprint
     */
    protected ProgressBar pb;
    /**
     * Architect simulation
     */
    protected ArchitectSimulation architectSim;
    /**
     * Active game skin
     */
    protected Skin skin;
    /**
     * Table for Construction Area selection
     */
    private Table constructionAreaTable;
    /**
     * Construction area label text
     */
    private Label constructionAreaLabe;
    /**
     * Construction area button
     */
    private TextButton setConstructionAreaButton;
    /**
     * Clean construction area button
     */
    private TextButton cleanConstructionAreaButton;
    /**
     * Table for blueprint selection
     */
    private Table blueprintTable;
    /**
     * Blueprint selection label text
     */
    private Label blueprintLabel;
    /**
     * Set selected blueprint
     */
    private TextButton setBlueprintButton;
    /**
     * Change architect block activation ability
     */
    private TextButton changeArchitect;
    /**
     * Create blueprint from selected construction area
     */
    private TextButton createBpButton;
    /**
     * Blueprint name
     */
    public String blueprintName;
    /**
     * Name of selected blueprint
     */
    public static String selectedBlueprintName;
    /**
     * Weight of blueprint
     */
    public static int weight = 0;
    /**
     * If blueprint will float or not depending on force uplifting the structure
     */
    public static Boolean willFloat = false;
    /**
     * If the structure is connected
     */
    public static Boolean structureConnected = false;
    /**
     * Force uplifting the structure
     */
    public static int upliftForce = 0;
    /**
     * Label force
     */
    private Label force;
    /**
     * Label weight of structure
     */
    private Label weightLabel;
    /**
     * Label if structure will float
     */
    private Label willItFloat;
    /**
     * Is the Structure connected?
     */
    private Label connected;
    /**
     * Button to calculate Structure properties and print information in gui
     */
    private TextButton calculateProperties;
    /**
     * Textfield for Blueprint name
     */
    public TextField textField;
    /**
     * List of blueprints
     */
    SelectBox<String> blueprints;


    /**
     * The order of steps matters: the close button and the first row are set up before the
     * drawBefore hook, and init runs before pack so that the packed size includes every widget.
     * The window is added to the stage only at the end, once it is fully built.
     */
    public ArchitectSimulationActor(Stage stage, ArchitectSimulation architectSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title) {
        super(title, skin);
        this.architectSim = architectSimulation;
        this.closeButton = new TextButton("x", skin);
        this.closeButton.addListener(hidingListener);
        // Sizing the close button to the top padding on both axes makes it a square that fills the
        // title bar's height.
        this.getTitleTable().add(this.closeButton).size(getPadTop(), getPadTop());
        this.setMovable(false);
        this.defaults().space(15);

        this.row().fill().expandX();
        // Subclasses can add their own rows here. The skin field is not assigned until init runs,
        // so an override must use the skin parameter rather than this.skin.
        drawBefore(skin);

        if(this.architectSim.constructionArea != null) {
        }

        this.row().align(Align.center);
        this.row().size(0.8f).align(Align.center);
        this.init();
        this.pack();
        this.setVisible(true);
        stage.addActor(this);
    }


    /**
     * Draw gui structure
     */
    public void init() {
        // The name is derived from how many blueprints exist right now. For example, with two
        // saved names the result is "blueprint_3".
        blueprintName = createNewBlueprintName();

        this.getTitleLabel().setHeight(this.getTitleTable().getMinHeight()/2);
        this.getTitleLabel().setAlignment(Align.center);
        // This must come before the two show methods, because every widget they create is built
        // with this.skin. Without it they would receive a null skin.
        this.skin = SkinManager.getActiveSkin();


        this.row();
        // Both tables are only built here; the rows below then attach them to the window,
        // construction area first.
        showConstructionAreaSettings();
        showBlueprintSettings();


        this.row();
        this.add(this.constructionAreaTable);

        this.row();

        this.row();
        this.add(this.blueprintTable);
        this.row();



        this.pack();
    }

    /**
     * List of construction area information and controls
     */
    public void showConstructionAreaSettings() {
        this.constructionAreaTable = new Table();
        this.setConstructionAreaButton = new TextButton("Set", this.skin);
        this.constructionAreaLabe = new Label("Construction area",this.skin);
        this.cleanConstructionAreaButton = new TextButton("Clean",this.skin);
        // The button starts hidden; from then on update sets its visibility on every frame.
        this.cleanConstructionAreaButton.setVisible(false);

        this.setConstructionAreaButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                setConstructionArea();
                // The name field is shown at once on click. update never hides it again, so it
                // stays visible after the area is cleaned.
                textField.setVisible(true);
            }
        });
        this.cleanConstructionAreaButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                destroyConstructionArea();

            }
        });
        this.constructionAreaTable.add(this.constructionAreaLabe);
        this.constructionAreaTable.row();
        this.constructionAreaTable.add(this.cleanConstructionAreaButton);
        this.constructionAreaTable.add(this.setConstructionAreaButton);
        this.constructionAreaTable.pack();
    }
    /**
     * List of blueprint information and controls
     */
    public void showBlueprintSettings() {

        this.blueprintTable = new Table();
        this.weightLabel = new Label("Weight of Structure: ", this.skin);
        this.force = new Label("Force uplifting the sctructure: ", this.skin);
        this.willItFloat = new Label("Will it float? ", this.skin);
        this.connected = new Label ("Is the Structure connected? ", this.skin);
        this.calculateProperties = new TextButton("Calculate Structure Properties",this.skin);
        this.changeArchitect = new TextButton("Change Architect to Ships",this.skin);
        this.setBlueprintButton = new TextButton("Set blueprint",this.skin);
        this.createBpButton = new TextButton("Create blueprint", this.skin);
        this.createBpButton.setVisible(false);
        this.blueprintLabel = new Label("Blueprints", this.skin);
        String newBlueprintName = createNewBlueprintName();

        // The field is prefilled with a generated name that the user can overwrite before creating
        // the blueprint.
        this.textField = new TextField(newBlueprintName, skin);
        this.textField.setVisible(false);
        this.blueprints = new SelectBox<String>(this.skin);
        // When no blueprint names exist, a single "empty" item is used, so the select box always
        // has something to show.
        if (ArchitectBlock.getBlueprintNames().length > 0) {
            String[] names = ArchitectBlock.getBlueprintNames();

            this.blueprints.setItems(names);
        } else {
            String[] names = {"empty"};
            this.blueprints.setItems(names);
        }

        this.createBpButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The text is read at click time, so any edits made to the field since it was
                // prefilled are the ones saved.
                blueprintName = textField.getText();
                createBlueprint();
            }
        });
        this.setBlueprintButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The chosen name is stored in the static field, which every instance of this
                // window shares.
                selectedBlueprintName = blueprints.getSelected();
                setBlueprint();
            }
        });
        this.changeArchitect.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                changeArchitect();
            }
        });


        this.calculateProperties.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The simulation is expected to update the static weight, upliftForce, willFloat and
                // structureConnected, through changeWeight and changeForce, before the labels read
                // them right after.
                calculateProperties();
                // The labels show whatever the static fields hold after calculateProperties
                // returns. For example, weight 1200 and upliftForce 900 display as "Weight of
                // Structure: 1200kg" and "Force uplifting the sctructure: 900N".
                weightLabel.setText("Weight of Structure: " + String.valueOf(weight) + "kg");
                force.setText("Force uplifting the sctructure: " + String.valueOf(upliftForce) + "N");
                // willFloat is a Boolean that is auto-unboxed here, so a null value would throw a
                // NullPointerException.
                if (willFloat) {
                    willItFloat.setText("Will it float? Yes");
                }
                else { willItFloat.setText("Will it float? No"); }
                if  (structureConnected){
                    connected.setText("Is the Structure connected? Yes"); }
                else {connected.setText("Is the Structure connected? No");}

            }
        });
        // The table is laid out row by row: toggle, weight and float status, force, connectivity,
        // calculate button, heading, name field with the create button, and finally the set button
        // with the select box.
        this.blueprintTable.add(this.changeArchitect);
        this.blueprintTable.row();
        this.blueprintTable.add(this.weightLabel);
        this.blueprintTable.add(this.willItFloat);
        this.blueprintTable.row();
        this.blueprintTable.add(this.force);
        this.blueprintTable.row();
        this.blueprintTable.add(this.connected);
        this.blueprintTable.row();
        this.blueprintTable.add(this.calculateProperties);
        this.blueprintTable.row();
        this.blueprintTable.add(this.blueprintLabel);
        this.blueprintTable.row();
        this.blueprintTable.add(this.textField);
        this.blueprintTable.add(this.createBpButton);
        this.blueprintTable.row();
        this.blueprintTable.add(this.setBlueprintButton);
        this.blueprintTable.add(this.blueprints);

        this.blueprintTable.pack();
    }

    /**
     * The loop only counts the names, starting from 1. Three existing names give index 4, so the
     * result is "blueprint_4"; with no names the result is "blueprint_1".
     */
    private String createNewBlueprintName () {
        int index = 1;
        for(String name : ArchitectBlock.getBlueprintNames()) {
            index ++;
        }
        return "blueprint_"+(index);
    }


    /**
     * Select construction area
     */
    private void setConstructionArea () {
        System.out.println(this.blueprintName);
        // The window does not change its controls here; update switches them on the next frame if
        // constructionArea has become non-null.
        this.architectSim.setConstructionArea();
    }
    /**
     * Destroy active construction area
     */
    private void destroyConstructionArea () {

        // The simulation cleans up first, and only then is the reference cleared. The null value
        // is what makes update bring back the Set button on the next frame.
        this.architectSim.cleanConstructionArea();
        this.architectSim.constructionArea = null;
    }
    /**
     * Create blueprint from active construction area
     */
    private void createBlueprint () {
        System.out.println(this.blueprintName);
        // The name passed on is the field's value, which the create listener has just set from the
        // text field.
        this.architectSim.createBlueprint(this.blueprintName);
    }
    /**
     * Choose blueprint for rebuilding
     */
    public void setBlueprint () {
        if  (selectedBlueprintName != "empty") { this.architectSim.setBlueprint(selectedBlueprintName);}
    }
    /**
     * Change architect block activation status
     */
    public void changeArchitect() {
        // This only forwards to the simulation; the window keeps no activation state of its own.
        this.architectSim.changeArchitect();
    }
    /**
     * Calculate blueprint properties
     */
    public void calculateProperties () {this.architectSim.calculateProperties(); }


    private void destroyBlueprint(){

    }

    /**
     * Called on every frame from draw. Once a construction area exists it switches to the create
     * controls; when the area is cleaned it switches back to the set controls.
     */
    private void update () {

        // The two branches are mutually exclusive, so Set and Clean are never visible together.
        // The else branch leaves the text field alone, so it stays visible once it has been shown.
        if(this.architectSim.constructionArea != null){
            this.createBpButton.setVisible(true);
            this.textField.setVisible(true);
            this.setConstructionAreaButton.setVisible(false);
            this.cleanConstructionAreaButton.setVisible(true);
        } else {
            this.createBpButton.setVisible(false);
            this.setConstructionAreaButton.setVisible(true);
            this.cleanConstructionAreaButton.setVisible(false);
        }
    }


    @Override
    public void draw (Batch batch, float parentAlpha) {
        // update runs before super.draw so that visibility changes take effect in this same frame,
        // not one frame late.
        update();
        // Clipping is turned on only around the superclass draw, so child widgets are cut off at
        // the window bounds.
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }

    /**
     * The default does nothing; it is called once from the constructor, before init.
     */
    protected void drawBefore(Skin skin){}

    /**
     * This is a static setter, so it changes the value shown by every open window the next time
     * its calculate button is clicked.
     */
    public static void changeWeight (int newWeight) {

        weight = newWeight;
    }
    /**
     * Like changeWeight, this writes a shared static value that is read only when the calculate
     * button's listener updates the labels.
     */
    public static void changeForce(int newForce) {
        upliftForce = newForce ;
    }
}
