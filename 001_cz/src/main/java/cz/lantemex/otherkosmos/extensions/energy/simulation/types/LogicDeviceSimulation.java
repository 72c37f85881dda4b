/*
 * Keeps one LogicDevice per block position in the world's simulation storage and runs it while its
 * state needs updating. simulate calls device.update and schedules a simulation at the Position
 * stored as user data of each other returned device; it keeps running only while the device itself
 * is among them. update reloads the block provider first. On load, observers are re-registered and
 * a LogicBlockSimulation.Update with skipUpdate set rebuilds connections without propagating logic
 * state.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IRegisterLogicDeviceObserver;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.annotations.RunOnLoad;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.Objects;

public class LogicDeviceSimulation extends Simulation {
	
	public static LogicDevice getLogicDevice(Position position) {
		// Storage is keyed by this class plus the position, so other simulation types keep
		// separate data at the same position.
		return (LogicDevice) GameFactory.getInstance().getWorld()
				.getSimulationStorage(LogicDeviceSimulation.class, position);
	}
	
	public static void setLogicDevice(Position position, LogicDevice device) {
		GameFactory.getInstance().getWorld().setSimulationStorage(LogicDeviceSimulation.class,
				position, device);
	}
	
	public static void removeLogicDevice(Position position) {
		GameFactory.getInstance().getWorld().removeSimulationStorage(LogicDeviceSimulation.class,
				position);
	}

	public LogicDeviceSimulation(Position position) {
		super(position);
	}

	/****** RUNNERS ******/
	
	@Override
	public void onContinue(IWorld world) {}

	@Override
	public void onRemove(IWorld world) {}
	
	@Override
	public ISimulationResult update(IWorld world, long deltaMillis) {
		blockProvider = world.getBlockAtWorldPosition(position);
		// The block at this position is gone, so the simulation ends without running simulate.
		if (blockProvider == null) {
			endSimulation();
			return this;
		}
		ISimulationResult result = simulate(world);
		updateTime(deltaMillis);
		return result;
	}
	
	@Override
	public ISimulationResult simulate(IWorld world) {
		GameFactory.getInstance().getDebug().log("LogicDeviceSimulation");
		LogicDevice device = getLogicDevice(position);

		// With no stored device or no pending change there is nothing to propagate.
		if (device == null || !device.isUpdateNeeded()) {
			return endSimulation();
		}
		
		boolean continueSim = false;
		for (LogicDevice cdDev : device.update()) {
			// The device appears among its own dependents when it feeds itself, so it continues as
			// this simulation instead of being scheduled again.
			if (cdDev == device) {
				continueSim = true;
			} else {
				Object ud = cdDev.getUserData();
				if (ud instanceof Position) {
					world.scheduleSimulation((Position) ud, (pos) -> new LogicDeviceSimulation(pos));
				}
			}
		}
		
		if (continueSim) {
			return continueSimulation();
		} else {
			return endSimulation();
		}
	}

	@Override
	protected void cleanSimulationData() {}
	
	@Override
	public int hashCode() {
		return Objects.hash(position.getIntX(), position.getIntY(), position.getIntZ(), getClass());
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (getClass() != other.getClass())
			return false;
		if (position == ((LogicDeviceSimulation) other).position)
			return true;
		return false;
	}

	@RunOnLoad
	public static void onLoad(IWorld world, LogicDevice state, Position pos) {
		if (state != null) {
			WorldBlockProvider blockProv = world.getBlockAtWorldPosition(pos);
			IBlock block = blockProv.getBlock();
			if (block instanceof IRegisterLogicDeviceObserver) {
				((IRegisterLogicDeviceObserver) block).registerLogicDeviceObserver(
						blockProv, state);
			}
		}
		// This is scheduled even when no state was stored; the block class is read when the
		// factory runs, and true means skipUpdate.
		world.scheduleSimulation(pos, (p) -> {
			WorldBlockProvider block = world.getBlockAtWorldPosition(p);
			return new LogicBlockSimulation.Update(block.getBlockClass(), p, true);
		});
	}
}
