/*
 * Defines a single-pole double-throw switch block whose on/off flag lives in block state and
 * drives both its appearance and its circuit component. Interaction flips the flag, republishes
 * the block and schedules a simulation at its position. As an IBehaviour, the block supplies a
 * SwitchBlockSimulation through createSimulation. createComponent starts each new SPDTSwitch with
 * the stored flag, and ConditionalRender picks the top texture from the same flag. When placed on
 * top of a PowerDistributionBlock, a SwitchInputBlock is placed instead.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.ConditionalRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.circuitsolver.components.advanced.SPDTSwitch;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.SwitchInputBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.SwitchBlockSimulation;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class SPDTSwitchBlock extends SimpleComponentBlock implements IComponentBlock, IBehaviour {

	/**
	 * Switch position, off by default. The renderer and createComponent read it, and interaction
	 * flips it.
	 */
	public StateValueProvider<Boolean> onOffState = new StateValueProvider<>(false);

	protected BlockSideTexture onTextureUVs;
	protected BlockSideTexture offTextureUVs; // top texture

	protected RegionDescriptor hudIcon;

	/**
	 * Constructor
	 */
	public SPDTSwitchBlock() {
		opacity = 0.0f;
		orientation = true;
		upright = false;
		textureSide = new BlockSideTexture(Assets.Regions.COMPONENT_BASE.descriptor());
		onTextureUVs = new BlockSideTexture(Assets.Regions.SPDT_SWITCH_ON.descriptor());
		offTextureUVs = new BlockSideTexture(Assets.Regions.SPDT_SWITCH_OFF.descriptor());
		hudIcon = Assets.Regions.SPDT_SWITCH_ON.descriptor();

		// A missing block state counts as off. The wrapper draws this same block, differing only
		// in using onTextureUVs on top, and is chosen while the flag is true.
		blockRender = new ConditionalRender(
			blockState -> blockState != null && onOffState.get(blockState),
			new BaseBlockWrapper(this) {
				@Override
				public BlockSideTexture getTopSideTexture() {
					return SPDTSwitchBlock.this.onTextureUVs;
				}
			});
		// The box is 1 wide, 7/16 high and 23/32 deep. With the offset of 9/32 up and 9/32 along
		// the depth, it spans 9/32 to 9/32 + 14/32 = 23/32 in height and 9/32 to 9/32 + 23/32 = 1
		// in depth, if the offset moves its lower corner.
		blockRender.width(1f);
		blockRender.height(7f / 16f);
		blockRender.depth(23f / 32f);
		blockRender.setOffset(new Vector3(0.0f, 9f / 32f, 9f / 32f));

		// LEFT and RIGHT map to terminals 0 and 1, and FRONT maps to terminal 2.
		terminalIndexes.put(Position.Direction.FRONT, new Integer[] { 2 });
		terminalIndexes.put(Position.Direction.LEFT, new Integer[] { 0 });
		terminalIndexes.put(Position.Direction.RIGHT, new Integer[] { 1 });
	}

	@Override
	public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
		// The flag is flipped first, so changeBlockInWorld publishes the new value and the
		// scheduled simulation sees it.
		onOffState.modify(blockProvider, value -> !value);
		world.changeBlockInWorld(position, blockProvider);
		world.scheduleSimulation(position);
	}

	@Override
	public SPDTSwitch createComponent(WorldBlockProvider block) {
		SPDTSwitch c = new SPDTSwitch(onOffState.get(block));
		c.setUserData(block.getPosition());
		return c;
	}

	@Override
	public ISimulation createSimulation(Position position) {
		return new SwitchBlockSimulation(this, position);
	}

	@Override
	public void place(IWorld world, Position position, byte orientationState) {
		// If there is a power distribution block under the block, place a switch input block instead.
		if (world.getBlockAtWorldPosition(position.add(Position.Direction.BOTTOM)).getBlockClass().isType(PowerDistributionBlock.class)) {
			SwitchInputBlock swInput = BlockAndItemRegister.getInstance().getBlockByClass(SwitchInputBlock.class);
			swInput.place(world, position, orientationState);
		}
		else {
			super.place(world, position, orientationState);
		}

	}

	@Override
	public BlockSideTexture getTopSideTexture() {
		return offTextureUVs;
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return hudIcon;
	}

}
