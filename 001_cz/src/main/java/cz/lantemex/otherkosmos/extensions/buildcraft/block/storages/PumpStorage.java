/*
 * Defines a pump storage block laid out like DefaultSilo: DEFAULT_SILO_TOP on the top and bottom,
 * and PUMP_MACHINE_SILO on the sides and HUD. One BlockSideTexture wrapper per texture is built in
 * the constructor and reused by the getters. Each position gets a PumpStorageSimulation. Breaking
 * the block schedules a DestroyPumpMachineSimulation in place of the inherited break handling.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.storages;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.DestroyPumpMachineSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.PumpStorageSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class PumpStorage extends SameSideTextureBlock implements IBehaviour {

    protected RegionDescriptor hudIcon;
    /**
     * These initializers run before the constructor body, so both descriptors exist by the time
     * the constructor wraps them.
     */
    private RegionDescriptor topTexture = Assets.Regions.DEFAULT_SILO_TOP.descriptor();
    private RegionDescriptor sideTexture = Assets.Regions.PUMP_MACHINE_SILO.descriptor();
    private BlockSideTexture textureUUvs;
    private BlockSideTexture textureSUvs;


    public PumpStorage() {

        this.hudIcon = Assets.Regions.PUMP_MACHINE_SILO.descriptor();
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

    @Override
    public RegionDescriptor getBottomTexture() {
        return topTexture;
    }

    @Override
    public RegionDescriptor getTopTexture() {
        return topTexture;
    }

    /**
     * Returns sideTexture rather than hudIcon; both come from PUMP_MACHINE_SILO.
     */
    @Override
    public RegionDescriptor getHudTexture() {
        return sideTexture;
    }

    @Override
    public ISimulation createSimulation(Position position) {
        return new PumpStorageSimulation(this,position,1);
    }

    @Override
    public void onBreak ( IWorld world, Position position ) {

        // The scheduled factory ignores its pos parameter and reuses the captured position. It
        // calls getBlockAtWorldPosition only when the scheduler runs it, so the lookup reflects
        // the world at that time rather than at break time.
        world.scheduleSimulation ( position,pos -> new DestroyPumpMachineSimulation( world.getBlockAtWorldPosition ( position ).getBlockClass (), position,this ) );
    }
}
