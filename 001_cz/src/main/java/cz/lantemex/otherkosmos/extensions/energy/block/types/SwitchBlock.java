/*
 * Defines a small, centered switch block whose boolean state drives a circuit Switch component.
 * Interacting toggles the state, writes the block back and reschedules simulation. Rendering uses
 * the on texture while the state is true and the block's own off texture otherwise. Placing it on
 * top of a PowerDistributionBlock places a SwitchInputBlock instead.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.ConditionalRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.circuitsolver.components.Switch;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.SwitchInputBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.SwitchBlockSimulation;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class SwitchBlock extends SimpleComponentBlock implements IComponentBlock, IBehaviour {

	/**
	 * Holds the per-block state, false (off) by default, read and modified through a block
	 * provider.
	 */
	public StateValueProvider<Boolean> onOffState = new StateValueProvider<Boolean>(false);

	protected BlockSideTexture onTextureUVs;
	protected BlockSideTexture offTextureUVs;
	protected RegionDescriptor hudIcon;

	public SwitchBlock() {
		opacity = 0f;
		orientation = true;
		upright = false;
		textureSide = new BlockSideTexture(Assets.Regions.COMPONENT_BASE.descriptor());
		onTextureUVs = new BlockSideTexture(Assets.Regions.SWITCH_ON.descriptor());
		offTextureUVs = new BlockSideTexture(Assets.Regions.SWITCH_OFF.descriptor());
		hudIcon = Assets.Regions.SWITCH_ON.descriptor();

		// While the state is true, the render draws a wrapper whose top is the on texture. A null
		// block state counts as off.
		blockRender = new ConditionalRender((bs) -> (bs != null && onOffState.get(bs)), new BaseBlockWrapper(this) {
			@Override
			public BlockSideTexture getTopSideTexture() {
				return onTextureUVs;
			}
		});

		blockRender.width(7f/16f);
		blockRender.height(7f/16f);
		// The switch is 7/16 wide and high and drawn centered in its cell.
		blockRender.setCenterBlock(true);

		terminalIndexes.put(Direction.FRONT, new Integer[]{0});
		terminalIndexes.put(Direction.BACK, new Integer[]{1});
	}

	@Override
	public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
		// The toggled state must be written back with changeBlockInWorld to show, and
		// scheduleSimulation then lets the simulation pick it up.
		onOffState.modify(blockProvider, (value) -> !value);
		world.changeBlockInWorld(position, blockProvider);
		world.scheduleSimulation(position);
	}

	@Override
	public Switch createComponent(WorldBlockProvider block) {
		// The switch is built from the current state, so a new component matches what the block
		// shows.
		Switch c = new Switch(onOffState.get(block));
		c.setUserData(block.getPosition());
		return c;
	}

	@Override
	public ISimulation createSimulation(Position position) {
		return new SwitchBlockSimulation(this, position);
	}

	@Override
	public void place(IWorld world, Position position, byte orientationState) {
		// Checks the block directly below. If it is a PowerDistributionBlock, the registered
		// SwitchInputBlock is placed with the same orientation and this block's own place path,
		// including its simulation, is skipped.
		if(world.getBlockAtWorldPosition(position.add(Direction.BOTTOM)).getBlockClass().isType(PowerDistributionBlock.class)) {
			SwitchInputBlock swInput = BlockAndItemRegister.getInstance().getBlockByClass(SwitchInputBlock.class);
			swInput.place(world, position, orientationState);
		} else {
			super.place(world, position, orientationState);
		}
	}

	@Override
	public BlockSideTexture getTopSideTexture() {
		// The default top is the off texture, and the on texture comes only from the conditional
		// wrapper.
		return this.offTextureUVs;
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return this.hudIcon;
	}

}
