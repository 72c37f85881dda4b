/*
 * Block type for a belt. PAS_UP is the top region and PAS_SIDE is used for both the sides and the
 * bottom. It draws with a plain BlockRender, has opacity 1.0f, and collides with the player. Its
 * region getters and HUD texture return descriptors, while its three UV getters return null.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.machines;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class BeltMachine extends SameSideTextureBlock implements IBehaviour {

    /** Top texture. */
    private final RegionDescriptor topTexture;
    /** Side texture. */
    private final RegionDescriptor sideTexture;
    /** Texture as UV offsets from top. */
    private final BlockSideTexture textureUUvs;
    /** Texture as UV offsets from side. */
    private final BlockSideTexture textureSUvs;
    /** Bottom texture. */
    private final RegionDescriptor bottomTexture = Assets.Regions.PAS_SIDE.descriptor();
    /** Texture as UV offsets from bottom. */
    private final BlockSideTexture textureBUvs;

    /**
     * topTexture and sideTexture are assigned here, but bottomTexture is set by its field
     * initializer, which runs before this body, so textureBUvs can be built from it first.
     */
    public BeltMachine(){
        topTexture = Assets.Regions.PAS_UP.descriptor();
        sideTexture = Assets.Regions.PAS_SIDE.descriptor();

        textureBUvs = new BlockSideTexture(bottomTexture);
        textureUUvs = new BlockSideTexture(topTexture);
        textureSUvs = new BlockSideTexture(sideTexture);

        blockRender = new BlockRender();
        this.lightSource = false;
        // Full opacity, unlike the other blocks shown here, which set 0.0f.
        this.opacity = 1.0f;
        this.playerCollide = true;
    }

    /**
     * Callers of the UV getters must handle null for the side, top and bottom faces of this block.
     */
    @Override
    public BlockSideTexture getSideTextureUvs() {
        return null;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return null;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return null;
    }

    @Override
    public RegionDescriptor getBottomTexture() {
        return bottomTexture;
    }

    @Override
    public RegionDescriptor getTopTexture() {
        return topTexture;
    }

    /**
     * A placed belt has no simulation; callers receive null for any position.
     */
    @Override
    public ISimulation createSimulation(Position pos) {
        return null;
    }

    /**
     * The HUD uses the PAS_SIDE region.
     */
    @Override
    public RegionDescriptor getHudTexture() {
        return sideTexture;
    }
}
