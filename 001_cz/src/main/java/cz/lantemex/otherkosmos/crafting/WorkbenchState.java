/*
 * Records the block type of a workbench together with either a CraftingWorkbench or a
 * WorkbenchSimulation; each constructor fills one of the two and leaves the other null.
 */
package cz.lantemex.otherkosmos.crafting;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.simulation.WorkbenchSimulation;

public class WorkbenchState {
	public IBlock BlockId;
	public CraftingWorkbench Workbench;
	public WorkbenchSimulation WorkSim;

	public WorkbenchState(IBlock type, CraftingWorkbench workbench) {
		Workbench = workbench;
		BlockId = type;
	}
	public WorkbenchState(IBlock type, WorkbenchSimulation workbench) {
		WorkSim = workbench;
		BlockId = type;
	}
}
