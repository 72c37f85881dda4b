/*
 * An item with a stack size of 10 whose primary action opens the value-adjust panel for any block
 * implementing IAdjustableValueBlock. It returns false for other blocks so the action is not
 * claimed. Its selection hooks do nothing, so the panel is never taken from the selected actor. It
 * must be supplied through setValueAdjustActor before the primary action is used on an adjustable
 * block.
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

public class LogicBoardItem extends ItemType implements IInteractableItem {

    public LogicBoardItem() {
        super("Logic Board", 10, 0, Assets.Atlases.ITEMS.find("logic_board"));
    }

    @Override
    public void onSelected(Actor actor){

    }

    @Override
    public void onUnselected() {

    }

    @Override
    public boolean onPrimaryAction(WorldBlockProvider blockProvider) {
        IBlock block = blockProvider.getBlock();
        if(block instanceof IAdjustableValueBlock){
            // Uses whatever actor was last given to setValueAdjustActor. If none was given, this
            // dereferences null.
            valueAdjustActor.openFor((IAdjustableValueBlock) block, blockProvider);
            return true;
        }
        return false;
    }

    private ValueAdjustActor valueAdjustActor;

    public void setValueAdjustActor(ValueAdjustActor valueAdjustActor) {
        this.valueAdjustActor = valueAdjustActor;
    }

    public ValueAdjustActor getValueAdjustActor() {
        return valueAdjustActor;
    }
}
