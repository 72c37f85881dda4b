/*
 * Keeps a circuit switch component in step with the on/off state stored on its block, and
 * schedules a circuit re-solve when that state changes. simulate first refreshes the component
 * block, then looks up the component at this position. It passes the component to one of two
 * toggle overloads, chosen by whether it is a Switch or an SPDTSwitch. Each overload reports
 * whether it changed anything, and every path ends the simulation after this single pass.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.components.Switch;
import cz.lantemex.otherkosmos.circuitsolver.components.advanced.SPDTSwitch;
import cz.lantemex.otherkosmos.extensions.energy.block.types.SPDTSwitchBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.SwitchBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class SwitchBlockSimulation extends Simulation {

	public SwitchBlockSimulation(IBlock blockId, Position position) {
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
		ComponentBlockSimulation.updateComponentBlock(new WorldBlockProvider(world, position, blockProvider));
		Component component = ComponentBlockSimulation.getComponent(position);
		// With no component registered at this position there is nothing to sync, so the
		// simulation ends without scheduling a re-solve.
		if (component == null) return endSimulation();
		
		boolean stateChanged = false;
		// A component that is neither type leaves stateChanged false, so no re-solve is scheduled.
		if (component instanceof Switch) {
			stateChanged = toggle((Switch)component);
		} else if (component instanceof SPDTSwitch) {
			stateChanged = toggle((SPDTSwitch)component);
		}
		
		if (stateChanged) {
			// The re-solve uses the context of the component's first circuit only.
			world.scheduleSimulation(position, pos -> new CircuitSimulation(pos, component.getCircuits()[0].getCircuitContext()));
		}
		
		return endSimulation();
	}

	@Override
	protected void cleanSimulationData() {
	}
	
	private boolean toggle(Switch sw) {
		// If the block here is not the matching block type, the component is left as is and no
		// change is reported.
		if (!(blockProvider.getBlock() instanceof SwitchBlock)) return false;
		SwitchBlock block = (SwitchBlock)blockProvider.getBlock();
		boolean onOffState = block.onOffState.get(blockProvider);
		// Toggle component
		if (sw.getState() != onOffState) {
			sw.toggle(onOffState);
			return true;
		}
		return false;
	}

	private boolean toggle(SPDTSwitch sw) {
		if (!(blockProvider.getBlock() instanceof SPDTSwitchBlock)) return false;
		SPDTSwitchBlock block = (SPDTSwitchBlock)blockProvider.getBlock();
		boolean onOffState = block.onOffState.get(blockProvider);
		// Toggle component
		if (sw.getState() != onOffState) {
			sw.toggle(onOffState);
			return true;
		}
		return false;
	}

}
