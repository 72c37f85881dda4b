/*
 * Defines a drill storage block whose simulation is a DrillStorageSimulation and whose breaking is
 * handed to a scheduled DestroyDrillMachineSimulation. The superclass is given the SORTER region,
 * but every face getter returns a DEFAULT_PUMP wrapper instead. The four sides share one
 * BlockSideTexture, and top and bottom share another. The HUD also shows DEFAULT_PUMP.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.storages;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.DestroyDrillMachineSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.DrillStorageSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class DrillStorage extends SingleTextureBlock implements IBehaviour {

    protected RegionDescriptor hudIcon;
    protected BlockSideTexture topTextureUVs;
    protected BlockSideTexture sideTextureUVs;


        /**
         * Opacity 0, no light source and player collision are set on inherited fields. The two
         * BlockSideTexture objects are created once here and reused by every face getter.
         */
        public DrillStorage() {
            super( Assets.Regions.SORTER.descriptor() );
            this.blockRender = new BlockRender();
            this.hudIcon = Assets.Regions.DEFAULT_PUMP.descriptor();
            this.opacity = 0;
            this.lightSource = false;
            this.playerCollide = true;
            topTextureUVs = new BlockSideTexture( Assets.Regions.DEFAULT_PUMP.descriptor() );
            sideTextureUVs = new BlockSideTexture( Assets.Regions.DEFAULT_PUMP.descriptor() );
        }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return topTextureUVs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return topTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return hudIcon;
    }

    @Override
    public ISimulation createSimulation( Position position ) {
        return new DrillStorageSimulation(this,position,1);
    }

    @Override
    public void onBreak ( IWorld world, Position position ) {

        // super.onBreak is not called; a factory is scheduled at this position instead. The
        // factory ignores its pos argument and uses the captured position. It looks up the block's
        // class only when the scheduler invokes it, not at the moment onBreak runs.
        world.scheduleSimulation ( position,pos -> new DestroyDrillMachineSimulation ( world.getBlockAtWorldPosition ( position ).getBlockClass (), position,this ) );
    }

}
