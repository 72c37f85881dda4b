/*
 * Green leaves block marked as vegetation that supplies extra drops: the leaves item itself with
 * chance 0.90 and an apple with chance 0.10. The drop list is built on the first request and
 * reused after that.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.DropAdditionalItems;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.Food;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LeavesGreenBlock extends SingleTextureBlock implements DropAdditionalItems  {

    /**
     * Stays null until getAdditionalDrops first runs; after that, every call returns this same
     * list.
     */
    List<DropAdditionalItems.ItemChance> drops = null;

    public LeavesGreenBlock(){
        super(Assets.Regions.LEAVES_GREEN.descriptor());

        this.visibleOnMap=true;
        this.colorOnMap= Utils.getColorFromRGB(5, 100, 5, 255);
    }

    @Override
    public Color getColorOnMap() {
        return colorOnMap;
    }
    @Override
    public void onBreak(IWorld world, Position position) {
        super.onBreak(world, position);
    }

    @Override
    public Collection<ItemChance> getAdditionalDrops() {
        // Building the list lazily means the register lookups happen on the first request instead
        // of at construction.
        if (drops == null) {
            drops = new ArrayList<>(1);
            drops.add(new DropAdditionalItems.ItemChance(BlockAndItemRegister.getInstance().getItemByBlock(LeavesGreenBlock.class), 0.90f));
            drops.add(new DropAdditionalItems.ItemChance(BlockAndItemRegister.getInstance().findItem(Food.Apple.class), 0.10f));
        }

        return drops;
    }

    @Override
    public boolean isVegetation() {
        return true;
    }
}
