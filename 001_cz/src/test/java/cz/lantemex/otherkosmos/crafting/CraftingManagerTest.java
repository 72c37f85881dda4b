/*
 * Checks that CraftingManager.matches finds the iron pickaxe recipe in a square grid of ItemStacks
 * stored row by row. It is tested on a 3×3 grid with the pattern in the corner, and on a 5×5 grid
 * with the pattern moved one cell in from each edge. ironPickaxe builds both grids.
 */
package cz.lantemex.otherkosmos.crafting;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Pickaxe;
import cz.lantemex.otherkosmos.items.Ore;
import cz.lantemex.otherkosmos.items.Stick;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CraftingManagerTest {

    private static final BlockAndItemRegister register = BlockAndItemRegister.getInstance();

    @BeforeAll
    static void start() {
        HeadlessGame.start();
    }

    @Test
    void aShapedRecipeMatchesOnTheThreeByThreeGridAndAnywhereOnTheFiveByFiveTable() {
        // "III", " S ", " S ": blanks inside the pattern
        assertEquals(Pickaxe.Iron.class, CraftingManager.getInstance().matches(ironPickaxe(3, 0)).getItem().getClass());
        // With size 5 and offset 1, the ingots sit at indices 6, 7 and 8 and the sticks at 12 and
        // 17, so the outer rows and columns stay empty.
        assertEquals(Pickaxe.Iron.class, CraftingManager.getInstance().matches(ironPickaxe(5, 1)).getItem().getClass());
    }

    /**
     * Fills every slot with an empty stack first, then places items at index row × size + column.
     * For size 3 and offset 0, that is ingots at 0, 1 and 2 and sticks at 4 and 7.
     */
    private static ItemStack[] ironPickaxe(int size, int offset) {
        ItemStack[] slots = new ItemStack[size * size];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new ItemStack();
        }
        for (int x = 0; x < 3; x++) {
            slots[offset * size + offset + x].add(register.findItem(Ore.IronIngot.class), 1);
        }
        slots[(offset + 1) * size + offset + 1].add(register.findItem(Stick.class), 1);
        slots[(offset + 2) * size + offset + 1].add(register.findItem(Stick.class), 1);
        return slots;
    }
}
