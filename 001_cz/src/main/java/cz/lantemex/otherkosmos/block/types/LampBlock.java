/*
 * Lamp block that turns on or off each time it is interacted with, keeping the on/off flag in each
 * block's state. A ConditionalRender uses a wrapper that returns the ON texture for all six faces
 * while the flag is true. The block's own getters supply the OFF texture. The lamp is drawn
 * smaller than a full cube and is centered. Each interaction flips the flag, writes the provider
 * back to the world and schedules a simulation at that position.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.ConditionalRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public class LampBlock extends SameSideTextureBlock {

    /**
     * Defaults to false, so a state that has never been toggled reads as off.
     */
    private StateValueProvider<Boolean> lampOnOffState=new StateValueProvider<>(false);

    private BlockSideTexture onTextureUVs = new BlockSideTexture(Assets.Regions.LAMP_ON.descriptor());
    private BlockSideTexture offTextureUVs = new BlockSideTexture(Assets.Regions.LAMP_OFF.descriptor());
    private RegionDescriptor hudIcon = Assets.Regions.LAMP_OFF.descriptor();


    public LampBlock() {
        // The null check keeps lampOnOffState.get from being called without a block state and
        // makes the predicate false in that case.
        this.blockRender=new ConditionalRender((blockState) ->{
            return blockState != null && this.lampOnOffState.get(blockState);
        }, new BaseBlockWrapper(this) {
            @Override
            public BlockSideTexture getTopSideTexture() {
                return onTextureUVs;
            }

            @Override
            public BlockSideTexture getBottomSideTexture() {
                return onTextureUVs;
            }

            @Override
            public BlockSideTexture getLeftSideTexture() {
                return onTextureUVs;
            }

            @Override
            public BlockSideTexture getRightSideTexture() {
                return onTextureUVs;
            }

            @Override
            public BlockSideTexture getBackSideTexture() {
                return onTextureUVs;
            }

            @Override
            public BlockSideTexture getFrontSideTexture() {
                return onTextureUVs;
            }
        });
        // Each dimension is set to 0.70, so the lamp is drawn at 70 percent of a full block along
        // every axis.
        this.blockRender.width(0.70f);
        this.blockRender.height(0.70f);
        this.blockRender.depth(0.70f);
        this.blockRender.setCenterBlock(true);

        this.playerCollide=true;
        // Marked as not stateless, which matches the on/off flag kept in block state.
        this.stateless = false;
        this.opacity=0.9f;
        this.orientation=true;
        this.upright=false;
        this.lightSource=true;
    }

    @Override
    public BlockSideTexture getSideTextureUvs() {
        return offTextureUVs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return offTextureUVs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return offTextureUVs;
    }

    @Override
    public RegionDescriptor getBottomTexture() {
        // Returns null for the top and bottom descriptors, while the top and bottom faces get
        // their textures from getTopSideTexture and getBottomSideTexture.
        return null;
    }

    @Override
    public RegionDescriptor getTopTexture() {
        return null;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return hudIcon;
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
        lampOnOffState.modify(blockProvider, (l) -> !l);

        world.changeBlockInWorld(position,blockProvider);
        world.scheduleSimulation(position);
    }

}
