package cz.lantemex.otherkosmos.circuitsolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class stores data for a group of related circuits.
 * Also, it provides methods for easy solving and stepping of all the related circuits.
 */
public class CircuitContext {
	
	private HashSet<Circuit> circuits = new HashSet<>();
	private Object userData = null;
	private double circuitTime = 0;
	private HashSet<ICircuitStepObserver> stepObservers = new HashSet<>();
	
	CircuitContext(Circuit circuit) {
		this.circuits.add(circuit);
	}
	
	/**
	 * Merges all circuits in another context into this.
	 * @param ctx The other context, has all circuits merged into this context afterwards
	 */
	void merge(CircuitContext ctx) {
		// Merging into itself returns early. Without that, the loop would add to the same set it
		// iterates over.
		if (ctx == this) return;
		for (Circuit c : ctx.circuits) {
			// Only circuits that are newly added get their context repointed, so duplicates are
			// ignored.
			if (this.circuits.add(c)) {
				c.context = this;
			}
		}
	}
	
	/**
	 * Removes a circuit from this context.
	 * @param circuit The circuit to remove
	 */
	void remove (Circuit circuit) {
		this.circuits.remove(circuit);
	}
	
	/**
	 * Get all circuits in this context.
	 * @return Set of circuit objects
	 */
	public Set<Circuit> getCircuits() {
		return Collections.unmodifiableSet(this.circuits);
	}
	
	/**
	 * Get all elements from all circuits in this context.
	 * @return Iterable that returns Elements
	 */
	public Iterable<Element> getElements() {
		return () -> {
			@SuppressWarnings("unchecked")
			Iterator<Element>[] iterators = new Iterator[this.circuits.size()];
			int i = 0;
			for (Circuit c : this.circuits) {
				iterators[i++] = c.getElements().iterator();
			}
			return new ConcatIterator<Element>(iterators);
		};
	}
	
	/**
	 * Get all nodes from all circuits in this context.
	 * @return Iterable that returns nodes
	 */
	public Iterable<Node> getNodes() {
		return () -> {
			@SuppressWarnings("unchecked")
			Iterator<Node>[] iterators = new Iterator[this.circuits.size()];
			int i = 0;
			for (Circuit c : this.circuits) {
				iterators[i++] = c.getNodes().iterator();
			}
			return new ConcatIterator<Node>(iterators);
		};
	}
	
	/**
	 * Solves all circuits in this context that need solving, then runs the post-solve step for all of them.
	 */
	public void solve() {
		// Iterates over a copy, because solving can add circuits to or remove circuits from this
		// context.
		ArrayList<Circuit> circuits = new ArrayList<>(this.circuits);
		for (Circuit circuit : circuits) {
			if (circuit.isSolvingNeeded())
				circuit.solve(null, true, false);
		}
		for (Circuit circuit : circuits) { //TODO: If a circuit is removed from this context, there may be consequences...
			circuit.postSolve();
		}
	}
	
	/**
	 * Runs an "experiment" with a constant timestep, beginning from the current state of components.
	 * <p>Solving is necessary if any changes are made to the circuit. Components with IStepUpdate run their own update and can be
	 * used to simulate capacitors, batteries, etc. When any of these update components change the circuit, the
	 * circuit is re-solved before the next step. A state without any such updates has a unique state,
	 * therefore, once a state is found that does not solve and does not require a step,
	 * the experiment ends.</p>
	 * @param duration The total duration of the experiment
	 * @param step The step of simulation
	 */
	public void run(double duration, double step) {
		this.run(duration, step, true);
	}
	
	/**
	 * Runs an experiment with an optional variable timestep.
	 * @param duration The total duration of the experiment
	 * @param step The step of simulation
	 * @param useRecomendedStepIfSmaller If set to true, the step is reduced to the smallest step recommended
	 * by the components through getRecomendedStep(), if that is smaller
	 */
	public void run(double duration, double step, boolean useRecomendedStepIfSmaller) {
		// A step of 0 or less, or an infinite recommended step with a non-positive step, would
		// stop the loop below from advancing.
		if (useRecomendedStepIfSmaller) step = Math.min(step, this.getRecomendedStep());
		boolean anyUpdated = false;
		// Starts at step and loops while t <= duration. For example, duration 1.0 and step 0.3
		// gives steps at 0.3, 0.6 and 0.9.
		double t = step;
		for (; t <= duration; t += step) {
			if (this.isSolvingNeeded())
				this.solve();
			anyUpdated = this.updateComponents(step);
			// With no update and nothing to solve, the state cannot change, so the loop stops
			// early.
			if (!anyUpdated && !this.isSolvingNeeded())
				break;
				
		}
		// When the loop ran out, the last increment of t was not simulated
		double remainingStep = duration - (t > duration ? t - step : t);
		if (this.isSolvingNeeded())
			this.solve();
		if (anyUpdated)
			this.updateComponents(remainingStep);
		else
			this.advanceCircuitTime(remainingStep);
	}
	
	/**
	 * Update all StepUpdate components in all circuits in this context with the given timestep.
	 * If any component changes a node connection, the circuit is notified and must be re-solved by calling solve().
	 * This method also increases the circuit time.
	 * 
	 * @param deltaT The timestep
	 * @return true if any change occured that requires a new solve, or false if no component reacted
	 */
	public boolean updateComponents(double deltaT) {
		boolean anyUpdated = false;
		this.advanceCircuitTime(deltaT);
		for (Circuit circuit : this.circuits) {
			// Each circuit is stepped first, so every circuit is updated in this call even after
			// an earlier one reported an update.
			anyUpdated = circuit.updateComponents(deltaT) || circuit.hasACVoltages() || anyUpdated;
		}
		if (anyUpdated) this.notifyStepObservers();
		return anyUpdated;
	}
	
	private void advanceCircuitTime(double deltaT) {
		this.circuitTime += deltaT;
	}
	
	public double getRecomendedStep() {
		double minStep = Double.POSITIVE_INFINITY;
		for (Circuit circuit : this.circuits) {
			double step = circuit.getRecomendedStep();
			// Each circuit already filters out non-positive steps, so the result is positive or
			// infinite.
			if (step < minStep) minStep = step;
		}
		return minStep;
	}
	
	/**
	 * Check whether any of the circuits in this context needs solving.
	 * Solving is necessary after any change to the circuit.
	 * 
	 * @return true if the circuit needs solving, false if not.
	 */
	public boolean isSolvingNeeded() {
		for (Circuit circuit : this.circuits) {
			if (circuit.isSolvingNeeded())
				return true;
		}
		return false;
	}
	
	/**
	 * Get the total time of step simulation run so far.
	 * Circuit time is advanced, whenever run() or updateComponents() are called.
	 * 
	 * @return Circuit time in seconds.
	 */
	public double getCircuitTime() {
		return this.circuitTime;
	}
	
	public boolean isEmpty() {
		return this.circuits.isEmpty();
	}
	
	/**
	 * Set any data specific for you application.
	 * For example, this could be a parent object for the components, or other.
	 * 
	 * @param userData The data
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}
	
	/**
	 * Get the user data previously set by setUserData().
	 * 
	 * @return The user data object.
	 */
	public Object getUserData() {
		return this.userData;
	}
	
	public void registerStepObserver(ICircuitStepObserver stepObserver) {
		this.stepObservers.add(stepObserver);
	}
	
	public void removeStepObserver(ICircuitStepObserver stepObserver) {
		this.stepObservers.remove(stepObserver);
	}	
	
	private void notifyStepObservers() {
		for (ICircuitStepObserver observer : stepObservers) {
			observer.onStepUpdate();
		}
	}
	
}
