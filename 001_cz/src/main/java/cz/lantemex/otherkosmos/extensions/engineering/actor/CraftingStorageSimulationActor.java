/*
 * Extends the storage actor with a "Crafting" button that opens a separate popup table on the
 * stage. The popup holds optional extra storage slots, the crafting grid with its crafted-result
 * slot and, when hasProgressBar is set, a crafting progress bar. The popup is built on the first
 * click, hidden by its close button and shown again on later clicks. draw keeps the inherited
 * storage bar and the crafting bar in step with the simulation every frame.
 */
package cz.lantemex.otherkosmos.extensions.engineering.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.extensions.buildcraft.actors.storages.StorageSimulationActor;
import cz.lantemex.otherkosmos.extensions.engineering.simulation.CraftingStorageSimulation;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.Position;

public abstract class CraftingStorageSimulationActor extends StorageSimulationActor {

    /**
     * The open button sits in this actor's table; the close button goes into the popup's title
     * row.
     */
    protected TextButton openCraftingButton;
    protected TextButton closeButton;

    /**
     * The popup tables stay null until the first click on the open button.
     */
    protected Table craftingTable;
    protected Table storageTable;
    protected Table titleTable;
    protected Table progressBarTable;

    protected Label label;
    /**
     * Stays null unless the popup has been built with hasProgressBar, which draw relies on.
     */
    protected ProgressBar progressBar;

    protected CraftingStorageSimulation sim;
    protected boolean hasProgressBar;

    public CraftingStorageSimulationActor(Stage stage, CraftingStorageSimulation sim, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title, boolean isSorter, boolean hasProgressBar) {
        super(stage, sim, dragAndDrop, skin, hidingListener, title, isSorter);

        this.sim = sim;
        this.hasProgressBar = hasProgressBar;

        openCraftingButton = new TextButton("Crafting", skin);
        add(openCraftingButton).align(Align.right);

        closeButton = new TextButton("X", skin);
        label = new Label("Crafting-Storage", skin);

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Hiding keeps the popup and its slot actors, so reopening shows the same
                // instance.
                titleTable.setVisible(false);
            }
        });
        openCraftingButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The popup is built lazily on the first click and only shown again on later
                // clicks. storageTable stays null when there is at most one storage slot, so
                // only craftingTable marks the popup as built.
                if (craftingTable == null) {
                    setTitleTable();
                    // Slot 0 is never shown in the popup, so the storage section is added only
                    // when at least one more slot exists.
                    if (sim.getStorageSlots().size > 1) {
                        setStorageSlots(stage, skin, dragAndDrop);
                    }
                    setCraftingSlots(stage, skin, dragAndDrop);
                    titleTable.pack();
                } else {
                    titleTable.setVisible(true);
                }
            }
        });
    }

    @Override
    protected void updateLabels() {
        // Each direction button turns green while the simulation is transferring in that
        // direction, and white otherwise.
        labels.entrySet().stream().forEachOrdered((entry) -> {
            TextButton label = entry.getKey();
            Position.Direction dir = entry.getValue();
            if (storageSimulation.isRunningTransferInThisDir(dir)) {
                label.setColor(Color.GREEN);
            } else {
                label.setColor(Color.WHITE);
            }
        });
        percentage.setText(storageSimulation.getPercentageComplete() + "%");
        pb.setValue(storageSimulation.getPercentageComplete());
    }

    protected void setTitleTable() {
        // Creates the popup's root table with a title row of the label and close button. The
        // storage and crafting tables are then added beside each other in the next row.
        titleTable = new Table();
        titleTable.add(label).expandX().padTop(10);
        titleTable.add(closeButton).align(Align.right);
        titleTable.row();
    }

    protected void setStorageSlots(Stage stage, Skin skin, DragAndDrop dragAndDrop) {
        storageTable = new Table();

        Label upgradeOrStorage;
        // hasProgressBar switches the section caption: "Upgrade" for progress-bar machines,
        // "Storage" otherwise.
        if (hasProgressBar) {
            upgradeOrStorage = new Label("Upgrade", skin);
        } else {
            upgradeOrStorage = new Label("Storage", skin);
        }
        storageTable.add(upgradeOrStorage).padTop(2).padBottom(2);
        storageTable.row();

        Array<ItemStack> slots = sim.getStorageSlots();

        // slot 0 is not shown here
        for (int i = 1; i < slots.size; i++) {
            SlotActor inputSlotActor = new SlotActor(stage, skin, slots.get(i));

            dragAndDrop.addSource(new SlotSource(inputSlotActor));
            dragAndDrop.addTarget(new SlotTarget(inputSlotActor));
            storageTable.add(inputSlotActor).pad(3).size(40).align(Align.right);

            // Because i starts at 1, the break falls after slots 5, 10, 15…, giving rows of five
            // slots under the caption.
            if (i % 5 == 0) {
                storageTable.row();
            }
        }

        titleTable.add(storageTable).padRight(20).padLeft(20);
        storageTable.pack();
    }

    protected void setCraftingSlots(Stage stage, Skin skin, DragAndDrop dragAndDrop) {
        craftingTable = new Table();

        Label crafting;
        if (hasProgressBar) {
            crafting = new Label("Input", skin);
        } else {
            crafting = new Label("Crafting", skin);
        }
        craftingTable.add(crafting).padTop(2).padBottom(2);
        craftingTable.row();
        craftingTable.setBackground(skin.newDrawable("white", new Color(0x505050FF)));

        Array<ItemStack> slots = sim.getCraftingSlots();

        // Starts a new row in this actor's own table, not in craftingTable.
        row();
        // The grid is treated as square. For 9 slots numberOfRows is 3 and middleIndex is 2, so
        // the crafted slot follows index 5, the end of the middle row. (i+1)%3 then breaks rows
        // after indices 2, 5 and 8.
        double numberOfRows = Math.sqrt(slots.size);
        double middleIndex = ((Math.sqrt(slots.size) + 1) / 2);
        for (int i = 0; i < slots.size; i++) {
            SlotActor inputSlotActor = new SlotActor(stage, skin, slots.get(i));

            dragAndDrop.addSource(new SlotSource(inputSlotActor));
            dragAndDrop.addTarget(new SlotTarget(inputSlotActor));
            craftingTable.add(inputSlotActor).pad(3).size(40).align(Align.right);

            // the crafted slot goes at the end of the middle row
            if (i == (numberOfRows * middleIndex - 1)) {
                if (hasProgressBar) {
                    // The progress bar goes in the middle row, between the grid and the crafted
                    // slot.
                    setProgressBar(skin);
                }

                // The crafted slot is only a drag source, so results can be taken out but nothing
                // can be dropped in.
                SlotActor craftedSlotActor = new SlotActor(stage, skin, sim.getCraftedSlot());

                dragAndDrop.addSource(new SlotSource(craftedSlotActor));
                craftingTable.add(craftedSlotActor).padLeft(20).padRight(20).size(40).align(Align.right);
            }

            if ((i + 1) % numberOfRows == 0) {
                craftingTable.row();
            }
        }

        titleTable.add(craftingTable).padBottom(20).padTop(20).padLeft(20);

        // Centres the popup horizontally and sets its bottom edge at 95% of the free vertical
        // space. For example, a 720-high world and a 300-high popup give y = 399.
        float x = (stage.getViewport().getWorldWidth() - titleTable.getPrefWidth()) / 2;
        float y = (stage.getViewport().getWorldHeight() - titleTable.getPrefHeight()) * 0.95f;

        titleTable.setPosition(x, y);
        titleTable.setBackground(skin.newDrawable("white", new Color(0x505050FF)));
        // The popup is added to the stage itself rather than to this actor, so it is positioned
        // and drawn on its own.
        stage.addActor(titleTable);
    }

    protected void setProgressBar(Skin skin) {
        // Same grey style and 0 to 100 range as the bar it feeds from sim.getCraftingPercentage().
        progressBarTable = new Table();

        ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", new Color(0x707070FF)), skin.newDrawable("white", new Color(0x909090FF)));
        pbStyle.knobBefore = pbStyle.knob;
        pbStyle.background.setMinHeight(15);
        pbStyle.knob.setMinHeight(15);

        progressBar = new ProgressBar(0, 100, 1, false, pbStyle); // (min,max,step,vertical,)
        progressBar.setValue(0);

        progressBarTable.add(progressBar).size(50, 20);
        progressBarTable.pack();
        craftingTable.add(progressBarTable).padLeft(20);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The inherited bar always shows the storage transfer. The crafting bar is updated only
        // once it exists.
        pb.setValue(storageSimulation.getPercentageComplete());
        if (progressBar != null) {
            progressBar.setValue(sim.getCraftingPercentage());
        }
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }
}
