/*
 * Holdable grass-textured block that also acts as a behaviour. When asked for a simulation, it
 * returns a block generator tied to itself and the given position, with the level-5 water block
 * fetched from the shared register as its second block.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel5;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.BlockGeneratorSimulation;

public class EarthBlock extends SingleTextureBlock implements IBehaviour {

	public EarthBlock() {
		super(Assets.Regions.GRASS_B.descriptor());
		this.holdable = true;
	}

	@Override
	public ISimulation createSimulation(final Position position) {
		// Passes the constants 3 and 5000 along with the water block looked up by class in the
		// shared register; a new simulation is built on every call.
		return new BlockGeneratorSimulation(this, 3, position, BlockAndItemRegister.getInstance().getBlockByClass(WaterFluidBlockLevel5.class), 5000l);
	}

}
