/*
 * Base table for slot grids. The slot actors go into an inner slotsTable, which is added as the
 * only cell of this table. The two-int constructor leaves the grid empty for subclasses to fill.
 * The four-argument constructor fills it with dimensionX by dimensionY empty 40-pixel slots and
 * records them in slotsArray, which getSlots returns.
 */
package cz.lantemex.otherkosmos.gui.components;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.gui.SkinManager;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.Food;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

public class GeneralSlots extends Table {
    protected Table slotsTable;
    protected Array<SlotActor> slotsArray;
    int dimensionX;
    int dimensionY;

    public GeneralSlots(int dimensionX, int dimensionY) {
        this.dimensionX = dimensionX;
        this.dimensionY = dimensionY;
        slotsTable = new Table();
        // The size is only an initial capacity; the array starts with no elements.
        slotsArray = new Array<SlotActor>(dimensionX * dimensionY);

        slotsTable.pack();
        add(slotsTable);
        pack();
    }

    public GeneralSlots(Stage stage, int dimensionX, int dimensionY, float paddings) {
        this.dimensionX = dimensionX;
        this.dimensionY = dimensionY;
        this.defaults().space(paddings);
        slotsTable = new Table();
        slotsTable.defaults().space(paddings);
        slotsArray = new Array<SlotActor>(dimensionX * dimensionY);

        for (int i = 0; i < dimensionY; i++) {
            for (int j = 0; j < dimensionX; j++) {
                // j % dimensionX is zero only when j is 0, so each outer pass starts one new row.
                // A 3 by 2 grid gives two rows of three.
                if (j % (dimensionX) == 0) {
                    slotsTable.row();
                }

                // Each slot gets a one-apple stack, and then its whole size is taken back, leaving
                // an empty stack.
                SlotActor s = new SlotActor(stage, SkinManager.getActiveSkin(), new ItemStack(BlockAndItemRegister.getInstance().findItem(Food.Apple.class), 1));
                s.getItemStack().take(s.getItemStack().getStackSize());
                slotsArray.add(s);
                slotsTable.add(s).size(40);
            }
        }
        slotsTable.pack();
        add(slotsTable);
        pack();
    }

    public Array<SlotActor> getSlots() {
        return slotsArray;
    }
}
