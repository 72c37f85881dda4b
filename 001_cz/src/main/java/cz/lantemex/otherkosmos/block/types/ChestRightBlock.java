/*
 * Abstract base for the right chest half, matching the left base but with the right front region.
 * It supplies the texture regions and their UV objects and marks the block opaque and solid. On
 * break it scatters every non-empty stack from the chest state at the position as thrown items. It
 * then removes the chest entry and calls the superclass. Subclasses may replace the texture fields
 * in their constructors, which run after these initialisers.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.StorageController;
import cz.lantemex.otherkosmos.inventory.StorageState;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.blockDropPhysics.ItemThrow;

public abstract class ChestRightBlock extends SameSideTextureBlock {
    /**
     * A subclass changing any descriptor must rebuild the UV field made from it, since these UV
     * objects are built once from the initial regions.
     */
    protected RegionDescriptor sideTexture = Assets.Regions.CHEST_SIDE.descriptor();
    protected RegionDescriptor frontTexture = Assets.Regions.CHEST_RIGHT.descriptor();
    protected BlockSideTexture textureSUvs = new BlockSideTexture(sideTexture);
    protected BlockSideTexture textureFUvs = new BlockSideTexture(frontTexture);


    public ChestRightBlock() {
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 1.0f;
        playerCollide = true;
    }


    @Override
    public BlockSideTexture getSideTextureUvs() {
        return textureSUvs;
    }


    @Override
    public BlockSideTexture getFrontSideTexture() {
        return textureFUvs;
    }


    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureSUvs;
    }


    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureSUvs;
    }


    @Override
    public RegionDescriptor getHudTexture() {
        return frontTexture;
    }


    @Override
    public RegionDescriptor getTopTexture() {
        return sideTexture;
    }


    @Override
    public RegionDescriptor getBottomTexture() {
        return sideTexture;
    }


    @Override
    public void onBreak(IWorld world, Position position) {

        Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtWorldPosition(position.getX(),position.getZ());
        StorageState chest = chunk.getChest(position);

        if (chest != null) {
            // The throw origin is the cell centre: a block at (0, 64, 7) throws from (0.5, 64.5,
            // 7.5).
            Vector3 blockPosition = new Vector3(position.getIntX() + 0.5f, position.getIntY() + 0.5f, position.getIntZ() + 0.5f);
            for (ItemStack itemStack : chest.Inventory.getAllItems()) {

                // don't throw NULL items or items with 0 stack size
                if (itemStack == null || itemStack.getItem() == null || itemStack.getStackSize() <= 0) {
                    continue;
                }

                int totalAmount = itemStack.getStackSize();
                // Throws per stack: 12 items make 12 throws of 1, 50 make five throws of 10, and
                // 100 make five throws of 20.
                int perThrowAmount = (totalAmount < 20) ? 1 : ((totalAmount < 60) ? 10 : 20);

                // throw item
                while (totalAmount > 0) {
                    // item throw amount
                    int amount = Math.min(perThrowAmount, totalAmount);
                    totalAmount -= amount;

                    // item throw direction
                    float radius = 0.6f;
                    final float randomX = MathUtils.random(-radius, radius);
                    final float randomY = 1.0f;
                    final float randomZ = MathUtils.random(-radius, radius);

                    // The direction is normalised with a fixed upward Y and a random horizontal
                    // offset of up to 0.6 per axis, so items spread upward in a cone.
                    Vector3 direction = new Vector3(randomX, randomY, randomZ).nor();

                    // throw item
                    ItemThrow.throwItem(itemStack.getItem(), blockPosition, direction, amount);
                }

            }
        }

        // remove chest from map
        StorageController.removeChest(position);

        // The superclass break runs last, after the inventory has been read and the chest entry
        // removed.
        super.onBreak(world, position);
    }
}
