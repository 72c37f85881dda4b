/*
 * A grinder block that renders shorter than a full cube and drives a MechanicalGrinderSimulation.
 * The top face shows its top region and the other five faces show its side region. The simulation
 * manager calls createSimulation with the block's position. An interaction later looks up that
 * simulation by the same position and class and advances it one step.
 */
package cz.lantemex.otherkosmos.extensions.engineering.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.extensions.engineering.simulation.MechanicalGrinderSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * A grinder block.
 */
public class MechanicalGrinder extends Block implements IBehaviour {
	
	/**
	 * The property key is built from the class's canonical name plus a suffix, so moving or
	 * renaming the class changes the key passed to each simulation.
	 */
	public static final String PROPERTY_GRIND = MechanicalGrinder.class.getCanonicalName() + "_GRIND";
	
	private final RegionDescriptor topTexture;
	private final RegionDescriptor sideTexture;

	private final BlockSideTexture textureTUvs;
	private final BlockSideTexture textureSUvs;

	/**
	 * Creates the grinder block with the associated textures.
	 */
	public MechanicalGrinder() {
		topTexture = Assets.Regions.GRINDER_TOP.descriptor();
		sideTexture = Assets.Regions.GRINDER_SIDE.descriptor();

		textureSUvs = new BlockSideTexture(sideTexture);
		textureTUvs = new BlockSideTexture(topTexture);
		// A render height of 0.8 is the only shape change; width and depth are left at
		// BlockRender's own values.
		blockRender = new BlockRender().height(0.8f);
	}

	@Override
	public BlockSideTexture getFrontSideTexture() {
		return textureSUvs;
	}
	
	@Override
	public BlockSideTexture getBackSideTexture() {
		return textureSUvs;
	}
	
	@Override
	public BlockSideTexture getLeftSideTexture() {
		return textureSUvs;
	}
	
	@Override
	public BlockSideTexture getRightSideTexture() {
		return textureSUvs;
	}

	@Override
	public BlockSideTexture getTopSideTexture() {
		return textureTUvs;
	}

	@Override
	public BlockSideTexture getBottomSideTexture() {
		// The bottom reuses the side texture; only the top face uses the top region.
		return textureSUvs;
	}
	
	@Override
	public RegionDescriptor getHudTexture() {
		return topTexture;
	}

	@Override
	public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
		
		// Steps the simulation of this block, not the one made last for any grinder; this throws
		// when none runs there.
		world.getSimulationManager().getSimulation(position, MechanicalGrinderSimulation.class).step();
	}

	@Override
	public ISimulation createSimulation(Position position) {
		return new MechanicalGrinderSimulation(this, position, 2, PROPERTY_GRIND);
	}

}
