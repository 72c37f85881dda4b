/*
 * Pairs two factories for one kind of workbench: WorkbenchCreator builds its WorkbenchSimulation,
 * and WorkbenchActorCreator turns such a simulation into a libGDX Window.
 */
package cz.lantemex.otherkosmos.crafting;

import com.badlogic.gdx.scenes.scene2d.ui.Window;

import cz.lantemex.otherkosmos.simulation.WorkbenchSimulation;

import java.util.function.Function;

public class WorkbenchSimItem {

	public WorkbenchSimulationProducer WorkbenchCreator;
	public Function<WorkbenchSimulation, Window> WorkbenchActorCreator;

	public WorkbenchSimItem(WorkbenchSimulationProducer workbenchCreator,
			Function<WorkbenchSimulation, Window> workbenchActorCreator) {

		this.WorkbenchCreator = workbenchCreator;
		this.WorkbenchActorCreator = workbenchActorCreator;
	}
}
