/*
 * A placeable, non-solid, transparent block that faces the side the player aimed at and is pressed
 * through interaction. Its pressed flag lives in block state, not in the object, so one Button
 * instance serves every placed button. The render reads that flag back to draw the pressed mesh.
 * Each placed position gets its own simulation object.
 */
package cz.lantemex.otherkosmos.extensions.bows.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.bows.Utils;
import cz.lantemex.otherkosmos.extensions.bows.block.render.ButtonRender;
import cz.lantemex.otherkosmos.extensions.bows.block.simulation.ButtonBlockSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class Button extends SingleTextureBlock implements IBehaviour {
    
    /**
     * Starts as false, so a freshly placed button renders unpressed until onInteraction sets the
     * flag.
     */
    private final StateValueProvider<Boolean> buttonState = new StateValueProvider<>(false);

    public StateValueProvider<Boolean> getButtonState() {
        return buttonState;
    }

    public Button() {
        super(Assets.Regions.BUTTON.descriptor());
        // A null block state counts as unpressed, so the render never unboxes a flag that is
        // absent.
        blockRender = new ButtonRender(blockState -> blockState != null && (buttonState.get(blockState)));
        playerCollide = false;
        opacity = 0;
        orientation = true;
    }

    @Override
    public void place(IWorld world, Position Pos, byte orientationState, Position hitPosition) {
        // The orientation argument is replaced by the side worked out from the hit point and the
        // player's head position and gaze.
        Utils.Side clickedSide = Utils.getSide(hitPosition.getPosition(), world.getPlayer().getHeadPos(), world.getPlayer().getHeadDirection());
        byte orientation = clickedSide.getByte();
        super.place(world, Pos, orientation, hitPosition);
    }

    @Override
    public ISimulation createSimulation(Position position) {
        return new ButtonBlockSimulation(this, position);
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider block, Position position) {
        // Only flips the flag to true; writing the block back to the world afterwards is what
        // makes the changed state visible.
        buttonState.modify(block, state -> true);
        world.changeBlockInWorld(position, block);
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return Assets.Regions.BUTTON_ITEM.descriptor();
    }

}
