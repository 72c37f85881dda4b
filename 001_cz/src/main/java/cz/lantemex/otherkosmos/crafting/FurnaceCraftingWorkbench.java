package cz.lantemex.otherkosmos.crafting;

import com.badlogic.gdx.utils.Timer;

import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.items.Ore;

/**
 * A one-slot smelter that turns one input item into one iron ingot every 10 seconds, whatever the
 * input is.
 */
public class FurnaceCraftingWorkbench extends CraftingWorkbench implements IFurnaceCraftingWorkbench {

    private int percentageComplete = 0;
    private Timer.Task completionTimer;

    private boolean isChangeInternal;
    private Object mLocker = new Object();

    public FurnaceCraftingWorkbench() {
        super(1);

        // do not listen to changes of crafted item because 'crafting' process are indicated by completition
        getCraftedItemSlot().removeListener(this);
    }

    @Override
    public void hasChanged(ItemStack slot) {
        // Changes made by the timer itself must not cancel the process that caused them.
        if(isChangeInternal) {
            return;
        }

        // lock modifications (run from another thread thorough Timer)
        synchronized (mLocker) {
            // on each change from user stop timer and reset completion
            if(completionTimer != null) {
                completionTimer.cancel();
                if(getCraftedItemSlot().getItem() != null) {
                    getCraftedItemSlot().clear();
                }

                // Any change made by the user clears pending output and restarts progress from
                // zero.
                percentageComplete = 0;
            }

            // restart timer after change only if slot is not empty
            if(slot.getItem() != null) {
                restartTimer();
            }
        }
    }

    @Override
    public int getPercentageComplete() {
        return percentageComplete;
    }

    private void restartTimer() {
        // Fires every 0.1s, up to 100 times in total, so 100 ticks take about 10 seconds.
        completionTimer = Timer.schedule(
                new Timer.Task() {
                    @Override
                    public void run() {
                        // lock modifications (run from another thread thorough Timer)
                        synchronized (mLocker) {
                            ItemStack slot = getCraftingSlots().get(0);

                            // disable if crafting slot is clear
                            if(slot.isEmpty()) {
                                completionTimer.cancel();
                                completionTimer = null;
                                percentageComplete = 0;
                                return;
                            }

                            percentageComplete++;

                            // after 10 seconds put result to a output slot
                            if(percentageComplete >= 100) {
                                if(!slot.isEmpty()) {

                                    // suppress crafting slot change available events. these are only on user change
                                    isChangeInternal = true;
                                    slot.take(1);
                                    getCraftedItemSlot().add(BlockAndItemRegister.getInstance().findItem(Ore.IronIngot.class), 1);
                                    isChangeInternal = false;
                                }

                                // re run timer if something is in input slot
                                percentageComplete = 0;

                                if(slot.isEmpty()) {
                                    completionTimer = null;

                                } else {
                                    // Schedules a fresh task for the next item; the current task
                                    // has used up its repeats.
                                    restartTimer();
                                }
                            }
                        }
                    }
                }, 0.1f, 0.1f, 99);
    }
}
