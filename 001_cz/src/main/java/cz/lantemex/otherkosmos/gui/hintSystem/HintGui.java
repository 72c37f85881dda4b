/*
 * Builds a hidden, non-movable window that lists each tutorial hint from Voxel.tutorialSteps as a
 * row of a 32-pixel icon, a title and a text. A final row holds a "completed" label and a green
 * progress bar. The constructor fills the wrapper table in a fixed order: hint rows, bar styles,
 * the completion row, a spacer, then pack. The bar style must exist before completedHints creates
 * the bar. Each draw copies the current completion percentage into the bar, so no listener is
 * needed to keep it current.
 */
package cz.lantemex.otherkosmos.gui.hintSystem;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.Voxel;
import cz.lantemex.otherkosmos.gui.components.GearInventorySlots;
import cz.lantemex.otherkosmos.hintSystem.Hint;
import cz.lantemex.otherkosmos.inventory.IInventory;

import java.util.List;

public class HintGui extends Window {

    public static int weightValue = 0;

    private Table wrapper;
    private GearInventorySlots inventoryTable;
    private Stage stage;
    private Skin skin;
    private DragAndDrop dragAndDrop;

    boolean lock = true;

    private ProgressBar.ProgressBarStyle barStyleGreen;
    private ProgressBar.ProgressBarStyle barStyleGray;

    private ProgressBar overallHints;
    private ProgressBar pbCompleted;

    public HintGui(final Stage stage, final DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, IInventory inventory) {
        super("Hints", skin);
        this.skin = skin;
        this.stage = stage;
        this.dragAndDrop = dragAndDrop;

        inventoryTable = new GearInventorySlots(stage, inventory, dragAndDrop, 7);
        wrapper = new Table(skin);


        setMovable(false);

        initValues(skin);

        // Must run before completedHints, which builds pbCompleted with barStyleGreen; called
        // later, the bar would be given a null style.
        setStylesForProgressBar(skin);

        completedHints(skin, wrapper);

        // Empty 40-pixel cell that ends the completion row after the progress bar.
        wrapper.add().size(40);

        //pridat table do okna
        add(wrapper);


        // Sizes the window to the wrapper's preferred size; the window starts hidden and has to be
        // made visible by the code that owns it.
        pack();
        setVisible(false);

    }

    private void initValues(Skin skin) {

        List<Hint> hints = Voxel.tutorialSteps.getHints();
        for (int i = 0; i < hints.size(); i++) {
            // Each hint starts its own row, so icon, title and text line up as three columns
            // across all hints.
            wrapper.row();

            // One texture is loaded per hint from its image path, only once at construction; later
            // changes to the hint list are not shown.
            Texture texture = new Texture(hints.get(i).getHintImagePath());
            Image image = new Image(texture);
            wrapper.add(image).size(32f).padLeft(0);

            // Column widths per hint row: 32 for the icon, 90 for the title, and 250 plus 10 left
            // padding for the text, so 382 in total.
            addTitle(wrapper,hints.get(i).getHintTitle(), 90, 0);

            addText(wrapper, hints.get(i).getHintText(), 250, 10, 0);

        }
    }

    private void completedHints(Skin skin, Table table) {
        boolean test = Voxel.tutorialSteps.isItemInInventory("apple");
        System.out.println("completedHints: " + test);
        // The range is 0 to 100 in steps of 10, and ProgressBar rounds values to the step, so a
        // completion of 37 percent shows as 40 and 34 shows as 30.
        pbCompleted = new ProgressBar(0, 100, 10, false, barStyleGreen);

        table.row();
        addText(table, "completed", 0, 10, 90);
        addProgressBar(table, pbCompleted, 50);


    }

    private void addProgressBar(Table table, ProgressBar pb, int width) {
        table.add(pb).width(width);
    }

    private void addText(Table table,String text, int width, int left, int right) {
        table.add(text).width(width).padLeft(left).padRight(right);
    }

    private void addTitle(Table table, String title, int width, int left ) {
        table.add(title).width(width).padLeft(left);
    }
    private void addValue(Table left, Label val) {
        left.add(val).width(90).padLeft(5);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Re-read on every frame, so the bar follows tutorial progress without any event wiring.
        pbCompleted.setValue(Voxel.tutorialSteps.getPercentageComplete());

        // Children are clipped to the window bounds for this draw only, and clipping is switched
        // off again afterwards.
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }

    private void setStylesForProgressBar(Skin skin) {


        //BAR GREEN
        barStyleGreen = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", Color.GRAY),
                skin.newDrawable("white", Color.GREEN));
        // Using the green knob drawable as knobBefore fills the bar green from the minimum up to
        // the value, over the gray background.
        barStyleGreen.knobBefore = barStyleGreen.knob;
        barStyleGreen.background.setMinHeight(10);
        // knob and knobBefore are one drawable object, so this single call also gives the filled
        // part a height of 10.
        barStyleGreen.knob.setMinHeight(10);

        //BAR GRAY
        barStyleGray = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", Color.CLEAR),
                skin.newDrawable("white", Color.RED));
        barStyleGray.knobBefore = barStyleGray.knob;
        barStyleGray.background.setMinHeight(10);
        barStyleGray.knob.setMinHeight(10);
    }

}
