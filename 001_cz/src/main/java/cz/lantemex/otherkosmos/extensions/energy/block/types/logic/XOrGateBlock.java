/*
 * Defines a short, transparent, orientable block that creates an XOrGate device for the logic
 * simulation. The constructor wires the LEFT and RIGHT faces to gate inputs 0 and 1 and the BACK
 * face to output 0. The texture getters return per-instance BlockSideTexture objects, with the XOR
 * art used on top and the hud. debugInfo finds the live gate again in LogicDeviceSimulation by
 * world position.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types.logic;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicDeviceSimulation;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.gates.XOrGate;
import cz.lantemex.otherkosmos.map.Position;

public class XOrGateBlock extends LogicGateBlock {

	protected BlockSideTexture topTextureUVs;
	protected BlockSideTexture sideTextureUVs;
	protected RegionDescriptor hudIcon;

	public XOrGateBlock() {
		// Render size is 1 x 0.625 x 1, so the block is lower than a full cube.
		blockRender = new BlockRender(1f, 0.625f, 1f);
		opacity = 0.0f;
		orientation = true;
		upright = true;
		topTextureUVs = new BlockSideTexture(Assets.Regions.XOR_GATE.descriptor());
		sideTextureUVs = new BlockSideTexture(Assets.Regions.COMPONENT_SIDE.descriptor());
		hudIcon = Assets.Regions.XOR_GATE.descriptor();
		// These face-to-index maps must agree with the gate's input and output slots; debugInfo
		// reads inputs 0 and 1 under the same numbering.
		inputIndexes.put(Position.Direction.LEFT, 0);
		inputIndexes.put(Position.Direction.RIGHT, 1);
		outputIndexes.put(Position.Direction.BACK, 0);
	}
	
	@Override
	public void debugInfo(Position position, DebugItem p_debugItem) {
		super.debugInfo(position, p_debugItem);
		// The cast relies on the device at this position having come from createLogicDevice; when
		// the simulation holds no device there, the result is null and nothing is printed.
		XOrGate gate = (XOrGate) LogicDeviceSimulation.getLogicDevice(position);
		if (gate != null) {
			p_debugItem.printLine("Input1 = ", gate.getInput(0).getValue(), " ", gate.getInput(0).getConnectedOutput());
			p_debugItem.printLine("Input2 = ", gate.getInput(1).getValue(), " ", gate.getInput(1).getConnectedOutput());
			p_debugItem.printLine("Output = ", gate.getOutput().getValue(), " ", gate.getOutput());
		}
	}

	@Override
	public LogicDevice createLogicDevice(WorldBlockProvider p_blockProv) {
		// A new gate is made on each call; the block provider argument is not used.
		return new XOrGate();
	}

	@Override
	public BlockSideTexture getTopSideTexture() {
		return topTextureUVs;
	}

	@Override
	public BlockSideTexture getLeftSideTexture() {
		return sideTextureUVs;
	}

	@Override
	public BlockSideTexture getRightSideTexture() {
		return sideTextureUVs;
	}

	@Override
	public BlockSideTexture getBackSideTexture() {
		return sideTextureUVs;
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return hudIcon;
	}

}
