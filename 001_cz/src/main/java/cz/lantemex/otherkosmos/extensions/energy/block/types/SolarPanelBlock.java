/*
 * Defines a transparent, orientable solar panel block whose circuit component is a voltage source.
 * Its terminal 0 is on the front and terminal 1 on the back. On each step update,
 * SolarVoltageSource replaces the configured voltage with a value driven by wall-clock time.
 * debugInfo reads the live source from ComponentBlockSimulation.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.IStepUpdate;
import cz.lantemex.otherkosmos.circuitsolver.components.VoltageSource;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;

public class SolarPanelBlock extends SimpleComponentBlock implements IComponentBlock {

	/**
	 * These are static, so a change affects every panel component created afterwards. The voltage
	 * is only the starting value until update overwrites it.
	 */
	public static float voltage = 5.0f;
	public static float internalResistance = 0.15f;

	protected BlockSideTexture topTextureUVs;
	protected RegionDescriptor hudIcon;

	public SolarPanelBlock() {
		tileColor = Color.WHITE;
		// The render is 9/16 of a block high, giving a flat panel.
		blockRender = new BlockRender(1, 9f/16f, 1);
		opacity = 0f;
		orientation = true;
		upright = false;
		topTextureUVs = new BlockSideTexture(Assets.Regions.SOLAR_PANEL.descriptor());
		textureSide = new BlockSideTexture(Assets.Regions.COMPONENT_BASE.descriptor());
		hudIcon = Assets.Regions.SOLAR_PANEL.descriptor();

		terminalIndexes.put(Direction.FRONT, new Integer[]{0});
		terminalIndexes.put(Direction.BACK, new Integer[]{1});
	}

	@Override
	public Component createComponent(WorldBlockProvider block) {
		VoltageSource c = new SolarVoltageSource(voltage, internalResistance);
		// The component keeps the block position as its user data.
		c.setUserData(block.getPosition());
		return c;
	}

	@Override
	public void debugInfo(Position position, DebugItem debugItem) {
		// This is null until the simulation has built a component for this position, and then
		// nothing is printed.
		VoltageSource source = (VoltageSource) ComponentBlockSimulation.getComponent(position);
		if (source == null) {
			return;
		}
		debugItem.printLine("V = ", source.getVoltage());
		debugItem.printLine("I = ", source.getCurrent());
	}

	@Override
	public BlockSideTexture getTopSideTexture() {
		return this.topTextureUVs;
	}
	
	@Override
	public RegionDescriptor getHudTexture() {
		return this.hudIcon;
	}

	public static class SolarVoltageSource extends VoltageSource implements IStepUpdate {

		public SolarVoltageSource(double voltage, double internalResistance) {
			super(voltage, internalResistance);
		}

		public SolarVoltageSource(SolarVoltageSource source) {
			super(source);
		}

		private SolarVoltageSource() {
		}

		@Override
		public void update(double deltaT) {
			// t is wall-clock minutes, and the sum of sines repeats every 2 minutes. For example,
			// t = 0 gives 2.4 V, and t = 0.5 gives 1 - 0 - 0 + 2.4 = 3.4 V. deltaT is not used.
			double t = System.currentTimeMillis() / 60000.0;
			setVoltage(Math.sin(t*Math.PI) - 0.8 * Math.sin(2.0*t*Math.PI) - 0.6 * Math.sin(4.0*t*Math.PI) + 2.4);
		}
	
	}   

}
