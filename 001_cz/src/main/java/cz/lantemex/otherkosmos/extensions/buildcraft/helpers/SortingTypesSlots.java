package cz.lantemex.otherkosmos.extensions.buildcraft.helpers;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes.DefaultPipe;
import cz.lantemex.otherkosmos.gui.SkinManager;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.Food;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

import java.util.ArrayList;

/**
 * Helper implementation of table which holds slot actors in grid shape.
 */
public class SortingTypesSlots extends Table {

    /**
     * Table within are fixed slot actors placed in grid form
     */
    protected Table slotsTable;

    /**
     * Array used for easier access to slot actors instances
     */
    protected Array<SlotActor> slotsArray;

    /**
     * X dimension of grid form
     */
    int dimensionX;

    /**
     * Y dimension of grid form
     */
    int dimensionY;



    /**
     * Constructor method of SortingTypesSlots
     *
     * @param stage instance of current stage on which we place this actor
     * @param dimensionX x dimension value
     * @param dimensionY y dimension value
     * @param space of defaults in grid-table
     * @param dragAndDrop instance of DragAndDrop from which we assign target and source
     */
    public SortingTypesSlots(Stage stage, int dimensionX, int dimensionY, float space, DragAndDrop dragAndDrop) {

        this.dimensionX = dimensionX;
        this.dimensionY = dimensionY;

        this.defaults().space(space);

        slotsTable = new Table();
        slotsTable.defaults().space(space);

        // The array is only pre-sized to X * Y, and slots are appended in row-major order, so
        // index = i * dimensionX + w.
        slotsArray = new Array<SlotActor>(dimensionX * dimensionY);

        for(int i = 0; i < dimensionY; i++){
            for(int w = 0; w < dimensionX; w++){

                // add all slotsAndItems in "grid form" (for specific dimensions of X * Y) to gui table

                if (w % dimensionX == 0) {
                    // w % dimensionX is zero only when w is 0, so exactly one new table row starts
                    // at each pass of the outer loop.
                    slotsTable.row();
                }

                // create basic empty slot
                SlotActor tempSlot = new SlotActor(stage, SkinManager.getActiveSkin(), new ItemStack(
                        BlockAndItemRegister.getInstance().findItem(Food.Apple.class) ,1));
                // The slot is built with a one-apple stack and then emptied, so it holds an empty
                // stack rather than a null one.
                tempSlot.getItemStack().take(tempSlot.getItemStack().getStackSize());

                // Each slot is registered as both a drop target and a drag source.
                dragAndDrop.addTarget(new SlotTarget(tempSlot));
                dragAndDrop.addSource(new SlotSource(tempSlot));

                slotsArray.add(tempSlot);
                slotsTable.add(tempSlot).size(40f);
            }
        }

        slotsTable.pack();
        this.add(slotsTable);
        this.pack();
    }


    /**
     * Constructor method of SortingTypesSlots for slots preset with IBlock identifier
     *
     * @param stage instance of current stage on which we place this actor
     * @param dimensionX x dimension value
     * @param dimensionY y dimension value
     * @param space of defaults in grid-table
     * @param dragAndDrop instance of DragAndDrop
     * @param id block identifier
     */
    public SortingTypesSlots(Stage stage, int dimensionX, int dimensionY, float space, DragAndDrop dragAndDrop, IBlock id) {

        this.dimensionX = dimensionX;
        this.dimensionY = dimensionY;

        this.defaults().space(space);

        slotsTable = new Table();
        slotsTable.defaults().space(space);

        slotsArray = new Array<SlotActor>(dimensionX * dimensionY);

        for(int i = 0; i < dimensionY; i++){
            for(int w = 0; w < dimensionX; w++){

                // add all slotsAndItems in "grid form" (for specific dimensions of X * Y) to gui table

                if (w % dimensionX == 0) {
                    slotsTable.row();
                }

                // creates slot preset with the block identifier from constructor

                SlotActor tempSlot = new SlotActor(stage, SkinManager.getActiveSkin(), new ItemStack(id,1));
                // Unlike the other constructors, these preset slots are never registered with
                // dragAndDrop, so they cannot be dragged or dropped onto.
                slotsArray.add(tempSlot);

                slotsTable.add(tempSlot).size(40f);
            }
        }

        slotsTable.pack();
        this.add(slotsTable);
        this.pack();
    }


    /**
     * Constructor method of SortingTypesSlots for slots preset with item stacks
     *
     * @param stage instance of current stage on which we place this actor
     * @param dimensionX x dimension value
     * @param dimensionY y dimension value
     * @param space of defaults in grid-table
     * @param dragAndDrop instance of DragAndDrop from which we assign target and source
     * @param itemStacks array of item stacks as items from which we create slots
     */
    public SortingTypesSlots(Stage stage, int dimensionX, int dimensionY, float space, DragAndDrop dragAndDrop, ArrayList<ItemStack> itemStacks) {


        this.dimensionX = dimensionX;
        this.dimensionY = dimensionY;

        this.defaults().space(space);

        slotsTable = new Table();
        slotsTable.defaults().space(space);

        slotsArray = new Array<SlotActor>(dimensionX * dimensionY);

        for(int i = 0; i < dimensionY; i++){
            for(int w = 0; w < dimensionX; w++){

                // add all slotsAndItems in "grid form" (for specific dimensions of X * Y) to gui table

                if (w % dimensionX == 0) {
                    slotsTable.row();
                }

                // creates slot which can be preset based on arrayList<ItemStack> from constructor
                try {
                    // Index i * dimensionX + w is read in row-major order. A list that is too short,
                    // or a null entry, throws, and the catch then makes an empty slot.
                    if(itemStacks.get(i * dimensionX + w) != null) {

                        // The given ItemStack is passed in as is, so the slot and the caller's
                        // list share the same stack object.
                        SlotActor tempSlot = new SlotActor(stage, SkinManager.getActiveSkin(), itemStacks.get(i * dimensionX + w));
                        dragAndDrop.addTarget(new SlotTarget(tempSlot));
                        dragAndDrop.addSource(new SlotSource(tempSlot));

                        slotsArray.add(tempSlot);
                        slotsTable.add(tempSlot).size(40.0f);
                    } else {
                        throw new NullPointerException();
                    }
                } catch (Exception e ) {

                    // create empty slot
                    SlotActor tempSlot = new SlotActor(stage, SkinManager.getActiveSkin(), new ItemStack(
                            BlockAndItemRegister.getInstance().getBlockByClass(DefaultPipe.class),1));

                    // take item
                    tempSlot.getItemStack().take(tempSlot.getItemStack().getStackSize());

                    // Fallback slots are also drag targets and sources, so empty positions can
                    // still receive items.
                    dragAndDrop.addTarget(new SlotTarget(tempSlot));
                    dragAndDrop.addSource(new SlotSource(tempSlot));

                    // A null entry in itemStacks also ends up here, so that cell gets an empty slot
                    // in both the table and slotsArray.
                    slotsArray.add(tempSlot);
                    slotsTable.add(tempSlot).size(40f);
                }

            }
        }

        slotsTable.pack();
        this.add(slotsTable);
        this.pack();
    }


    /**
     * Getter for received dimensionX value
     *
     * @return dimensionX value
     */
    public int getDimensionX() {
        return dimensionX;
    }


    /**
     * Getter for slot array
     *
     * @return array of type SlotActor which contains all slots in this instance of this class
     */
    public Array<SlotActor> getSlotsArray() {
        return this.slotsArray;
    }


    /**
     * Checks if slot array contains received item
     *
     * @param item as item to find
     * @return true if slot array contains received item
     */
    public boolean isItemInSlotsArray(ItemInterface item) {
        for(SlotActor slot : slotsArray) {
            // Items are compared by identity, so this relies on each item having a single
            // registered instance. Empty slots whose stack still keeps its item can also match.
            if(slot.getItemStack().getItem() == item) return true;
        }

        return false;
    }

}
