/*
 * Builds a non-movable scene2d window that shows an engine simulation's state and lets the player
 * drive it. The constructor lays out rows of labels and buttons in a fixed order and wires the
 * Start/Stop and power buttons straight to the EngineSimulation. It registers a fuel slot with the
 * shared DragAndDrop, then packs the window and adds it to the stage. On every draw, fuel found in
 * the slot is handed to the simulation and the labels are rewritten from the simulation's current
 * values, so the display only refreshes while the window is being drawn.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.actors.engines;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.EngineSimulation;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.items.Energy;

import java.text.DecimalFormat;

/**
 *
 * Base class for any kind of EngineActor.
 */
public class EngineSimulationActor extends Window {

    protected Skin skin;
    protected EngineSimulation engineSimulation;

    private Button closeButton;
    private Button raisePower;
    private Button lowerPower;
    private Button run;

    protected Label power;
    protected Label temperature;
    protected Label consumption;
    protected Label fuel;
    protected Label running;
    protected Label connected;

    /**
     * Shared two-decimal formatter used by every engine window, e.g. a power of 12.5 is shown as
     * 12.50.
     */
    private final static DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Slot stack created by this window; checkForFuel drains it into the simulation on each frame.
     */
    protected ItemStack inputSlot;


    public EngineSimulationActor(Stage stage, EngineSimulation engineSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title) {
        super(title, skin);

        this.engineSimulation = engineSimulation;

        closeButton = new TextButton("x", skin);
        closeButton.addListener(hidingListener);
        // The close button is sized as a square matching the title bar height (the top pad), and
        // clicking it runs the caller's hidingListener.
        getTitleTable().add(closeButton).size(getPadTop(), getPadTop());
        setMovable(false);
        this.defaults().space(15);

        this.row().fill().expandX();


        running = (engineSimulation.getRunning()) ? new Label("Running", skin) : new Label("Stopped", skin);
        add(running).size(20, 20);


        run = new TextButton("Start/Stop", skin);
        run.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Toggles on the simulation's running flag at click time, not on the label text,
                // so a click always flips the actual state.
                if (engineSimulation.getRunning()) {
                    engineSimulation.stopEngine();
                } else {
                    engineSimulation.startEngine();
                }
            }
        });

        add(run).size(100, 20);
        this.row();


        power = new Label("Power: " + df.format(engineSimulation.getPower()) + " kW", skin);
        add(power).size(20, 20);


        connected = (!engineSimulation.getRunning()) ? new Label("Connected", skin) : new Label("Disconnected", skin);
        add(connected);
        this.row();


        temperature = new Label("Temperature: " + df.format(engineSimulation.getTemperature()) + " C", skin);
        add(temperature).size(20, 20);

        raisePower = new TextButton("Raise Power", skin);
        raisePower.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Steps power by +1 per click, while lowerPower passes -1; the simulation decides
                // how each step is applied.
                engineSimulation.managePower(1);
            }
        });
        add(raisePower).size(100, 20);
        this.row();


        consumption = new Label("Consumption: " + df.format(engineSimulation.getConsumption()) + "L/UT", skin);
        add(consumption).size(20, 20);

        lowerPower = new TextButton("Lower Power", skin);
        lowerPower.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                engineSimulation.managePower(-1);
            }
        });
        add(lowerPower).size(100, 20);
        this.row();


        fuel = new Label("Fuel: " + engineSimulation.getActualCapacity() + "/" + engineSimulation.getMaxCapacity(), skin);
        add(fuel).size(20, 20);


        inputSlot = new ItemStack();
        SlotActor slotActor = new SlotActor(stage, skin, inputSlot);
        // The slot is registered as both a drag source and a drop target, so items can be dragged
        // into it and back out.
        dragAndDrop.addSource(new SlotSource(slotActor));
        dragAndDrop.addTarget(new SlotTarget(slotActor));
        add(slotActor).size(40);

        inputSlot.take(1);
        this.row();


        // pack sizes the window to the preferred size of all the rows added above, so it has to
        // run after the last add call.
        pack();
        setVisible(true);
        stage.addActor(this);

    }

    private void updateLabels() {
        power.setText("Power: " + df.format(engineSimulation.getPower()) +" kW");
        temperature.setText("Temperature: " + df.format(engineSimulation.getTemperature()) + " C");
        consumption.setText("Consumption: " + df.format(engineSimulation.getConsumption()) + " L / UT");
        fuel.setText("Fuel: " + df.format(engineSimulation.getActualCapacity()) + "/" + engineSimulation.getMaxCapacity());
        running.setText((engineSimulation.getRunning()) ? "Running" : "Stopped");
        running.setColor((engineSimulation.getRunning()) ? Color.GREEN : Color.RED);


    }

    private void checkForFuel() {
        if (!inputSlot.isEmpty()) {
            // Only a stack whose item is the registered Energy.Fuel item is consumed: its whole
            // size goes to setFuel and is then taken out. For example, a stack of 5 fuel calls
            // setFuel(5f) and take(5), which leaves the slot empty; any other item is left in the
            // slot.
            if (inputSlot.getItem() == BlockAndItemRegister.getInstance().findItem(Energy.Fuel.class)) {
                float amount = inputSlot.getStackSize();
                engineSimulation.setFuel(amount);
                inputSlot.take((int) amount);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Fuel is moved before the labels are rewritten, so the fuel label shows a drop in the
        // same frame; clipping keeps the children inside the window's bounds.
        checkForFuel();
        updateLabels();
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }
}
