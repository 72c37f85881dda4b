/*
 * Defines water as a stateful fluid block. It is drawn with the water render at half opacity, is
 * walk-through, hittable and holdable, and is tagged with the Fluid material type. Each block
 * carries a fluid level, and its behaviour is a FluidSimulation created per position.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.render.WaterRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.FluidSimulation;

public class WaterBlock extends SingleTextureBlock implements IBehaviour {
    /**
     * New water starts at MAX_LEVEL 5. MIN_LEVEL and MIN_SPREADING_LEVEL are both 1 here.
     */
    public static final int MAX_LEVEL = 5;
    public static final int MIN_SPREADING_LEVEL = 1;
    public static final int MIN_LEVEL = 1;

    /**
     * Defaults to MAX_LEVEL, so water without a stored level reads as full.
     */
    public StateValueProvider<Integer /*fluid level*/> fluidLevelState = new StateValueProvider<>(MAX_LEVEL);

    public WaterBlock() {
        super(Assets.Regions.WATER.descriptor());
        blockRender = new WaterRender();
        opacity = 0.5f;
        playerCollide = false;
        // Marked stateful because the fluid level is kept per block.
        stateless = false;
        hitable = true;
        holdable = true;
        addProperty("MATERIAL_TYPE", Block.MaterialType.Fluid);
    }

    @Override
    public ISimulation createSimulation(Position blockPosition) {
        return new FluidSimulation(this, blockPosition);
    }

    @Override
    public boolean isFluid() {
        return true;
    }
}
