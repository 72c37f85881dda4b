/*
 * Base class for trunk blocks. It sets them up as opaque, solid and counted as vegetation, with a
 * weight property of 8 kg. Breaking any of them schedules a TreeCutSimulation at the broken
 * position. Subclasses supply the textures and the item dropped.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.DropDifferentBlock;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.types.TreeCutSimulation;

public abstract class WoodBlock extends SameSideTextureBlock implements DropDifferentBlock {

    protected WoodBlock() {
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 1.0f;
        playerCollide = true;
        // Subclass constructors run after this one, so they can add this key again with their own
        // value.
        addProperty("BLOCK WEIGHT KG", 8);
    }

    @Override
    public void onBreak(IWorld world, Position position) {
        // The base break handling runs first. The simulation then reads the block class at the
        // broken position when its factory runs.
        super.onBreak(world, position);

        world.scheduleSimulation(position, pos ->
                new TreeCutSimulation(
                        world.getBlockAtWorldPosition(position).getBlockClass(),
                        position,
                        this
                ));
    }

    @Override
    public void place(IWorld world, Position position, byte orientationState) {
        super.place(world, position, orientationState);
    }

    @Override
    public boolean isVegetation() {
        return true;
    }
}
