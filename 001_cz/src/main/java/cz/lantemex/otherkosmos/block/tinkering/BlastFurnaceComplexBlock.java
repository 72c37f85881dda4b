/*
 * Blast furnace front block whose front face switches to a fire texture while its boolean action
 * state is true. The base constructor calls buildBlockRender before buildBaseProperties, and this
 * class's field initializers only run after both. The render predicate and the wrapper therefore
 * read actionState and the action textures at draw time instead of capturing them when built.
 * changeStateIfNeeded writes a new state into the block provider and pushes that provider back
 * into the world.
 */
package cz.lantemex.otherkosmos.block.tinkering;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.render.ConditionalRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.tinkering.simulation.util.BlastFurnaceComplexSimulationHelperSingleton;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelperBase;

public class BlastFurnaceComplexBlock extends ComplexBlockWithIBehaviorBase {
    // Define the state value with default value false
    public StateValueProvider<Boolean> actionState = new StateValueProvider<>(false);

    /**
     * Assigned in buildBaseProperties, which runs inside the base constructor; because this field
     * has no initializer, that assignment is not overwritten afterwards.
     */
    protected RegionDescriptor frontTextureAction;

    protected BlockSideTexture textureFUvsAction;

    @Override
    protected void buildBaseProperties() {
        super.frontTexture = Assets.Regions.BLAST_FURNACE_FRONT.descriptor();
        super.sideTexture = Assets.Regions.BLAST_FURNACE_BRICK.descriptor();
        super.topBottomTexture = Assets.Regions.BLAST_FURNACE_BRICK.descriptor();

        super.textureFUvs = new BlockSideTexture(frontTexture);
        super.textureSUvs = new BlockSideTexture(sideTexture);
        super.textureUDUvs = new BlockSideTexture(topBottomTexture);

        // texture for the active state
        frontTextureAction = Assets.Regions.BLAST_FURNACE_FRONT_FIRE.descriptor();
        textureFUvsAction = new BlockSideTexture(frontTextureAction);
    }

    /**
     * A null block state or a false action state falls back to the default rendering; only a true
     * state swaps the front face and the HUD icon to the fire texture.
     */
    @Override
    protected BlockRender buildBlockRender() {
        return new ConditionalRender(
                blockState -> blockState != null && actionState.get(blockState),
                new BaseBlockWrapper(this) {

                    @Override
                    public BlockSideTexture getFrontSideTexture() {
                        return textureFUvsAction;
                    }

                    @Override
                    public RegionDescriptor getHudTexture() {
                        return frontTextureAction;
                    }
                }
        );
    }

    @Override
    public void changeStateIfNeeded(IWorld world, BlockProvider bp, Position position, Object state) {
        // The cast throws ClassCastException when state is not a Boolean.
        actionState.modify(bp, value-> (Boolean) state);
        world.changeBlockInWorld(position, bp);
    }

    @Override
    protected ComplexSimulationHelperBase getComplexSimulationHelper() {
        return BlastFurnaceComplexSimulationHelperSingleton.getInstance();
    }

}
