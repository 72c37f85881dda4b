/*
 * Defines a turbine as a solid, orientable block. All of its faces reference the TURBINE atlas
 * region, kept in separate front, side and top/bottom fields. Each face getter returns one of
 * three UV objects built from those fields. Its behaviour is a TurbineSimulation created per
 * position.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.TurbineSimulation;

public class TurbineBlock extends Block implements IBehaviour {

    /**
     * The key is the canonical name of FurnaceBlock followed directly by the suffix, with no
     * separator. Any code that looks up this property must build exactly the same string.
     */
    public static final String PROPERTY_SPEED_OF_DECOMPOSITION_S = FurnaceBlock.class.getCanonicalName() + "PROPERTY_SPEED_OF_DECOMPOSITION_S";

    /**
     * The UV objects are built from these descriptors once, at construction. A subclass that
     * reassigns a descriptor later must also rebuild the matching UV field, or the faces keep the
     * old region.
     */
    protected RegionDescriptor frontTexture = Assets.Regions.TURBINE.descriptor();
    protected RegionDescriptor sideTexture = Assets.Regions.TURBINE.descriptor();
    protected RegionDescriptor topBottomTexture = Assets.Regions.TURBINE.descriptor();

    // textury atlasu bloku
    protected BlockSideTexture textureSUvs;
    protected BlockSideTexture textureUDUvs;
    /**
     * This is built in a field initializer, which works only because frontTexture is declared and
     * initialized above it.
     */
    protected BlockSideTexture textureFUvs = new BlockSideTexture(this.frontTexture);

    public TurbineBlock() {
        // These two are built in the constructor, after all field initializers have set the
        // descriptors.
        this.textureSUvs = new BlockSideTexture(this.sideTexture);
        this.textureUDUvs = new BlockSideTexture(this.topBottomTexture);
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 0.99f;
        playerCollide = true;
        // Only the front face has its own UV object; back, left and right share the side one.
        orientation = true;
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
        // The HUD shows the front face texture.
        return frontTexture;
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return this.textureFUvs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return this.textureSUvs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return this.textureSUvs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return this.textureSUvs;
    }

    @Override
    public ISimulation createSimulation(Position blockPosition) {
        // Each call creates a new turbine simulation for this block at the given position, passing
        // 2 as its third argument.
        return new TurbineSimulation(this, blockPosition, 2);
    }
}
