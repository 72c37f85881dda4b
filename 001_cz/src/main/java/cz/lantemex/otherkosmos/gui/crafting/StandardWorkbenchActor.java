/*
 * Builds a fixed window for a standard crafting workbench. The constructor wraps the workbench's
 * crafting slots, puts a close button in the title bar, sizes the window to its content and adds
 * it to the given stage as visible.
 */
package cz.lantemex.otherkosmos.gui.crafting;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.crafting.StandardCraftingWorkbench;
import cz.lantemex.otherkosmos.gui.LayoutComponent;
import cz.lantemex.otherkosmos.gui.components.CraftingSlots;

public class StandardWorkbenchActor extends Window implements LayoutComponent {

    private StandardCraftingWorkbench craftingBox;
    private CraftingSlots craftingTable;

    private Button closeButton;

    public StandardWorkbenchActor(Stage stage, StandardCraftingWorkbench craftingBox, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener) {
        super("Workbench", skin);

        this.craftingBox = craftingBox;
        craftingTable = new CraftingSlots(stage, craftingBox, dragAndDrop, 5f);

        closeButton = new TextButton("X", skin);
        closeButton.addListener(hidingListener);
        // The close button is a square as tall as the title bar (the window's top padding).
        // Clicking it runs the caller's hidingListener; the button hides nothing itself.
        getTitleTable().add(closeButton).size(getPadTop(), getPadTop());

        craftingTable.row().fill().expandX();
        // Packing the slot table first gives it its preferred size, so the window's own pack()
        // below can size around it.
        craftingTable.pack();
        add(craftingTable);

        pack();

        stage.addActor(this);

        setVisible(true);

        setMovable(false);
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        // Clipping is on only while the window and its children draw, so content is cut at the
        // window bounds, then it is turned off again.
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }

    /**
     * Returns this actor.
     *
     * @return this actor
     */
    @Override
    public Actor getActor() {
        return this;
    }

    /**
     * Returns the name of skin icon.
     * It uses icon name actor-"name".
     */
    @Override
    public String getIconName() {
        return "actor-workbench";
    }
}
