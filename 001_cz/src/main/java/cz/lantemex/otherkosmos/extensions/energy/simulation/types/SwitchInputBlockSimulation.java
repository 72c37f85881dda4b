/*
 * Pushes a block's on/off state into its SwitchInput logic device. When that state actually
 * changes, it schedules a LogicDeviceSimulation for each device that the change reports as needing
 * an update. It expects the block at this position to be a SwitchInputBlock, and the device
 * registered there to be a SwitchInput.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.SwitchInputBlock;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.SwitchInput;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.Collection;

public class SwitchInputBlockSimulation extends Simulation {

	public SwitchInputBlockSimulation(IBlock blockId, Position position) {
		super(blockId, position);
	}

	@Override
	public void onContinue(IWorld world) {
	}

	@Override
	public void onRemove(IWorld world) {
	}

	@Override
	public ISimulationResult simulate(IWorld world) {
		
		// Update block
		LogicBlockSimulation.updateLogicBlock(new WorldBlockProvider(world, position, blockProvider));
		// The lookup may return null, which is checked before use; any other device type fails
		// this cast.
		SwitchInput component = (SwitchInput) LogicDeviceSimulation.getLogicDevice(position);
		// Any block that is not a SwitchInputBlock makes this cast throw.
		SwitchInputBlock block = (SwitchInputBlock)blockProvider.getBlock();

		boolean onOffState = block.onOffState.get(blockProvider);
		// Toggle component
		if (component != null && component.getState() != onOffState) {
			// setState returns the devices that the change affects; only these are considered for
			// rescheduling.
			Collection<LogicDevice> cyclicDependencies = component.setState(onOffState);
			for (LogicDevice logicDevice : cyclicDependencies) {
				Object ud = logicDevice.getUserData();
				// A device is rescheduled only if it needs an update and its user data is a
				// Position; all other devices are skipped.
				if (logicDevice.isUpdateNeeded() && ud instanceof Position) {
					world.scheduleSimulation((Position)ud, LogicDeviceSimulation::new);
				}
			}
		}
		
		return endSimulation();
	}

	@Override
	protected void cleanSimulationData() {
	}

}
