package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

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

    @BeforeAll
    static void start() {
        HeadlessGame.start();
    }

    @Test
    void theTooltipNamesTheItemOfItsSlotAndNeverShowsForAnEmptySlot() {
        ItemStack stack = new ItemStack();
        SlotTooltip tooltip = new SlotTooltip(stack, SkinManager.getActiveSkin());
        tooltip.setVisible(true);
        assertFalse(tooltip.isVisible());

        ItemInterface coal = BlockAndItemRegister.getInstance().findItem(Ore.Coal.class);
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
        assertEquals(115, tooltip.getX());
        listener.exit(event, 0, 0, -1, null);
        assertFalse(tooltip.isVisible());
    }
}
