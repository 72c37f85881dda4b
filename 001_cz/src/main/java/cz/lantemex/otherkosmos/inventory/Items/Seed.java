/*
 * Seed items that plant a crop on a farm block. Each subclass passes a PlantType, which supplies
 * the item name, the atlas region and the growing block. A secondary action on a FarmBlock whose
 * upper neighbour is hollow turns that neighbour into the plant's growing block. It then writes
 * the change into the world and starts the plant's growth simulation. consumeOnSecondaryAction
 * returns true.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.FarmBlock;
import cz.lantemex.otherkosmos.block.types.PlantGrowingBlock;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.InputController;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

public abstract class Seed extends ItemType implements IInteractableItem {

    public static class Potato extends Seed {

        public Potato() {
            super(PlantType.POTATO);
        }
    }

    public static class Wheat extends Seed{

        public Wheat() {
            super(PlantType.WHEAT);
        }
    }

    public static class Melon extends Seed{

        public Melon() {
            super(PlantType.MELON);
        }
    }

    PlantType plantType;

    protected Seed (PlantType plantType) {
        // The name is the plant type's string form plus " seed"; seeds stack to 64.
        super(plantType + " seed", 64, 0, Assets.Atlases.ITEMS.find(plantType.getTextureSeedName()));
        this.plantType = plantType;
    }


    @Override
    public void onSelected(Actor player) {
    }

    @Override
    public void onUnselected() {
    }

    @Override
    public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
        IBlock block = blockProvider.getBlock();

        // Only farm blocks accept seeds; any other target returns false.
        if (block instanceof FarmBlock) {
            WorldBlockProvider upperBlock = blockProvider
                    .getWorld()
                    .getBlockAtWorldPosition(blockProvider.getPosition().getBlockPosition(Position.Direction.TOP));

            // Planting also needs a hollow block above the farm block; a solid one returns false.
            if (upperBlock.getBlockClass().isHollow()) {
                // The class is changed before getBlock is read, so the cast below sees the new
                // growing block.
                upperBlock.changeBlockClass(plantType.getGrowingBlockID());
                upperBlock.changeBlockInWorldConcurrently();
                PlantGrowingBlock plantBlock = (PlantGrowingBlock) upperBlock.getBlock();
                // The simulation is created for the upper block's position, where the plant now
                // stands.
                plantBlock.createSimulation(upperBlock.getPosition());

                return true;
            }
        }
        return false;
    }

    @Override
    public boolean consumeOnSecondaryAction() {
        return true;
    }

    @Override
    public boolean onScroll(InputController.ScrollDirection dir) {
        return false;
    }

    @Override
    public void onKeyboardInput() {
    }

}
