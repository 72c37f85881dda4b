/*
 * Adds silo capacity readouts to the generic storage window. The two labels are created with zero
 * values while the superclass constructor builds the layout. Each draw then refreshes the shared
 * transfer labels and these capacity labels from the silo simulation before rendering with
 * clipping.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.actors.storages;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.DefaultSiloSimulation;

public class DefaultSiloSimulationActor extends StorageSimulationActor {

    Label actualMaxCapacity, actualCapacity;

    DefaultSiloSimulation defaultSiloSimulation;

    public DefaultSiloSimulationActor(Stage stage, final DefaultSiloSimulation defaultSiloSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title, Boolean IsSorter) {
        super(stage, defaultSiloSimulation, dragAndDrop, skin, hidingListener, title, IsSorter);
        this.defaultSiloSimulation = defaultSiloSimulation;
    }

    /**
     * Called from the superclass constructor before this class assigns its simulation field, so
     * the labels cannot read the silo yet and show 0L until the first draw; they sit in their own
     * row above the pipeline rows.
     */
    @Override
    protected void drawBefore(Skin skin) {
        actualMaxCapacity = new Label("Silo capacity: " + 0 + "L", skin);
        row().fill().expandX();
        actualCapacity = new Label("Used capacity: " + 0 + "L", skin);
        add(actualCapacity);
        add(actualMaxCapacity);
        this.defaults().space(15f);
        row().fill().expandX();

    }

    private void updateCapacityLabels() {
        actualMaxCapacity.setText("Silo capacity: " + defaultSiloSimulation.getSiloMaxCapacity() + "L");
        actualCapacity.setText("Used capacity: " + defaultSiloSimulation.getStackSize() + "L");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        updateLabels();
        // Runs every frame, so the shown capacity and used amount follow the simulation without
        // any event wiring.
        updateCapacityLabels();
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);

    }
}
