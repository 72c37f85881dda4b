/*
 * Defines a torch. It is drawn with the flower render, is fully transparent and walk-through, and
 * is a light source at intensity 15. Its behaviour is a FireSimulation created for its position.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.render.FlowerRender;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.FireSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class TorchBlock extends SingleTextureBlock implements IBehaviour {

    public TorchBlock() {
        super(Assets.Regions.TORCH.descriptor());
        blockRender = new FlowerRender();
        opacity = 0f;
        playerCollide = false;
        lightSource = true;
        lightSourceIntenzity = 15;
    }

    @Override
    public ISimulation createSimulation(Position blockPosition) {
        // Each call creates a new fire simulation for this block at the given position.
        return new FireSimulation(this, blockPosition);
    }
}
