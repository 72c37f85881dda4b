/*
 * Defines an opaque silo block that shows DEFAULT_SILO_TOP on its top and bottom faces and
 * DEFAULT_SILO on its sides. It supplies a DefaultSiloSimulation per position. The constructor
 * wraps the two descriptors once in BlockSideTexture objects, and the getters hand back those same
 * instances. It casts no light and collides with the player.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.storages;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.DefaultSiloSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class DefaultSilo extends SameSideTextureBlock implements IBehaviour {

    protected RegionDescriptor hudIcon;
    /**
     * Field initializers run before the constructor body, so topTexture and sideTexture are
     * already set when the constructor wraps them.
     */
    private RegionDescriptor topTexture = Assets.Regions.DEFAULT_SILO_TOP.descriptor();
    private RegionDescriptor sideTexture = Assets.Regions.DEFAULT_SILO.descriptor();
    private BlockSideTexture textureUUvs;
    private BlockSideTexture textureSUvs;

    public DefaultSilo() {

        this.hudIcon = Assets.Regions.DEFAULT_SILO.descriptor();
        textureUUvs = new BlockSideTexture(topTexture);
        textureSUvs = new BlockSideTexture(sideTexture);
        this.blockRender = new BlockRender();
        this.lightSource = false;
        this.opacity = 1;
        this.playerCollide = true;
    }

    //get
    @Override
    public BlockSideTexture getSideTextureUvs() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureUUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureUUvs;
    }

    /**
     * Top and bottom return the same descriptor, so the silo looks identical from above and below.
     */
    @Override
    public RegionDescriptor getBottomTexture() {
        return topTexture;
    }

    @Override
    public RegionDescriptor getTopTexture() {
        return topTexture;
    }

    /**
     * Returns sideTexture rather than hudIcon, though both come from the DEFAULT_SILO region.
     */
    @Override
    public RegionDescriptor getHudTexture() {
        return sideTexture;
    }

    @Override
    public ISimulation createSimulation(Position position) {
        return new DefaultSiloSimulation(this,position,1);
    }
}
