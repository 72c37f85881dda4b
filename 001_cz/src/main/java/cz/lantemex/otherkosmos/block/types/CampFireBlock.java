/*
 * Camp fire block drawn through ConditionalStrawRender, which switches to a wrapper that shows the
 * fire side texture on the front when fireState is true in a non-null block state. It is
 * transparent, not collidable and a light source, and it creates a FireSimulation for its
 * position. changeFireState writes a new fire flag into the block provider and stores that
 * provider back into the world.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.ConditionalStrawRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.FireSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class CampFireBlock extends SingleTextureBlock implements IBehaviour {

    /**
     * Declared before textureSUvs, which is built from it during field initialization.
     */
    protected RegionDescriptor sideTexture = Assets.Regions.CAMP_FIRE_SIDE.descriptor();

    protected BlockSideTexture textureSUvs = new BlockSideTexture(sideTexture);

    public StateValueProvider<Boolean> fireState = new StateValueProvider<>(false);

    public CampFireBlock() {
        super(Assets.Regions.CAMP_WOOD.descriptor());

        // Field initializers have run once super returns, so fireState and textureSUvs are already
        // set here; the predicate reads fireState on each evaluation.
        super.blockRender = new ConditionalStrawRender(
                blockState -> blockState!=null && fireState.get(blockState),
                new BaseBlockWrapper(this){
                    @Override
                    public BlockSideTexture getFrontSideTexture() {
                        return textureSUvs;
                    }
                }
        );
        super.opacity = 0f;
        super.playerCollide = false;
        super.lightSource = true;
    }

    @Override
    public ISimulation createSimulation(Position position) {
        return new FireSimulation(this, position);
    }

    /**
     * Overrides the top face with the fire side region.
     */
    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureSUvs;
    }

    public void changeFireState(IWorld world, BlockProvider blockProvider, Position position, boolean state){
        fireState.modify(blockProvider, value -> state);
        world.changeBlockInWorld(position, blockProvider);
    }
}
