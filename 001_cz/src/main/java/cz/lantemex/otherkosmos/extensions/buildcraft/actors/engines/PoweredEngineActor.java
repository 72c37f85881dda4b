/*
 * Builds a non-movable scene2d window that displays an engine simulation's running state, power
 * and temperature, with no controls other than the close button. The labels are created in a
 * single column, then the doAfter hook runs before the window is packed and added to the stage.
 * Each draw rewrites the labels from the simulation, so the shown values follow it frame by frame.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.actors.engines;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.EngineSimulation;

import java.text.DecimalFormat;

/**
 *
 * Base class for any powered EngineActor.
 */
public class PoweredEngineActor extends Window {

    protected Skin skin;
    protected EngineSimulation engineSimulation;

    private Button closeButton;

    protected Label power;
    protected Label temperature;

    protected Label fuel;
    protected Label running;


    private final static DecimalFormat df = new DecimalFormat("0.00");


    public PoweredEngineActor(Stage stage, EngineSimulation engineSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title) {
        super(title, skin);

        this.engineSimulation = engineSimulation;

        closeButton = new TextButton("x", skin);
        closeButton.addListener(hidingListener);
        getTitleTable().add(closeButton).size(getPadTop(), getPadTop());
        setMovable(false);
        this.defaults().space(15);

        this.row().fill().expandX();

        running = (engineSimulation.getRunning()) ? new Label("Running", skin) : new Label("Stopped", skin);
        add(running).size(20, 20).align(Align.center);
        this.row();


        power = new Label("Power: " + df.format(engineSimulation.getPower()), skin);
        add(power).size(20, 20).align(Align.center);
        this.row();


        temperature = new Label("Temperature: " + df.format(engineSimulation.getTemperature()) + " C", skin);
        add(temperature).size(20, 20).align(Align.center);


        doAfter();
        pack();
        setVisible(true);
        stage.addActor(this);

    }

    /**
     * Hook for subclasses to add extra rows. It runs before pack, so anything added here is
     * counted in the window's computed size; by default it does nothing.
     */
    protected void doAfter() {}

    /**
     * Rebuilds the text of every label from the simulation, and also recolours the running label
     * green or red.
     */
    private void updateLabels() {
        power.setText("Power: " + df.format(engineSimulation.getPower()) +" kW");
        temperature.setText("Temperature: " + df.format(engineSimulation.getTemperature()) + " C");
        running.setText((engineSimulation.getRunning()) ? "Running" : "Stopped");
        running.setColor((engineSimulation.getRunning()) ? Color.GREEN : Color.RED);

    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Labels are refreshed before super.draw so this frame draws current values; clipping is
        // on only while the window and its children draw.
        updateLabels();
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }
}
