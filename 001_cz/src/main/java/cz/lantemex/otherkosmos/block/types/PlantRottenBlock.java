/*
 * Provides the base for rotten crops. The texture is the grow-stage entry one index past the grown
 * one, so a count of 3 uses getGrowStages()[4]. The block is transparent, non-colliding, not
 * luminous and hidden on the map. Its extra drops are a Dung item at chance 1 and the plant's
 * grown item at chance 0.2.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.DropAdditionalItems;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.Dung;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class PlantRottenBlock extends SingleTextureBlock implements DropAdditionalItems {

    private PlantType plantType;
    /**
     * Null until the first getAdditionalDrops call and cached from then on.
     */
    List<ItemChance> drops = null;



    protected PlantRottenBlock(PlantType plantType) {
        super(plantType.getGrowStages()[plantType.getGrowStagesCount() + 1].descriptor());
        this.plantType = plantType;
        lightSource = false;
        opacity = 0f;
        playerCollide = false;
        visibleOnMap = false;
    }


    @Override
    public Collection<ItemChance> getAdditionalDrops() {

        // The list is built on the first call only, so the register lookups run once and later
        // calls return that same list.
        if (drops == null) {
            drops = new ArrayList<>(2);

            drops.add(new ItemChance(BlockAndItemRegister.getInstance().findItem(Dung.class), 1f));
            drops.add(new ItemChance(BlockAndItemRegister.getInstance().findItem(plantType.getGrownDropItemID()), 0.2f));

        }

        return drops;
    }

    @Override
    public boolean isVegetation() {
        return true;
    }

}
