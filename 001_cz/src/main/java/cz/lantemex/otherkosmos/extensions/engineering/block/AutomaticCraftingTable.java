/*
 * Defines the automatic crafting table block. The top face has its own texture, the other five
 * faces share the side texture, and the top texture also serves as the HUD icon. Each position
 * gets its own AutomaticCraftingTableSimulation through createSimulation.
 */
package cz.lantemex.otherkosmos.extensions.engineering.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.extensions.engineering.simulation.AutomaticCraftingTableSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class AutomaticCraftingTable extends Block implements IBehaviour {

    /**
     * Field initializers run before the constructor body, so these descriptors are already set
     * when the constructor wraps them.
     */
    private final RegionDescriptor topTexture = Assets.Regions.AUTOMATIC_CRAFTING_TOP.descriptor();
    private final RegionDescriptor sideTexture = Assets.Regions.AUTOMATIC_CRAFTING_SIDE.descriptor();

    public AutomaticCraftingTable() {
        super();

        topTextureUvs = new BlockSideTexture(topTexture);
        textureSUvs = new BlockSideTexture(sideTexture);

        blockRender = new BlockRender();
    }

    /**
     * These are declared after the constructor but are final, so the constructor must assign each
     * one exactly once.
     */
    private final BlockSideTexture topTextureUvs;
    private final BlockSideTexture textureSUvs;

    @Override
    public BlockSideTexture getFrontSideTexture() { return textureSUvs; }

    @Override
    public BlockSideTexture getBackSideTexture() { return textureSUvs; }

    @Override
    public BlockSideTexture getLeftSideTexture() { return textureSUvs; }

    @Override
    public BlockSideTexture getRightSideTexture() { return textureSUvs; }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return topTextureUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() { return textureSUvs; }

    @Override
    public RegionDescriptor getHudTexture() { return topTexture; }

    @Override
    public ISimulation createSimulation(Position position) {
        // Every call builds a new simulation, so no two positions share one; the numeric and
        // boolean arguments are the same for all tables.
        return new AutomaticCraftingTableSimulation(this, position, 9, 25, false);
    }
}
