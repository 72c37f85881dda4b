/*
 * Shows a movable window titled "TEST" holding one slot with a single diamond sword, using the
 * active skin from SkinManager. An empty cell and a row break come before the 40-pixel slot.
 */
package cz.lantemex.otherkosmos.gui.components;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import cz.lantemex.otherkosmos.gui.SkinManager;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Sword;

public class TestGUI extends TransparentWindow {
    private SlotActor slot;
    /**
     * The field initialiser runs after the super call, so the constructor body sees the skin
     * already set.
     */
    private Skin skin = SkinManager.getActiveSkin();

    public TestGUI(Stage stage) {
        super("TEST", SkinManager.getActiveSkin());


        slot = new SlotActor(stage, skin, new ItemStack(BlockAndItemRegister.getInstance().findItem(Sword.Diamond.class), 1));

        add().row();
        add(slot).size(40);
        row();
        pack();
        setMovable(true);

    }
}
