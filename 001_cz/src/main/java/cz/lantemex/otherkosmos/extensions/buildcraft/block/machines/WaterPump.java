/*
 * Block type for a water pump. It is drawn by PumpRender, with DEFAULT_PUMP on all six faces and a
 * separate WATER_PUMP_HUD icon. Placing it creates a WaterPumpSimulation. Breaking it looks up the
 * simulation at that position and, if one is present, schedules a DestroyPumpMachineSimulation
 * that receives the running simulation, in the same way the drill head handles a break.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.machines;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.DestroyPumpMachineSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.WaterPumpSimulation;
import cz.lantemex.otherkosmos.inventory.Items.Tools.render.PumpRender;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Basic water pump
 */
public class WaterPump extends SingleTextureBlock implements IBehaviour {

    /** Top texture. */
    protected BlockSideTexture topTextureUVs;
    /** Side texture. */
    protected BlockSideTexture sideTextureUVs;
    /** HUD icon. */
    protected RegionDescriptor hudIcon;

    /**
     * Constructor.
     */
    public WaterPump() {
        super(Assets.Regions.DEFAULT_PUMP.descriptor());
        blockRender = new PumpRender();
        // The HUD uses its own region instead of the face texture, unlike the pump and drill
        // bodies.
        hudIcon = Assets.Regions.WATER_PUMP_HUD.descriptor();
        this.opacity = 0.0f;
        this.lightSource = false;
        this.playerCollide = true;
        // Top and side holders wrap the same region, so every face shows DEFAULT_PUMP.
        topTextureUVs = new BlockSideTexture(Assets.Regions.DEFAULT_PUMP.descriptor());
        sideTextureUVs = new BlockSideTexture(Assets.Regions.DEFAULT_PUMP.descriptor());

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
    public ISimulation createSimulation(Position pos) {
        // Each placed pump gets a new simulation bound to this block and the given position.
        return new WaterPumpSimulation(this, pos);
    }


    @Override
    public void onBreak(IWorld world, Position pos) {
        // The cast requires the simulation registered at pos to be a WaterPumpSimulation; any
        // other type there throws ClassCastException.
        WaterPumpSimulation simulation = (WaterPumpSimulation) world.getSimulationManager().getSimulation(pos);

        // A break with no registered simulation schedules nothing.
        if (simulation != null) {
            world.scheduleSimulation(pos, (position) -> {
                // The world is queried for the block class only when the scheduled factory runs.
                // The factory uses the captured pos rather than its own position argument.
                return new DestroyPumpMachineSimulation(world.getBlockAtWorldPosition(pos).getBlockClass(), pos, this, simulation);
            });
        }
    }
}
