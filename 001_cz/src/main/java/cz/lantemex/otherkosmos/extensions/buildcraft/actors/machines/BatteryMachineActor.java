/*
 * Builds a non-movable window that holds one item slot for a battery machine, and keeps that slot
 * and the simulation in step while the window is drawn. The slot shows the stack obtained from the
 * simulation and is registered with the shared DragAndDrop. Each draw first sets the machine state
 * from whether the slot is empty, then copies items into the simulation or clears its stack, and
 * then draws the window.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.actors.machines;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.BatteryMachineSimulation;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

/**
 * Window with the item slot of the Battery Machine
 */
public class BatteryMachineActor extends Window {

    protected Skin skin;
    BatteryMachineSimulation batteryMachineSimulation;

    private Button closeButton;

    protected ItemStack inputSlot;

    public BatteryMachineActor(Stage stage, BatteryMachineSimulation batteryMachineSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title) {
        super(title, skin);

        this.batteryMachineSimulation = batteryMachineSimulation;

        closeButton = new TextButton("x", skin);
        closeButton.addListener(hidingListener);
        getTitleTable().add(closeButton).size(getPadTop(), getPadTop());

        inputSlot = this.batteryMachineSimulation.getItemStack();
        SlotActor slotActor = new SlotActor(stage, skin, inputSlot);
        dragAndDrop.addSource(new SlotSource(slotActor));
        dragAndDrop.addTarget(new SlotTarget(slotActor));
        add(slotActor).size(40).align(Align.center);
        this.row();

        setMovable(false);
        this.defaults().space(15);
        this.row().fill().expandX();


    }

    /**
     * Change texture of machine
     */
    private void textureController() {
        // The state is true whenever the slot holds anything and false when it is empty, and it is
        // checked again on every frame.
        if(inputSlot.isEmpty()) {
            batteryMachineSimulation.setMachineState(false);
        } else {
            batteryMachineSimulation.setMachineState(true);
        }
    }

    /**
     * Move item from GUI to simulation and back
     */
    private void controlItemStack() {

        // Items are stored only while the simulation reports an empty stack; e.g. dropping 4 items
        // into an empty machine calls storeItem(item, 4).
        if(inputSlot.getStackSize() > 0 && batteryMachineSimulation.getStackSize() == 0) {
            batteryMachineSimulation.storeItem(inputSlot.getItem(), inputSlot.getStackSize());
        }

        // When the GUI slot has been emptied, the simulation's stack is cleared by calling
        // takeStack with its whole size.
        if(inputSlot.getStackSize() == 0 && batteryMachineSimulation.getStackSize() > 0) {
            batteryMachineSimulation.takeStack(batteryMachineSimulation.getStackSize());
        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The state is set before any items are moved, so it reflects the slot as it was at the
        // start of this frame.
        textureController();
        controlItemStack();

        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }
}
