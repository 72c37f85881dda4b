/*
 * Checks the slot tooltip and the creative slot drag source in a headless game. The tooltip
 * refuses to show while its stack is empty, and once filled it titles itself with the item's name.
 * A hover listener places it beside the stage point and hides it on exit. A creative slot keeps
 * its own stack at five however a drag ends, while a drop on another slot fills that slot with the
 * same item and count.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.items.Ore;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SlotTooltipTest {

    /**
     * Starts the headless game once for the whole class, before any test, because each test reads
     * the active skin or the item register.
     */
    @BeforeAll
    static void start() {
        HeadlessGame.start();
    }

    @Test
    void theTooltipNamesTheItemOfItsSlotAndNeverShowsForAnEmptySlot() {
        ItemStack stack = new ItemStack();
        SlotTooltip tooltip = new SlotTooltip(stack, SkinManager.getActiveSkin());
        tooltip.setVisible(true);
        // The stack holds nothing yet, so the request to show is ignored.
        assertFalse(tooltip.isVisible());

        ItemInterface coal = BlockAndItemRegister.getInstance().findItem(Ore.Coal.class);
        // One coal is enough for the next setVisible call to succeed, so the tooltip checks its
        // stack when it is asked to show rather than only when it is built.
        stack.add(coal, 1);
        tooltip.setVisible(true);
        assertTrue(tooltip.isVisible());
        assertEquals(coal.getName(), tooltip.getTitleLabel().getText().toString());
    }

    @Test
    void hoveringShowsTheTooltipBesideTheMouseAndLeavingHidesIt() {
        SlotTooltip tooltip = new SlotTooltip(new ItemStack(BlockAndItemRegister.getInstance().findItem(Ore.Coal.class)),
                SkinManager.getActiveSkin());
        TooltipListener listener = new TooltipListener(tooltip, true);
        InputEvent event = new InputEvent();
        event.setStageX(100);
        event.setStageY(200);

        listener.enter(event, 0, 0, -1, null);
        assertTrue(tooltip.isVisible());
        // The tooltip x of 115 is the event's stage x of 100 plus an offset of 15 that the
        // listener applies.
        assertEquals(115, tooltip.getX());
        listener.exit(event, 0, 0, -1, null);
        assertFalse(tooltip.isVisible());
    }

    @Test
    void aCreativeSlotKeepsItsStackAndGivesACopyOnlyToAnotherSlot() {
        Stage stage = new Stage();
        ItemInterface coal = BlockAndItemRegister.getInstance().findItem(Ore.Coal.class);
        SlotActor creative = new SlotActor(stage, SkinManager.getActiveSkin(), new ItemStack(coal, 5));
        SlotActor inventory = new SlotActor(stage, SkinManager.getActiveSkin(), new ItemStack());
        SlotSourceCreative source = new SlotSourceCreative(creative);
        InputEvent event = new InputEvent();

        // as DragAndDrop does when the drop finds no valid target
        source.dragStop(event, 0, 0, 0, source.dragStart(event, 0, 0, 0), null);
        // A drag with no target must not drain the creative slot.
        assertEquals(5, creative.getItemStack().getStackSize());
        // the creative grid registers each slot as a target, too
        source.dragStop(event, 0, 0, 0, source.dragStart(event, 0, 0, 0), new SlotTarget(creative));
        assertEquals(5, creative.getItemStack().getStackSize());

        // Only a drop on a different slot copies the stack: the target gets coal with count 5, and
        // the creative slot still holds 5.
        source.dragStop(event, 0, 0, 0, source.dragStart(event, 0, 0, 0), new SlotTarget(inventory));
        assertEquals(coal, inventory.getItemStack().getItem());
        assertEquals(5, inventory.getItemStack().getStackSize());
        assertEquals(5, creative.getItemStack().getStackSize());
    }
}
