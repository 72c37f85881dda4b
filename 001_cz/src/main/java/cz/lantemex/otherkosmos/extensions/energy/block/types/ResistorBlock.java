/*
 * Defines a linear resistor block whose terminals 0 and 1 face FRONT and BACK, with a resistance
 * adjustable from 1000 to 10000 in steps of 1000. createComponent builds a Resistor from the
 * resistance stored in block state, so a component rebuilt later keeps the value set earlier.
 * setAdjustableValue keeps the live component and the stored state in step, republishes the block,
 * marks the component's first circuit for solving and schedules a CircuitSimulation to recompute
 * it. debugInfo reads the live component from ComponentBlockSimulation.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.components.Resistor;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IAdjustableValueBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.CircuitSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.map.Position;

/**
 * Simple linear resistor with adjustable resistance
 */
public class ResistorBlock extends SimpleComponentBlock implements IComponentBlock, IAdjustableValueBlock {

	/**
	 * Base resistance. It also serves as the adjustment minimum and step, and ten times it is the
	 * maximum. Stepping from the minimum to the maximum gives ten settings: 1000, 2000 and so on
	 * up to 10000.
	 */
	public static final double RESISTANCE = 1000;

	/** The resistance set with the tool, kept in the block state so a rebuilt component gets it. */
	protected final StateValueProvider<Double> resistanceState = new StateValueProvider<>(RESISTANCE);

	protected BlockSideTexture topTextureUVs;
	protected BlockSideTexture bottomTextureUVs;
	protected BlockSideTexture leftTextureUVs;
	protected BlockSideTexture rightTextureUVs;
	protected BlockSideTexture frontBackTextureUVs;

	protected RegionDescriptor hudIcon;

	/**
	 * Constructor
	 */
	public ResistorBlock() {
		blockRender = new BlockRender(0.875f, 0.875f, 1.0f, true);
		opacity = 0.0f;
		orientation = true;
		upright = false;
		tileColor = Color.WHITE;
		topTextureUVs = new BlockSideTexture(Assets.Regions.RESISTOR_SIDE.descriptor(), 2);
		bottomTextureUVs = new BlockSideTexture(Assets.Regions.RESISTOR_SIDE.descriptor());
		leftTextureUVs = new BlockSideTexture(Assets.Regions.RESISTOR_SIDE.descriptor(), 3);
		rightTextureUVs = new BlockSideTexture(Assets.Regions.RESISTOR_SIDE.descriptor(), 1);
		frontBackTextureUVs = new BlockSideTexture(Assets.Regions.RESISTOR_TOPBOTTOM.descriptor());
		hudIcon = Assets.Regions.RESISTOR_SIDE.descriptor();

		// FRONT connects to component terminal 0 and BACK to terminal 1. No entry is added here
		// for the other sides.
		terminalIndexes.put(Position.Direction.FRONT, new Integer[] { 0 });
		terminalIndexes.put(Position.Direction.BACK, new Integer[] { 1 });

	}

	@Override
	public Resistor createComponent(WorldBlockProvider block) {
		// New components start at the resistance stored on the block, the base one until adjusted.
		Resistor c = new Resistor(resistanceState.get(block));
		// The block position is stored as user data so the component can be traced back to its
		// block.
		c.setUserData(block.getPosition());
		return c;
	}

	@Override
	public void debugInfo(Position position, DebugItem debugItem) {
		// The cast relies on the component at this position being one that createComponent built.
		// Nothing is printed when there is no component yet.
		Resistor resistor = (Resistor) ComponentBlockSimulation.getComponent(position);
		if (resistor == null) {
			return;
		}

		debugItem.printLine("R = ", resistor.resistance);
		debugItem.printLine("V = ", resistor.getVoltage());
		debugItem.printLine("I = ", resistor.getCurrent());
	}

	@Override
	public BlockSideTexture getFrontSideTexture() {
		return frontBackTextureUVs;
	}

	@Override
	public BlockSideTexture getBackSideTexture() {
		return frontBackTextureUVs;
	}

	@Override
	public BlockSideTexture getLeftSideTexture() {
		return leftTextureUVs;
	}

	@Override
	public BlockSideTexture getRightSideTexture() {
		return rightTextureUVs;
	}

	@Override
	public BlockSideTexture getTopSideTexture() {
		return topTextureUVs;
	}

	@Override
	public BlockSideTexture getBottomSideTexture() {
		return bottomTextureUVs;
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return hudIcon;
	}

	@Override
	public double getAdjustableValue(Component component) {
		return ((Resistor) component).resistance;
	}

	@Override
	public void setAdjustableValue(WorldBlockProvider blockProvider, Component component, double value) {
		((Resistor) component).resistance = value;
		resistanceState.set(blockProvider, value);
		// Republishes the changed state through the concurrent variant of changeBlockInWorld.
		blockProvider.getWorld().changeBlockInWorldConcurrently(blockProvider.getPosition(), blockProvider, false);
		// Only the first circuit the component belongs to is marked, and the component must belong
		// to at least one, or the index throws. The CircuitSimulation scheduled next re-solves it
		// using the component's circuit context.
		component.getCircuits()[0].setSolvingNeeded();

		blockProvider.getWorld().scheduleSimulation(
			blockProvider.getPosition(),
			pos -> new CircuitSimulation(blockProvider.getPosition(), component.getCircuitContext()));
	}

	@Override
	public double getAdjustableValueMin() {
		return RESISTANCE;
	}

	@Override
	public double getAdjustableValueMax() {
		// 1000 * 10 = 10000.
		return RESISTANCE * 10;
	}

	@Override
	public double getAdjustableValueStep() {
		return RESISTANCE;
	}

}
