/*
 * Provides the base for crops in their growing phase. The block texture is the plant type's grow
 * stage 0. Growth is driven by a PlantGrowSimulation created per position, and breaking the block
 * drops the type's grown item. The current stage is stored in block state through growState, which
 * defaults to 0. changeGrowState first rewrites that value in the given BlockProvider and then
 * pushes the provider back into the world.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.DropDifferentBlock;
import cz.lantemex.otherkosmos.block.render.StrawRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.PlantGrowSimulation;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

public abstract class PlantGrowingBlock extends SingleTextureBlock implements IBehaviour, DropDifferentBlock {

    /**
     * Shared by the renderer lambdas in the subclasses, which read it from each block state to
     * pick the stage to draw.
     */
    public StateValueProvider<Integer> growState = new StateValueProvider<>(0);

    /**
     * Package-private so that subclasses in this package can read it in their own field
     * initializers.
     */
    PlantType plantType;

    {
        blockRender = new StrawRender();
        opacity = 0f;
        playerCollide = false;
        // Hitable even though the block has no player collision.
        hitable = true;
    }

    protected PlantGrowingBlock(PlantType plantType) {
        super(plantType.getGrowStages()[0].descriptor());
        this.plantType = plantType;
    }

    @Override
    public ISimulation createSimulation(Position position) {
        return new PlantGrowSimulation(this, position, plantType);
    }

    @Override
    public ItemType getDrop() {
        return plantType.getGrownDropItem();
    }

    public void changeGrowState(IWorld world, BlockProvider blockProvider, Position position, Integer state) {
        // The state must be modified before changeBlockInWorld, or the world would receive the old
        // stage. For example, passing state 1 stores 1 and then re-inserts the provider at the
        // position.
        growState.modify(blockProvider, value -> state);
        world.changeBlockInWorld(position, blockProvider);
    }

    public PlantType getPlantType() {
        return plantType;
    }

    @Override
    public boolean isVegetation() {
        return true;
    }
}
