/*
 * Provides the base for crops at full growth. The texture is the grow-stage entry at index
 * getGrowStagesCount(), so a count of 3 uses getGrowStages()[3]. The drop depends on the plant's
 * grow type, as the comment in getDrop describes.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.DropDifferentBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.Food;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

public abstract class PlantGrownBlock extends SingleTextureBlock implements DropDifferentBlock {

    private final PlantType plantType;

    protected PlantGrownBlock(PlantType plantType) {
        super(plantType.getGrowStages()[plantType.getGrowStagesCount()].descriptor());
        this.plantType = plantType;
    }


    @Override
    public ItemType getDrop() {
        // CLASSIC crops drop the item registered for their fruit block, or their grown item when
        // they have none (wheat, potato); HORIZONTAL and VERTICAL crops drop their grown item.
        if (plantType.getGrowType().equals(PlantType.GrowType.CLASSIC)) {
            // If there is no fruit block ID, the register is never consulted and the grown item is
            // used directly.
            return plantType.getFruitBlockID() == null ? plantType.getGrownDropItem()
                    : BlockAndItemRegister.getInstance().getItemByBlock(plantType.getFruitBlockID());
        } else if (plantType.getGrowType().equals(PlantType.GrowType.HORIZONTAL)) {
            return plantType.getGrownDropItem();
        } else if (plantType.getGrowType().equals(PlantType.GrowType.VERTICAL)) {
            return plantType.getGrownDropItem();
        }
        // Reached only if the grow type matches none of the three checks. getGrowType must be
        // non-null, since equals is called on it. In that case the registered Food item is
        // dropped.
        return BlockAndItemRegister.getInstance().findItem(Food.class);
    }


    @Override
    public boolean isVegetation() {
        return true;
    }

}
