/*
 * Cactus block with CACTUS_T on its top and bottom and CACTUS_SV on its sides and HUD icon,
 * counted as vegetation. It registers green dye as its grind result for the mechanical grinder.
 * Breaking it schedules a TreeCutSimulation at the broken position.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.extensions.engineering.block.MechanicalGrinder;
import cz.lantemex.otherkosmos.extensions.engineering.items.Dye;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.types.TreeCutSimulation;

public class CactusVBlock extends SameSideTextureBlock {

    private final RegionDescriptor sideTexture;

    private final RegionDescriptor topTexture;

    /**
     * Same region as topTexture, but wrapped in its own BlockSideTexture for the bottom face.
     */
    private final RegionDescriptor bottomTexture = Assets.Regions.CACTUS_T.descriptor();

    private final BlockSideTexture textureUUvs;

    private final BlockSideTexture textureBUvs;

    private final BlockSideTexture textureSUvs;

    public CactusVBlock() {
        topTexture = Assets.Regions.CACTUS_T.descriptor();
        sideTexture = Assets.Regions.CACTUS_SV.descriptor();
        textureBUvs = new BlockSideTexture(bottomTexture);
        textureUUvs = new BlockSideTexture(topTexture);
        textureSUvs = new BlockSideTexture(sideTexture);

        super.blockRender = new BlockRender();
        super.lightSource = false;
        super.opacity = 1f;
        super.playerCollide = true;
        // Maps the grinder's property key to the Dye.Green class, not to an instance.
        super.addProperty(MechanicalGrinder.PROPERTY_GRIND, Dye.Green.class);
    }

    @Override
    public BlockSideTexture getSideTextureUvs() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return this.textureUUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return this.textureBUvs;
    }

    @Override
    public RegionDescriptor getBottomTexture() {
        return bottomTexture;
    }

    @Override
    public RegionDescriptor getTopTexture() {
        return topTexture;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return sideTexture;
    }

    /**
     * Only delegates to the parent placement.
     */
    @Override
    public void place(IWorld world, Position position, byte orientationState) {
        super.place(world, position, orientationState);
    }

    /**
     * Parent break handling runs first. The factory ignores its pos argument and uses the captured
     * position. It reads the block class at that position when the scheduler invokes it, not when
     * onBreak runs, so it sees the cell after super.onBreak.
     */
    @Override
    public void onBreak(IWorld world, Position position) {
        super.onBreak(world,position);

        world.scheduleSimulation(position, (pos)->
            new TreeCutSimulation(world.getBlockAtWorldPosition(position).getBlockClass(), position, this)
        );
    }

    @Override
    public boolean isVegetation(){
        return true;
    }
}
