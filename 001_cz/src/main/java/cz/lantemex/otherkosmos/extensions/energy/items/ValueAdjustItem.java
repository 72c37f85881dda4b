/*
 * An item with a stack size of 10 whose primary action opens the value-adjust panel for any block
 * implementing IAdjustableValueBlock. The panel is taken from onSelected when the selected actor
 * is a ValueAdjustActor and is dropped again in onUnselected.
 */
package cz.lantemex.otherkosmos.extensions.energy.items;

import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IAdjustableValueBlock;
import cz.lantemex.otherkosmos.extensions.energy.gui.ValueAdjustActor;
import cz.lantemex.otherkosmos.inventory.Items.IInteractableItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class ValueAdjustItem extends ItemType implements IInteractableItem {

    public ValueAdjustItem() {
        super("Value Adjust  Tool", 10, 0, Assets.Atlases.ITEMS.find("value_adjust_tool"));
    }

    @Override
    public void onSelected(Actor actor){
        if(actor instanceof ValueAdjustActor) {
            valueAdjustActor = (ValueAdjustActor) actor;
        }
    }

    @Override
    public void onUnselected() {
        this.valueAdjustActor = null;
    }

    @Override
    public boolean onPrimaryAction(WorldBlockProvider blockProvider) {
        IBlock block = blockProvider.getBlock();
        if(block instanceof IAdjustableValueBlock){
            // valueAdjustActor is non-null only if onSelected received a ValueAdjustActor.
            // Returning true claims the action, and the false below leaves other blocks to other
            // handling.
            valueAdjustActor.openFor((IAdjustableValueBlock) block, blockProvider);
            return true;
        }
        return false;
    }

    private ValueAdjustActor valueAdjustActor;
}
