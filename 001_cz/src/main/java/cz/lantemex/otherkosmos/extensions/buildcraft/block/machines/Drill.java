/*
 * Block type for the drill head. It is drawn by DrillRender, with the DRILL region on the four
 * side faces and DEFAULT_PUMP on top and bottom, and DRILL_DEFAULT as its HUD icon. Placing it
 * creates a DrillSimulation. Breaking it looks up the simulation at that position and, when one
 * exists, schedules a DestroyDrillMachineSimulation that is given the running simulation.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.machines;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.DestroyDrillMachineSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.DrillSimulation;
import cz.lantemex.otherkosmos.inventory.Items.Tools.render.DrillRender;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Basic drill
 */
public class Drill extends SingleTextureBlock implements IBehaviour {
    /** Top texture. */
    protected BlockSideTexture topTextureUVs;
    /** Side texture. */
    protected BlockSideTexture sideTextureUVs;
    /** HUD icon. */
    protected RegionDescriptor hudIcon;
    /** Decides if this block will create a machine. */
    protected boolean createMachine;

    /**
     * Constructor.
     */
    public Drill() {
        // DRILL is also the base single-texture region, and the side getters below return UVs
        // built from that same region.
        super(Assets.Regions.DRILL.descriptor());
        blockRender = new DrillRender();
        hudIcon = Assets.Regions.DRILL_DEFAULT.descriptor();
        this.opacity = 0.0f;
        this.lightSource = false;
        this.playerCollide = true;
        // Top and bottom use DEFAULT_PUMP UVs instead of the DRILL region passed to the base
        // class.
        topTextureUVs = new BlockSideTexture(Assets.Regions.DEFAULT_PUMP.descriptor());
        sideTextureUVs = new BlockSideTexture(Assets.Regions.DRILL.descriptor());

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
        // The third argument, 1, is passed to DrillSimulation unchanged.
        return new DrillSimulation(this, pos,1);
    }


    @Override
    public void onBreak(IWorld world, Position pos) {
        // The cast assumes that whatever is registered at pos is a DrillSimulation; any other
        // simulation type there would throw ClassCastException.
        DrillSimulation simulation = (DrillSimulation) world.getSimulationManager().getSimulation(pos);

        // With no simulation registered at pos, nothing is scheduled.
        if (simulation != null) {
            world.scheduleSimulation(pos, (position) -> {
                // The block class is read from the world when the factory runs, not when onBreak
                // is called. The factory ignores its position argument and uses the captured pos.
                return new DestroyDrillMachineSimulation(world.getBlockAtWorldPosition(pos).getBlockClass(), pos, this, simulation);
            });
        }
    }
}
