/*
 * Defines a trap door on top of the door component. The top and bottom faces use the trap door
 * texture, the four side faces use the oak plank texture, and the HUD shows the trap door region.
 * Interacting flips the open state stored in the block's provider. The render picks its shape from
 * that same open state, so a toggle changes how the block is drawn.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.compositeBlocks.doorBlock.DoorBlockComponent;
import cz.lantemex.otherkosmos.block.render.ConditionalTrapDoorRender;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public class TrapDoorBlock extends DoorBlockComponent {
    private final RegionDescriptor texture = Assets.Regions.TRAP_DOOR.descriptor();
    private final RegionDescriptor sideTexture = Assets.Regions.WOOD_OAK_PLANK.descriptor();
    /**
     * The HUD icon points to the same region as the top and bottom texture, but is held in its own
     * field.
     */
    private final RegionDescriptor hudIcon = Assets.Regions.TRAP_DOOR.descriptor();

    private final BlockSideTexture textureUvs = new BlockSideTexture(this.texture);
    /**
     * A single UV object serves as the texture for all four side faces.
     */
    private final BlockSideTexture textureSUvs = new BlockSideTexture(this.sideTexture);

    public TrapDoorBlock() {
        super(Assets.Regions.TRAP_DOOR.descriptor());
        // A null block state counts as closed, because the && stops before openState is read.
        blockRender = new ConditionalTrapDoorRender(blockState -> blockState != null && openState.get(blockState));
        blockRender.setCenterBlock(false);
        // Opacity 0 lets light and neighbouring faces show through.
        opacity = 0F;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        // The top and bottom faces share one UV object, so the door looks the same from above and
        // below.
        return textureUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureUvs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return hudIcon;
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
        // Negates the stored flag, so closed becomes open and open becomes closed. The modified
        // provider is then given back to the world at the same position.
        openState.modify(blockProvider, value -> !value);
        world.changeBlockInWorldConcurrently(position, blockProvider);
    }
}
