/*
 * Fruit-bearing cherry leaves that implement DropDifferentBlock so the drop is a Cherry food item.
 * When broken, the block reverts to plain LeavesCherryBlock. It shares its map color values and
 * vegetation flag with that class.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.DropDifferentBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.Food;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.utils.Utils;

public class LeavesCherryFruitBlock extends SingleTextureBlock implements DropDifferentBlock {
    public LeavesCherryFruitBlock(){
        super(Assets.Regions.LEAVES_CHERRY_FRUIT.descriptor());

        this.visibleOnMap=true;
        this.colorOnMap= Utils.getColorFromRGB(245, 110, 175, 255);
    }

    @Override
    public ItemType getDrop() {
        // Looks up the Cherry item in the shared register by class on every call.
        return BlockAndItemRegister.getInstance().findItem(Food.Cherry.class);
    }

    @Override
    public void onBreak(IWorld world, Position position) {
        super.onBreak(world, position);

        BlockProvider bp =  world.getBlockAtWorldPosition(position);
        bp.changeBlockClass(LeavesCherryBlock.class);
        world.changeBlockInWorldConcurrently(position,bp);
    }

    @Override
    public Color getColorOnMap() {
        return colorOnMap;
    }

    @Override
    public boolean isVegetation() {
        return true;
    }
}
