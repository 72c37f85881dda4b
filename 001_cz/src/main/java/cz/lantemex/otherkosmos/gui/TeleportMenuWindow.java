package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.physics.Player;

/**
 * This class represents the Teleport Menu Window in the game.
 */
public class TeleportMenuWindow extends Window implements LayoutComponent {

    private final Stage stage;

    private TextField xCoordInput;
    private TextField zCoordInput;

    /**
     * Constructor for the TeleportMenuWindow class.
     *
     * @param skin  The skin to use for the UI elements in the window.
     * @param stage The stage to which the window belongs.
     */
    public TeleportMenuWindow(Skin skin, Stage stage) {
        super("Teleport Menu", skin);
        setMovable(true);
        setModal(true);
        this.stage = stage;
        init(skin);
        pack();
        layout();
    }

    /**
     * Initializes the UI elements for the teleport menu window.
     *
     * @param skin The skin to use for the UI elements.
     */
    public void init(Skin skin) {
        Table left = new Table(skin);
        add(left);

        // Create and add X coordinate input field
        xCoordInput = new TextField(String.valueOf(Player.camera.position.x), skin);
        left.add(new Label("X position", skin)).padLeft(10);
        left.add(xCoordInput).left().padLeft(60);
        left.row();

        // Create and add Z coordinate input field
        zCoordInput = new TextField(String.valueOf(Player.camera.position.z), skin);
        left.add("Z position").padLeft(10);
        left.add(zCoordInput).left().padLeft(60);
        left.row();

        // Create and add Teleport button
        TextButton teleportButton = new TextButton("Teleport", skin);
        teleportButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onTeleportClick();
            }
        });
        left.add("").row();
        row();
        add(teleportButton);
    }

    /**
     * Called when the Teleport button is clicked.
     * Attempts to teleport the player to the specified X and Z coordinates.
     */
    private void onTeleportClick() {
        stage.unfocusAll();
        // Accepts optional sign, digits, and at most one decimal point with at least one digit
        // after it, e.g. "-12.5" or ".5". Forms like "5." or "1e3" are rejected, and nothing
        // happens.
        if (xCoordInput.getText().matches("[-+]?[0-9]*\\.?[0-9]+")
                && zCoordInput.getText().matches("[-+]?[0-9]*\\.?[0-9]+")) {
            float xCoord = Float.parseFloat(xCoordInput.getText());
            float zCoord = Float.parseFloat(zCoordInput.getText());
            // The target chunk is created before the warp so the player has ground to land on.
            GameFactory.getInstance().getChunkManager().getOrCreateChunkAtWorldPosition(xCoord, zCoord);
            // The player is always placed at height 261 regardless of terrain.
            Physics.warpPlayer(new Vector3(xCoord, 261.0f, zCoord));
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (!visible) {
            // On hide, every letter t is stripped from both fields.
            xCoordInput.setText(xCoordInput.getText().replaceAll("t", ""));
            zCoordInput.setText(zCoordInput.getText().replaceAll("t", ""));
            stage.unfocusAll();
        } else {
            // On show, the fields are refilled with the current camera X and Z, so edits made
            // before hiding are lost.
            xCoordInput.setText(String.valueOf(Player.camera.position.x));
            zCoordInput.setText(String.valueOf(Player.camera.position.z));
        }
        super.setVisible(visible);
    }

    @Override
    public Actor getActor() {
        return this;
    }

    @Override
    public String getIconName() {
        // No icon name is returned for this window.
        return null;
    }
}
