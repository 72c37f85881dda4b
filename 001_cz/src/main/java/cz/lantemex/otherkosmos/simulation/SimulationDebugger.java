/*
 * Adds a debug overlay and keyboard controls for the simulation speed and pause state. The
 * constructor registers a render callback that prints the current state. updateInput is polled,
 * and F1 toggles the debugger. Page Up, Page Down and P act only while it is enabled. speed()
 * reports 1.0 when the debugger is off, so speed changes take effect only while it is on.
 */
package cz.lantemex.otherkosmos.simulation;

import com.badlogic.gdx.Input;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItemRender;
import cz.lantemex.otherkosmos.physics.InputController;

public class SimulationDebugger {

	boolean enabled = false;

	/**
	 * Inside this class, this enum's name hides the Simulation class of the same package.
	 */
	public enum Simulation {
		PAUSED,
		RUNNING
	}

	public class State {
		public Simulation state = Simulation.RUNNING;
		public float speed = 1.0f;
		/**
		 * Set through timeStep. The overlay prints it multiplied by the current speed.
		 */
		public long realSimulationTimeStep = 0;
	}

	private State state = new State();

	public SimulationDebugger()
	{
		GameFactory.getInstance().getDebug().addItemRender(new DebugItemRender() {

			@Override
			public int render(DebugItem debugItem) {
				debugItem.setRedColor();

				if ( !enabled )
				{
					debugItem.printLine("SIM DEBUG OFF(F1)");
					return debugItem.getNextLine();
				}

				debugItem.printLine("SIM DEBUG ON(F1)");
				debugItem.printLine(String.format("State: %s", state.state));
				debugItem.printLine(String.format("Speed: %.2fx", state.speed));
				// A long multiplied by a float is a float, which matches the %.5f format.
				debugItem.printLine(String.format("Timestep: %.5f", state.realSimulationTimeStep * state.speed ));

				return debugItem.getNextLine();
			}
		});
	}

	/**
	 * F1 is checked before the enabled test, so it can turn the debugger on. The other keys are
	 * ignored while it is off.
	 */
	public void updateInput()
	{
		if ( InputController.isKeyJustPressed(Input.Keys.F1) )
		{
			enabled = !enabled;
		}

		if ( !enabled )
		{
			return;
		}

		if ( InputController.isKeyJustPressed( Input.Keys.PAGE_UP ) )
		{
			speedUp();
		}

		if ( InputController.isKeyJustPressed( Input.Keys.PAGE_DOWN ) )
		{
			speedDown();
		}

		if ( InputController.isKeyJustPressed( Input.Keys.P ) )
		{
			toggleRunPause();
		}
	}


	public boolean isEnabled() {
		return this.enabled;
	}

	public synchronized float speed() {
		if ( isEnabled() ) {
			return state.speed;
		}

		return 1.0f;
	}

	public void timeStep(long timeStep) {
		state.realSimulationTimeStep = timeStep;
	}

	/**
	 * No upper limit, and repeated float additions of 0.1 can drift slightly.
	 */
	public synchronized void speedUp() {
		state.speed += 0.1f;
	}

	/**
	 * Clamped at 0.1, so at 0.1 a step down gives 0.0, which is raised back to 0.1.
	 */
	public synchronized void speedDown() {
		state.speed -= 0.1f;

		if ( state.speed < 0.1f ) {
			state.speed = 0.1f;
		}
	}

	/**
	 * Unlike speed(), this ignores enabled, so a pause set with P stays in effect after F1 turns
	 * the debugger off.
	 */
	public synchronized boolean isPaused() {
		return state.state == Simulation.PAUSED;
	}

	public synchronized void toggleRunPause() {
		if (state.state == Simulation.RUNNING ) {
			state.state = Simulation.PAUSED;
		}
		else {
			state.state = Simulation.RUNNING;
		}
	}

}
