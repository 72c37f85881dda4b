/*
 * Builds the shared popup window for a storage block in a pipe simulation. It has a close button
 * in the title bar, optional rows that subclasses add through drawBefore, one row per connected
 * pipeline with filter slots and a transfer button, the storage's input slot, and a progress bar
 * with a percentage label. A transfer button starts a transfer in its direction. Each draw
 * recolours the buttons of running transfers and copies the completion percentage into the bar and
 * label.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.actors.storages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.Helpers;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.SortingTypesSlots;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.states.Pipeline;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.PipeStorageSimulation;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class StorageSimulationActor extends Window {

    private final Button closeButton;

    protected TextButton transferButton;

    protected ProgressBar pb;

    protected PipeStorageSimulation storageSimulation;
    protected Skin skin;

    protected Label percentage, pipeOrFilter;

    /**
     * Maps each transfer button to its pipeline direction so updateLabels can colour it green
     * while that direction is transferring.
     */
    protected HashMap<TextButton, Position.Direction> labels = new HashMap<TextButton, Position.Direction>();

    protected boolean isSorter = false;

    /**
     * Holds only the slot row created for the last pipeline; the rows for each direction are kept
     * in threeSlots.
     */
    protected SortingTypesSlots slots;

    protected HashMap<Position.Direction, SortingTypesSlots> threeSlots;

    /**
     * Layout depends on call order: drawBefore runs after the first row is opened but before the
     * pipeline rows, so subclass rows appear at the top. The whole layout must exist before pack
     * sizes the window and it is added to the stage.
     */
    public StorageSimulationActor(Stage stage, final PipeStorageSimulation storageSimulation, DragAndDrop dragAndDrop, final Skin skin, ClickListener hidingListener, String title, Boolean IsSorter) {
        super(title, skin);

        isSorter = IsSorter;

        this.storageSimulation = storageSimulation;

        closeButton = new TextButton("x", skin);
        closeButton.addListener(hidingListener);


        threeSlots = new HashMap<Position.Direction, SortingTypesSlots>();

        getTitleTable().add(closeButton).size(getPadTop(), getPadTop());

        setMovable(false);

        this.defaults().space(15f);

        row().fill().expandX();

        drawBefore(skin);

        if (this.storageSimulation.getConnectedPipesAndDirections().size() > 0) {
            pipeOrFilter = new Label(IsSorter ? "Connected Pipelines & Filters" : "Connected Pipelines", skin);
            add(pipeOrFilter);
        }

        this.storageSimulation.getConnectedPipesAndDirections().entrySet().stream().forEachOrdered((entry) -> {

            Pipeline pipeline = entry.getValue();

            Position.Direction dir = entry.getKey();

            ArrayList<ItemStack> itemStacks = new ArrayList<ItemStack>();

            // Each stored filter item for this direction is wrapped in a new ItemStack, so a
            // sorter's slots open showing the current filter.
            for (int i = 0; i < storageSimulation.getSortingFilters().get(dir).size(); i++) {
                itemStacks.add(new ItemStack(storageSimulation.getSortingFilters().get(dir).get(i)));
            }

            this.defaults().space(5f);

            row().fill().expandX();
            // Sorters get slots filled from the filter stacks; other storages get slots built from
            // the block ID of the pipeline's first segment, so itemStacks goes unused for them.
            slots = IsSorter? new SortingTypesSlots(stage, 3, 1, 1.f, dragAndDrop, itemStacks): new SortingTypesSlots(stage, 3, 1, 1.f, dragAndDrop, pipeline.getFirstSegment().getBlockID());

            add(slots);

            threeSlots.put(dir, slots);

            transferButton = new TextButton(
                    Helpers.getPipelineNameForActor(pipeline.getFirstSegment().getBlock()), skin);

            transferButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A click asks the simulation to start a transfer in this direction and then
                    // records it as the transfer direction.
                    StorageSimulationActor.this.storageSimulation.tryToStartTransfer(dir);
                    StorageSimulationActor.this.storageSimulation.setTransferDir(dir);
                }
            });

            add(transferButton).size(100, 40);
            labels.put(transferButton, dir);
        });

        row();

        // The storage's first stack serves as its input slot; registering it as both drag source
        // and target lets items be dragged in and out.
        ItemStack inputSlot = storageSimulation.getItemStack().get(0);
        SlotActor slotActor = new SlotActor(stage, skin, inputSlot);
        dragAndDrop.addSource(new SlotSource(slotActor));
        dragAndDrop.addTarget(new SlotTarget(slotActor));
        add(slotActor).size(40f);


        row();

        ProgressBar.ProgressBarStyle barStyle = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", Color.WHITE), skin.newDrawable("white", Color.GREEN));
        // Using the knob drawable as knobBefore fills the bar in green up to the current value on
        // a white background; the range 0 to 100 in steps of 1 matches a percentage.
        barStyle.knobBefore = barStyle.knob;
        barStyle.background.setMinHeight(15f);
        barStyle.knob.setMinHeight(15f);
        pb = new ProgressBar(0f, 100f, 1f, false, barStyle);

        pb.setValue(0f);
        add(pb).size(100f, 15f);

        percentage = new Label(storageSimulation.getPercentageComplete() + "%", skin);
        add(percentage).size(50f, 15f);

        pack();

        setVisible(true);

        stage.addActor(this);

    }

    /**
     * Called on every draw; recolours all buttons from the simulation's running state and sets the
     * label and the bar to the same percentage.
     */
    protected void updateLabels() {

        labels.entrySet().stream().forEachOrdered((entry) -> {

            final TextButton label = entry.getKey();

            Position.Direction dir = entry.getValue();

            if (this.storageSimulation.isRunningTransferInThisDir(dir)) {
                label.setColor(Color.GREEN);
            } else {
                label.setColor(Color.WHITE);
            }

        });
        percentage.setText(storageSimulation.getPercentageComplete() + "%");
        pb.setValue(this.storageSimulation.getPercentageComplete());

    }


    protected void drawBefore(Skin skin) {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        updateLabels();
        setClip(true);

        super.draw(batch, parentAlpha);
        setClip(false);

    }

}
