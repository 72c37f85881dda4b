/*
 * The top cell of a three-cell windmill sail column, placed by the base WindSail after the middle.
 * Its place stores the orientation, builds the state with onPlaced, schedules a simulation at the
 * cell and writes the block into the world. Breaking it reads its own cell's orientation and
 * converts it to an up direction. It clears itself, then the middle one cell against that
 * direction, then the base two cells against it. Each simulation is removed before its cell
 * becomes air. It drops the base sail's item.
 */
package cz.lantemex.otherkosmos.extensions.engineering.block.windmill;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.DropDifferentBlock;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.tinkering.ComplexBlockWithIBehaviorBase;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.extensions.engineering.windmillHelpers.WindmillSimulationHelperSingleton;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelperBase;

public class WindSailTop extends ComplexBlockWithIBehaviorBase implements DropDifferentBlock {

	/**
	 * The last orientation given to place on this instance; onBreak reads the cell's state
	 * instead.
	 */
	private byte ori;
	
	@Override
	protected void buildBaseProperties() {
		
		// Fully transparent, like the middle part and unlike the base at 0.99.
		opacity = 0.0f;
		orientation = true;

		upright = false;
		
		topBottomTexture = Assets.Regions.WINDMILL_SAIL_TOP.descriptor();
		sideTexture = Assets.Regions.WOOD_OAK_SIDE.descriptor();
		
		textureFUvs = new BlockSideTexture(topBottomTexture);
		textureSUvs = new BlockSideTexture(sideTexture);

		blockRender = new BlockRender(1.0f, 1.0f, 0.1f, true);
	}

	@Override
	public BlockSideTexture getFrontSideTexture() {
		return textureFUvs;
	}

	@Override
	public BlockSideTexture getBackSideTexture() {
		return textureFUvs;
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
		return textureSUvs;
	}

	@Override
	public BlockSideTexture getBottomSideTexture() {
		return textureSUvs;
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return topBottomTexture;
	}
	
	@Override
	protected ComplexSimulationHelperBase getComplexSimulationHelper() {
		return WindmillSimulationHelperSingleton.getInstance();
	}

	@Override
	public void place(IWorld world, Position position, byte orientationState) {

		// The orientation goes into the placed state, where onBreak reads it to walk back down to
		// the middle and base parts.
		ori = orientationState; // TODO - uložit jakýmkoliv jiným způsobem, toto je zlé
		BlockProvider bp = onPlaced(world, position, ori);
		world.scheduleSimulation(position, bp);
		world.changeBlockInWorld(position, bp);
	}
	
	@Override
	public void onBreak(IWorld p_world, Position p_position) {

		BlockProvider blockProv = new BlockProvider(this);
		if (hasOrientation()) {
			// Read from the world state at this cell, so each sail's own orientation decides the
			// walk even when the instance has placed others since.
			Position.Direction d = Position.getUpDirectionFromOrientation(getOrientationState().get(p_world.getBlockAtWorldPosition(p_position)));

			p_world.removeSimulation(p_position, blockProv);
			blockProv.changeBlockClass(AirBlock.class);
			
			blockProv.setAsChanged(); // TODO refactoring, toto hodit pryč.
			p_world.changeBlockInWorldConcurrently(p_position, blockProv);
			
			// Spodní blok
			Position pos = p_position.getAroundSpecificBlockPosition(d.getOpposite());
			// The shared provider takes the middle part's class, so removeSimulation at that cell
			// is asked with it; it then becomes air for the concurrent write.
			blockProv.changeBlockClass(WindSailMiddle.class);
			p_world.removeSimulation(pos, blockProv);
			blockProv.changeBlockClass(AirBlock.class);
			
			blockProv.setAsChanged(); // TODO refactoring, toto hodit pryč.
			p_world.changeBlockInWorldConcurrently(pos, blockProv);
			
			// Nejspodnější blok
			pos = pos.getAroundSpecificBlockPosition(d.getOpposite());
			blockProv.changeBlockClass(WindSail.class);
			p_world.removeSimulation(pos, blockProv);
			blockProv.changeBlockClass(AirBlock.class);
			blockProv.setAsChanged(); // TODO refactoring, toto hodit pryč.
			p_world.changeBlockInWorldConcurrently(pos, blockProv);
			
			
		}
	}

	@Override
	public ItemType getDrop() {
		// Breaking the top yields the base sail's item.
		return BlockAndItemRegister.getInstance().getItemByBlock(WindSail.class);
	}

}
