package cz.lantemex.otherkosmos.extensions.engineering.block.windmill;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.tinkering.ComplexBlockWithIBehaviorBase;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.extensions.engineering.windmillHelpers.WindmillSimulationHelperSingleton;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelperBase;

public class WindSail extends ComplexBlockWithIBehaviorBase {
	/**
	 * The orientation of the sail built last, shared by every use of this block instance; onBreak
	 * reads the broken cell's own stored orientation instead.
	 */
	private byte ori;
	
	@Override
	protected void buildBaseProperties() {
		
		// Drawn almost fully opaque, while the middle and top parts use 0.
		opacity = 0.99f;
		orientation = true;

		upright = false;
		
		topBottomTexture = Assets.Regions.WINDMILL_SAIL_TOP.descriptor();
		sideTexture = Assets.Regions.WOOD_OAK_SIDE.descriptor();

		textureFUvs = new BlockSideTexture(topBottomTexture);
		textureSUvs = new BlockSideTexture(sideTexture);

		// A thin panel 0.1 blocks deep; the two large faces carry the sail texture.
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
	public void place(IWorld world, Position position, byte orientationState) {
		
		Position.Direction d = Position.getUpDirectionFromOrientation(orientationState);
		// A right or left up direction is flipped to its opposite, and the orientation byte is set
		// to match, 24 for left and 16 for right. The sail then grows the other way.
		if (d == Position.Direction.RIGHT) {
			// Otočit Orientaci sails by neměl mít žádný efekt
			d = Position.Direction.LEFT;
			orientationState = 24;
		}
		else if (d == Position.Direction.LEFT) {
			d = Position.Direction.RIGHT;
			orientationState = 16;
		}
		
		// Nothing is placed unless both cells along d are hollow. Otherwise the call does nothing,
		// and ori keeps the orientation of the sail built last.
		if(checkForSpaceToPlace(world, position, d)) { // Kontrola místa
			ori = orientationState;
			BlockProvider blockProv = onPlaced(world, position, orientationState);
			world.changeBlockInWorld(position, blockProv);
			
			// The middle and then the top part are placed one and two cells along d. The provider
			// is reused and its block class switched for each.
			position = position.getAroundSpecificBlockPosition(d);
			blockProv.changeBlockClass(WindSailMiddle.class);
			blockProv.getBlock().place(world, position, orientationState);
			
			position = position.getAroundSpecificBlockPosition(d);
			blockProv.changeBlockClass(WindSailTop.class);
			blockProv.getBlock().place(world, position, orientationState);
		}
	}
	
	@Override
	public void onBreak(IWorld p_world, Position p_position) {
		
		BlockProvider blockProv = new BlockProvider(this);
		// Each of the three cells has its simulation removed before it becomes air. The cells are
		// the base, then one and two cells along the up direction stored in its state.
		if (hasOrientation()) {
			Position.Direction d = Position.getUpDirectionFromOrientation(getOrientationState().get(p_world.getBlockAtWorldPosition(p_position)));

			p_world.removeSimulation(p_position, blockProv);
			blockProv.changeBlockClass(AirBlock.class);
			blockProv.setAsChanged(); // TODO refactoring toto odstranit
			p_world.changeBlockInWorldConcurrently(p_position, blockProv);

			// Prostřední blok
			p_position = p_position.getAroundSpecificBlockPosition(d);
			blockProv = new BlockProvider(BlockAndItemRegister.getInstance().getBlockByClass(WindSailMiddle.class));
			p_world.removeSimulation(p_position, blockProv);
			blockProv.changeBlockClass(AirBlock.class);
			blockProv.setAsChanged(); // TODO refactoring, toto hodit pryč.
			p_world.changeBlockInWorldConcurrently(p_position, blockProv);
			
			// Vrchní blok
			p_position = p_position.getAroundSpecificBlockPosition(d);
			blockProv = new BlockProvider(BlockAndItemRegister.getInstance().getBlockByClass(WindSailTop.class));
			p_world.removeSimulation(p_position, blockProv);
			blockProv.changeBlockClass(AirBlock.class);
			blockProv.setAsChanged(); // TODO refactoring, toto hodit pryč.
			p_world.changeBlockInWorldConcurrently(p_position, blockProv);
		}
	}

	private boolean checkForSpaceToPlace(IWorld world, Position position, Position.Direction d) {
		// Only the two cells the middle and top parts will fill are checked; the base cell itself
		// is not.
		position = position.getAroundSpecificBlockPosition(d);
		BlockProvider bp = world.getBlockAtWorldPosition(position);
		if (!(bp.getBlockClass().isHollow()))
			return false;
		
		position = position.getAroundSpecificBlockPosition(d);
		bp = world.getBlockAtWorldPosition(position);
		return (bp.getBlockClass().isHollow());
	}

	@Override
	public ComplexSimulationHelperBase getComplexSimulationHelper() {
		return WindmillSimulationHelperSingleton.getInstance();
	}


}
