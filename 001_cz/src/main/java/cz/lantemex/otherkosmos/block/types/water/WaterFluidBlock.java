/*
 * Abstract base for water blocks that differ only in their fixed level; it sets the shared water
 * texture, renderer and flags, and gives each placed block a fluid simulation configured with the
 * level limits.
 */
package cz.lantemex.otherkosmos.block.types.water;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.render.WaterRender;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.FluidSimulation;

public abstract class WaterFluidBlock extends SingleTextureBlock implements IBehaviour {

    /**
     * Levels run from 1 to 5, and each subclass returns one fixed value in that range from
     * getLevel.
     */
    public static final int MIN_SPREADING_LEVEL = 1;
    public static final int MIN_LEVEL = 1;
    public static final int MAX_LEVEL = 5;

    protected WaterFluidBlock() {
        super(Assets.Regions.WATER.descriptor());
        blockRender = new WaterRender();
        opacity = 0.9f;
        playerCollide = false;
        stateless = true;
        hitable = true;
        holdable = true;
    }

    public abstract int getLevel();

    @Override
    public ISimulation createSimulation(Position position) {
        // Builds a fresh simulation for this block at the given position on every call, passing
        // both minimum limits through the chained setters.
        return new FluidSimulation(this, position)
                .minLevel(MIN_LEVEL)
                .minSpreadingLevel(MIN_SPREADING_LEVEL);
    }

    @Override
    public Color getColorOnMap() {
        return Color.BLUE;
    }

    @Override
    public boolean isFluid() {
        return true;
    }

}
