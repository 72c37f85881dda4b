/*
 * Cactus sapling that grows faster than the base defaults (growTime 2000 instead of 5000, growRate
 * 0.5 instead of 0.2). It overrides createSimulation only to pass true as the last
 * TreeGrowSimulation argument. The soil lookup and the position one block below are the same as in
 * SaplingBlock.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.TreeGrowSimulation;
import cz.lantemex.otherkosmos.terrain.types.TreeType;

public class SaplingCactusBlock extends SaplingBlock
{
	public SaplingCactusBlock()
	{
		super(Assets.Regions.SAPLING_CACTUS.descriptor(), TreeType.CACTUS);
		growTime = 2000;
		growRate = 0.5f;
	}
	@Override
	public ISimulation createSimulation(Position position){
		IBlock soil = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(
				position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM)).getBlockClass();
		return new TreeGrowSimulation(soil, new Position(position.getIntX(), position.getIntY()-1, position.getIntZ()),
				this.growTime, this, true);
	}
}
