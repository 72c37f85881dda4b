/*
 * A self-contained furnace window that builds its whole layout in the constructor, centres itself
 * on the screen and adds itself to the given stage. The layout is one input slot, a progress bar
 * and a result slot, taken from the IFurnaceCraftingWorkbench. A close button in the title bar
 * removes the window. Each frame, draw copies the workbench's percentage complete into the bar.
 */
package cz.lantemex.otherkosmos.gui.crafting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.crafting.IFurnaceCraftingWorkbench;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

public class FurnaceWorkbenchActor extends Window {

    private Button closeButton;
    private ProgressBar pb;
    private IFurnaceCraftingWorkbench craftingBox;

    public FurnaceWorkbenchActor(Stage stage, IFurnaceCraftingWorkbench craftingBox, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener) {
        super("Furnace", skin);

        // Inside the anonymous listener, this refers to the listener, so the window is captured in
        // a local variable.
        Window w = this;

        this.craftingBox = craftingBox;

        closeButton = new TextButton("X", skin);

        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                w.remove();
            }
        });
        // The caller's listener also fires on clicks, alongside the removal.
        closeButton.addListener(hidingListener);

        // A square button as tall as the top padding, so it fits the title bar.
        getTitleTable().add(closeButton).size(getPadTop(), getPadTop());

        setMovable(true);
        defaults().space(8);
        // row() returns this row's default cell, so fill and expandX apply to the cells added
        // next.
        row().fill().expandX();

        ItemStack inputSlot = craftingBox.getCraftingSlots().get(0);
        SlotActor slotActor = new SlotActor(stage, skin, inputSlot);
        dragAndDrop.addSource(new SlotSource(slotActor));
        // Slot 0 both accepts dropped items and lets them be dragged out.
        dragAndDrop.addTarget(new SlotTarget(slotActor));
        add(slotActor).size(40);
        row();




        row();

        // Progress bar
        ProgressBar.ProgressBarStyle barStyle = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", Color.CLEAR),
                skin.newDrawable("white", Color.GREEN));
        // The clear background with a green knob used as knobBefore draws progress as a green
        // fill.
        barStyle.knobBefore = barStyle.knob;
        barStyle.background.setMinHeight(15);
        barStyle.knob.setMinHeight(15);

        // The 0–100 range maps to the percentage. The 50 shows only until the first draw, and
        // setValue clamps any value outside the range.
        pb = new ProgressBar(0, 100, 1, false, barStyle);
        pb.setValue(50);

        add(pb).size(100, 15);
        row();

        SlotActor craftResultActor = new SlotActor(stage, skin, craftingBox.getCraftedItemSlot());
        // A source only, so crafted items can be removed but nothing can be dropped into this
        // slot.
        dragAndDrop.addSource(new SlotSource(craftResultActor));
        add(craftResultActor).size(40);

        // pack must run before positioning, because the centring uses the packed width and height.
        pack();

        setVisible(true);
        // Centres the window: on an 800×600 screen with a 160×120 window, the position is (400−80,
        // 300−60) = (320, 240).
        setPosition((Gdx.graphics.getWidth() * 0.5f) - (this.getWidth() * 0.5f), (Gdx.graphics.getHeight() * 0.5f) - (this.getHeight() * 0.5f));
        stage.addActor(this);
    }

    public void draw(Batch batch, float parentAlpha) {
        pb.setValue(craftingBox.getPercentageComplete());
        // Clipping is on only while the children draw, so they stay within the window's bounds.
        this.setClip(true);
        super.draw(batch, parentAlpha);
        this.setClip(false);
    }

}
