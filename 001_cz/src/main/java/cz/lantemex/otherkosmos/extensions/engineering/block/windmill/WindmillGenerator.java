package cz.lantemex.otherkosmos.extensions.engineering.block.windmill;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.circuitsolver.IStepUpdate;
import cz.lantemex.otherkosmos.circuitsolver.components.VoltageSource;
import cz.lantemex.otherkosmos.extensions.energy.block.types.SimpleComponentBlock;
import cz.lantemex.otherkosmos.extensions.engineering.windmillHelpers.WindmillSimulationHelperSingleton;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelper;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelperBase;

/**
 * A windmill generator.
 */
public class WindmillGenerator extends SimpleComponentBlock implements IBehaviour {
	private final RegionDescriptor backBottomTexture;
	private final RegionDescriptor leftRightTexture;
	private final RegionDescriptor topTexture;
	private final RegionDescriptor frontTexture;

	private final BlockSideTexture textureBBUvs;
	private final BlockSideTexture textureLRUvs;
	private final BlockSideTexture textureTUvs;
	private final BlockSideTexture textureFUvs;
	
	private ComplexSimulationHelper complexSimulationHelper;
	private ISimulation sim; // lze to rešit i tak, aby tu nebyl??

	/**
	 * Creates the windmill generator with the appropriate textures.
	 */
	public WindmillGenerator() {
		opacity = 0.99f;

		backBottomTexture = Assets.Regions.WINDMILL_GENERATOR_BACK_BOTTOM.descriptor();
		topTexture = Assets.Regions.WINDMILL_GENERATOR_TOP.descriptor();
		frontTexture = Assets.Regions.WINDMILL_GENERATOR_FRONT.descriptor();
		leftRightTexture = Assets.Regions.WINDMILL_GENERATOR_LEFT_RIGHT.descriptor();

		textureBBUvs = new BlockSideTexture(backBottomTexture);
		textureTUvs = new BlockSideTexture(topTexture);
		textureFUvs = new BlockSideTexture(frontTexture);
		textureLRUvs = new BlockSideTexture(leftRightTexture);
		blockRender = new BlockRender();
		orientation = true;

		// Circuit terminal 0 sits on the front face and terminal 1 on the bottom face.
		terminalIndexes.put(Position.Direction.FRONT, new Integer[] { 0 });
		terminalIndexes.put(Position.Direction.BOTTOM, new Integer[] { 1 });
	}
	
	public ComplexSimulationHelper getComplexSimulationHelper() {
		
		// Created on first use.
		if(complexSimulationHelper == null)
			complexSimulationHelper = getComplexSimulationHelperBase();
		
		return complexSimulationHelper;
	}

	/**
	 * Will return an UV coordinates for the texture of the front side of the faced block.
	 * 
	 * @return An UV coordinates for the texture of the front side.
	 */
	@Override
	public BlockSideTexture getFrontSideTexture() {
		// The front face shows the back/bottom region and the back face the front region, so the
		// two are swapped against their names.
		return textureBBUvs;
	}

	/**
	 * Will return an UV coordinates for the texture of the back side of the faced block.
	 * 
	 * @return An UV coordinates for the texture of the back side.
	 */
	@Override
	public BlockSideTexture getBackSideTexture() {
		return textureFUvs;
	}

	/**
	 * Will return an UV coordinates for the texture of the left side of the faced block.
	 * 
	 * @return An UV coordinates for the texture of the left side.
	 */
	@Override
	public BlockSideTexture getLeftSideTexture() {
		return textureLRUvs;
	}

	/**
	 * Will return an UV coordinates for the texture of the right side of the faced block.
	 * 
	 * @return An UV coordinates for the texture of the right side.
	 */
	@Override
	public BlockSideTexture getRightSideTexture() {
		return textureLRUvs;
	}

	/**
	 * Will return an UV coordinates for the texture of the top side of the faced block.
	 * 
	 * @return An UV coordinates for the texture of the top side.
	 */
	@Override
	public BlockSideTexture getTopSideTexture() {
		return textureTUvs;
	}

	/**
	 * Will return an UV coordinates for the texture of the bottom side of the faced block.
	 * 
	 * @return An UV coordinates for the texture of the bottom side.
	 */
	@Override
	public BlockSideTexture getBottomSideTexture() {
		return textureBBUvs;
	}

	/**
	 * Will return a unique/representing texture for the HUD in standard terms.
	 * 
	 * @return A texture of the faced block.
	 */
	@Override
	public RegionDescriptor getHudTexture() {
		return topTexture;
	}
	
	@Override
	public final ISimulation createSimulation(Position position) {
		// The shared building is built only if it is missing. Then the stored simulation is
		// returned, or an empty one if none exists.
		getComplexSimulationHelper().buildComplexSimulationBuildingIfNotExist(position);
		sim = getComplexSimulationHelper().loadSimulationIfNotExistReturnEmptySimulation(position);
		return sim;
	}

	protected ComplexSimulationHelperBase getComplexSimulationHelperBase() {
		return WindmillSimulationHelperSingleton.getInstance();
	}

	@Override
	public Generator createComponent(WorldBlockProvider blockProvider) {
		Generator c = new Generator();
		// The component carries its block position as user data, so it can be matched back to its
		// block.
		c.setUserData(blockProvider.getPosition());
		return c;
	}
	
	public static class Generator extends VoltageSource implements IStepUpdate {
		
		private double time = 0.0;

		public Generator() {
		}

		public Generator(Generator generator) {
			super(generator);
			this.time = generator.time;
		}

		@Override
		public void update(double deltaT) {
			// Time advances at 1/60 of deltaT, so 60 s of deltaT add 1 unit.
			time += deltaT / 60.0;
			// The voltage swings between 3 and 7 around 5. One full cycle is 10 time units, which
			// is 600 s of deltaT; at time 2.5 the voltage is 7.
			this.setVoltage(Math.sin((time * Math.PI)/5.0) * 2.0 + 5.0);
		}
		
	}

}
