/*
 * Base for sapling blocks that grow into trees. They render as a cross, have zero opacity, do not
 * collide with the player but can be hit, and implement IBehaviour so the simulation can ask them
 * for a TreeGrowSimulation. createSimulation reads the block below the sapling as soil and passes
 * it, a position one lower, growTime and the sapling itself to that simulation. getGrowStage
 * returns the block map for a given tree size from TreeSchemeGenerator. Subclasses change
 * growTime, growRate or the generator method.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.render.CrossRender;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.generators.TreeSchemeGenerator;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.TreeGrowSimulation;
import cz.lantemex.otherkosmos.terrain.types.TreeType;

import java.util.Map;

public abstract class SaplingBlock extends SingleTextureBlock implements IBehaviour
{
	public TreeType tree;
	protected int growTime;
	protected float growRate;

	protected SaplingBlock(RegionDescriptor texture, TreeType tree)
	{
		super(texture);
		this.blockRender = new CrossRender();

		this.opacity = 0;
		this.playerCollide = false;
		this.hitable = true;
		this.tree = tree;
		// Defaults that subclass constructors overwrite after this constructor returns, for
		// example growTime 2000 in every sapling subclass shown.
		this.growTime = 5000;
		this.growRate = 0.2f;
	}

	public Map<String, IBlock> getGrowStage(float size, Position position){
		return TreeSchemeGenerator.generateTreeSize(tree, position.getIntX(), position.getIntY(), position.getIntZ(), size);
	}

	@Override
	public ISimulation createSimulation(Position position){
		IBlock soil = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM)).getBlockClass();
		// The final argument is false here, while the cactus sapling passes true.
		return new TreeGrowSimulation(soil, new Position(position.getIntX(), position.getIntY() - 1, position.getIntZ()), this.growTime, this, false);
	}

	public int getGrowTime() {
		return growTime;
	}

	public float getGrowRate() {
		return growRate;
	}

	@Override
	public boolean isVegetation() {
		return true;
	}
}
