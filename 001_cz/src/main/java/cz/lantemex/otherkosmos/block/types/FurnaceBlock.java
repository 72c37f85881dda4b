/*
 * Furnace block that faces a direction and creates a FurnaceSimulation for its position. The front
 * face switches to a fire texture when the block's fire state is true. The constructor wraps the
 * four texture regions once and installs a ConditionalRender that reads fireState from each block
 * state. changeFireState writes a new value into a BlockProvider and hands that provider back to
 * the world. Property keys begin with this class's canonical name, so other block types such as
 * IronBlock can attach furnace values under the same keys.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.ConditionalRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.FurnaceSimulation;

public class FurnaceBlock extends Block implements IBehaviour {
    /**
     * Each key is the canonical class name plus a suffix, so the key is unique to this class even
     * when another class uses the same suffix.
     */
    public static final String PROPERTY_HEAT_J = FurnaceBlock.class.getCanonicalName() + "_HEAT_J";
    public static final String PROPERTY_SPEED_OF_BURRNING_S = FurnaceBlock.class.getCanonicalName()+ "_SPEED_OF_BURRNING_S";
    public static final String PROPERTY_COMBUSTION_TEMPERATURE_C = FurnaceBlock.class.getCanonicalName()+ "_COMBUSTION_TEMPERATURE_C";
    public static final String PROPERTY_BASE_INSULATION =FurnaceBlock.class.getCanonicalName()+ "_INSULATED";
    public static final String PROPERTY_EFFICIENCY =  FurnaceBlock.class.getCanonicalName()+ "_EFFICIENCY";

    protected RegionDescriptor frontTexture ;
    protected RegionDescriptor frontTextureFire ;
    protected RegionDescriptor sideTexture;
    protected RegionDescriptor topBottomTexture;

    protected BlockSideTexture textureSUvs;
    protected BlockSideTexture textureUDUvs;
    protected BlockSideTexture textureFUvs;
    protected BlockSideTexture textureFUvsFire;

    /**
     * Boolean flag that lives in each block's state rather than in this object, and it defaults to
     * false; get and modify take the state or provider they act on.
     */
    public StateValueProvider<Boolean> fireState = new StateValueProvider<>(false);

    public FurnaceBlock() {
        super();
        frontTexture= Assets.Regions.FURNACE_FRONT.descriptor();
        frontTextureFire= Assets.Regions.FURNACE_FRONT_FIRE.descriptor();
        sideTexture= Assets.Regions.FURNACE_SIDE.descriptor();
        topBottomTexture= Assets.Regions.FURNACE_UPDOWN.descriptor();

        textureFUvs = new BlockSideTexture(frontTexture);
        textureFUvsFire = new BlockSideTexture(frontTextureFire);
        textureSUvs = new BlockSideTexture(sideTexture);
        textureUDUvs = new BlockSideTexture(topBottomTexture);

        // The null check keeps fireState.get from being called without a state. When the predicate
        // holds, the wrapper is used, and it overrides only the front face to show the fire
        // texture.
        this.blockRender=new ConditionalRender((blockState) ->{
            return blockState != null && this.fireState.get(blockState);
        }, new BaseBlockWrapper(this) {
            @Override
            public BlockSideTexture getFrontSideTexture() {
                return textureFUvsFire;
            }
        });

        this.lightSource=false;
        this.opacity=0.99f;
        this.playerCollide=true;
        this.orientation=true;

        // Default insulation of 0.7 and efficiency of 0.8, which reach the FurnaceSimulation
        // through getProperties in createSimulation.
        addProperty(PROPERTY_BASE_INSULATION,0.7);
        addProperty(PROPERTY_EFFICIENCY,0.8);
    }

    /**
     * First sets the fire flag in the provider's state. Then it passes the changed provider to
     * changeBlockInWorld so the block at position carries the new value.
     */
    public void changeFireState(IWorld world, BlockProvider blockProvider,Position position, boolean state){
        fireState.modify(blockProvider,(f)-> state);
        world.changeBlockInWorld(position,blockProvider);
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureUDUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureUDUvs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return frontTexture;
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return textureFUvs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return textureSUvs;
    }
    @Override
    public ISimulation createSimulation(Position position) {
        // Passes this block, the position, a fixed 2 and the block's property map, including the
        // defaults set in the constructor.
        return new FurnaceSimulation(this,position, 2, getProperties());
    }
}
