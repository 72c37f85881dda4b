/*
 * A directional, non-hitable block that holds border positions and, when simulated, builds an
 * ArchitectSimulation from them. The latest simulation, the blueprint table and the name list are
 * static, shared by every instance.
 */
package cz.lantemex.otherkosmos.extensions.blueprintbuild.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.construction.ConstructionBlueprint;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation.ArchitectSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArchitectBlock extends SingleTextureBlock implements IBehaviour{
	/**
	 * Static, so each createSimulation call overwrites it; it refers to the most recently created
	 * simulation.
	 */
	public static ArchitectSimulation simulation;
	
	/**
	 * Null after the default constructor until assigned; BorderPillarBlock sets it to the four
	 * pillar corners.
	 */
	public List<Position> borders;

	public static HashMap<String, ConstructionBlueprint> blueprints = new HashMap<String, ConstructionBlueprint>();	
	
	public static List<String> blueprintNames = new ArrayList<>();
	
	/**
	 * Default constructor
	 */
	public ArchitectBlock()
	{
		super(Assets.Regions.BLUEPRINT_ARCHITECT.descriptor());
		stateless = false;
		orientation = true;
		upright = true;
		hitable = false;
	}
	/**
	 * Constructor with given border positions.
	 */
	public ArchitectBlock(List<Position> borders)
	{
		super(Assets.Regions.BLUEPRINT_ARCHITECT.descriptor());
		this.borders = borders;
		stateless = false;
		orientation = true;
		upright = true;
		hitable = false;
	}
	
	@Override
	protected BlockProvider onPlaced(IWorld world, Position position, byte orientationStateValue) {
		return super.onPlaced(world, position, orientationStateValue);		
	}
	
	@Override
	public ISimulation createSimulation(Position position) {
		// Reads borders at this moment, so they must be set before the simulation is created.
		simulation = new ArchitectSimulation(this, position, borders, 1);
		return simulation;
	}
	
	public static String[] getBlueprintNames()
	{
		// Returns a new array snapshot of the names; later additions to the list do not appear in
		// it.
		return blueprintNames.toArray(new String[blueprintNames.size()]);
	}


}
