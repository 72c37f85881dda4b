/*
 * Maps a component block's circuit terminals onto block faces, rotated by the block's orientation.
 * Subclasses fill terminalIndexes by local side. getNumberOfTerminals and getTerminals turn a
 * world direction into a local side with the inverse orientation matrix. getTerminalSides rotates
 * local sides outward with the forward matrix, so both directions of the mapping agree. Placing
 * and removing the block hand the work to scheduled ComponentBlockSimulation steps.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.math.Matrix3;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;

import java.util.EnumMap;

/**
 * Component block whose terminals are assigned to block sides by a fixed table of terminal indexes,
 * rotated according to the block orientation.
 */
public abstract class SimpleComponentBlock extends EnergyBlock implements IComponentBlock {

	/**
	 * Keyed by local side, as at orientation 0. Each value lists indexes into the component's
	 * getTerminals() array, so every index must be below that array's length. A side with no entry
	 * has no terminals.
	 */
	protected EnumMap<Direction, Integer[]> terminalIndexes = new EnumMap<>(Direction.class);
	


	@Override
	public int getNumberOfTerminals(WorldBlockProvider blockProvider, Direction dir) {
		if(hasOrientation()){
			byte orientation = getOrientationState().get(blockProvider);
			// Orientation 0 acts as the identity and skips the matrix inversion.
			if(orientation != 0){
				Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();
				dir = Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
			}
		}
		Integer[] dirIndexes = terminalIndexes.get(dir);
		if(dirIndexes == null) {
			return 0;
		}
		
		return dirIndexes.length;
	
	}
	
	@Override
	public AbstractTerminal[] getTerminals(WorldBlockProvider blockProvider, Component component, Direction dir){
		// With no component there is nothing to index, so an empty array is returned.
		if(component == null) {
			return new AbstractTerminal[0];
		}

		if(hasOrientation()){
			byte orientation = getOrientationState().get(blockProvider);
			if(orientation != 0){
				Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();
				dir = Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
			}
		}
	
		Integer[] dirIndexes = terminalIndexes.get(dir);
		if(dirIndexes == null) {
			return new AbstractTerminal[0];
		}
		
	
		AbstractTerminal[] allTerminals = component.getTerminals();
		// Terminals keep the order listed for the side. For example, an entry {1} on BACK yields
		// only the component's second terminal.
		AbstractTerminal[] terminals = new AbstractTerminal[dirIndexes.length];
		int i = 0;
		for(int ti : dirIndexes) {
			terminals[i++] = allTerminals[ti];
		}
		
		return terminals;
	
	}
	
	@Override
	public Direction[] getTerminalSides(WorldBlockProvider blockProvider) {
		// Sides start in EnumMap order, which is Direction declaration order, and are then rotated
		// in place from local to world.
		Direction[] sides = terminalIndexes.keySet().toArray(new Direction[terminalIndexes.size()]);
		
		if(hasOrientation()){
			byte orientation = getOrientationState().get(blockProvider);
			if(orientation != 0){
				// Uses the forward matrix, the inverse of the lookup in getTerminals, so a
				// returned side maps back to its own entry there.
				Matrix3 localXYZ = Position.getLocalXYZFromOrientation(orientation);
				for(int i = 0; i < sides.length; i++){
					sides[i] = Direction.getPerpendicularFromVector3(sides[i].toVector3().mul(localXYZ));
				}
			}
		}
		
		return sides;
	}
	
	/**
	 * Places the block in the world. Overridden to call {@link IWorld#scheduleSimulation(Position, SimulationSupplier)} with
	 * a {@link ComponentBlockSimulation} as its simulation supplier.
	 */
	@Override
	public void place(IWorld world, Position position, byte orientationState) {
		super.place(world, position, orientationState);
		world.scheduleSimulation(position, (pos) -> new ComponentBlockSimulation.Update(this, pos));
	}

	@Override
	public void removeBlock(WorldBlockProvider blockProvider) {
		// Removal is left to a scheduled ComponentBlockSimulation.Remove, which gets this object
		// both as the block and as the component block.
		blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), (pos) -> new ComponentBlockSimulation.Remove(blockProvider, this, this));
	}

}
