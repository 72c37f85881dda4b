/*
 * Checks that switching the selected hotbar slot back and forth does not leave extra meshes
 * loaded. It counts managed meshes from the libGDX status text after the first selection, then
 * switches four times and counts again.
 */
package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.graphics.Mesh;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;

import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HoldableInventoryTest {

    @Test
    void switchingBetweenTwoHeldItemsKeepsOnlyTheHeldModel() {
        HeadlessGame.start();
        HoldableInventory hotbar = new HoldableInventory();
        hotbar.init();
        hotbar.getAllItems().get(0).add(BlockAndItemRegister.getInstance().getItemByBlock(StoneBlock.class), 1);
        hotbar.getAllItems().get(1).add(BlockAndItemRegister.getInstance().getItemByBlock(SandBlock.class), 1);
        // The baseline is taken after the first selection, so the held model for slot 0 is already
        // counted.
        hotbar.selectItem(0, Map.of());
        int meshes = managedMeshes();

        // With i from 1 to 4, i % 2 selects slots 1, 0, 1, 0, ending on slot 0 as in the baseline.
        for (int i = 1; i <= 4; i++) {
            hotbar.selectItem(i % 2, Map.of());
        }
        assertEquals(meshes, managedMeshes());
    }

    /**
     * Adds up every run of digits in the managed status text, so the total grows when more meshes
     * stay managed.
     */
    private static int managedMeshes() {
        int count = 0;
        Matcher numbers = Pattern.compile("\\d+").matcher(Mesh.getManagedStatus());
        while (numbers.find()) {
            count += Integer.parseInt(numbers.group());
        }
        return count;
    }
}
