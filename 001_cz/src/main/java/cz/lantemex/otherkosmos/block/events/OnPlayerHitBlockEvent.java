/*
 * Carries the item used, the world, the hit block's state and its position when a player hits a
 * block, exposing them both as public fields and as a parameter array.
 */
package cz.lantemex.otherkosmos.block.events;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.event.IEvent;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.map.IWorld;

public class OnPlayerHitBlockEvent implements IEvent {
    public ItemInterface hitItem;
    public IWorld world;
    public BlockState state;
    public Vector3 position;

    public OnPlayerHitBlockEvent(ItemInterface hitItem, IWorld world, BlockState state, Vector3 position){
        this.hitItem=hitItem;
        this.world=world;
        this.state=state;
        this.position=position;
    }

    @Override
    public Object[] getParams() {
        // The array order is item, world, state, position, the same order as the constructor's
        // arguments.
        return new Object[]{hitItem,world,state,position};
    }
}
