/*
 * Base window for workbenches driven by a TransformSimulation. The constructor adds a title-bar
 * close button and sets cell spacing, then lets the subclass fill the body through tableLook.
 * After that it packs, shows and adds itself to the stage.
 */
package cz.lantemex.otherkosmos.gui.crafting;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

public abstract class TransformSimulationWorkbenchActor extends Window {
    protected TransformSimulation ts;
    protected ProgressBar pb;

    private Stage stage;
    private Button closeButton;
    private Skin skin;

    public TransformSimulationWorkbenchActor(Stage stage, TransformSimulation transformSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title) {
        super(title, skin);
        ts = transformSimulation;

        closeButton = new TextButton("X", skin);
        closeButton.addListener(hidingListener);
        getTitleTable().add(closeButton).size(getPadTop(), getPadTop());

        setMovable(false);

        // Every cell that tableLook adds after this gets 8 pixels of spacing.
        defaults().space(8);

        row().fill().expandX();

        // tableLook runs inside this constructor, before the subclass's field initializers and
        // constructor body. A subclass must create its widgets here and must not give those fields
        // initializers, or the initializers would reset them afterwards.
        tableLook(skin, stage, dragAndDrop);

        pack();

        setVisible(true);

        stage.addActor(this);
    }

    public abstract void tableLook(Skin skin, Stage stage, DragAndDrop dragAndDrop);

    @Override
    public void draw(Batch batch, float parentAlpha) {
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }
}
