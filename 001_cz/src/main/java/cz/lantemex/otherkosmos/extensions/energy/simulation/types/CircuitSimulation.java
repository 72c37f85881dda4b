/*
 * Drives time-stepped updates of one electrical circuit context and keeps the saved circuit
 * contexts in the world's simulation storage under this class. The static helpers add, remove and
 * look up contexts in a CircuitSimulationState. onLoad re-queues one simulation per stored context
 * at its id's position. Each update runs simulate on the time gathered so far and only then adds
 * the new delta, so elapsed time is consumed one call later.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.circuitsolver.CircuitContext;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.CircuitSimulationState;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.SimulationManager;
import cz.lantemex.otherkosmos.simulation.annotations.RunOnLoad;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.Objects;

public class CircuitSimulation extends Simulation {

    /**
     * The circuit this simulation advances. Hash code and equality depend only on this reference,
     * so two simulations for the same context count as the same simulation.
     */
    protected CircuitContext circuitCtx;

    /**
     * A context that already carries user data is treated as saved and left untouched, so repeated
     * calls keep the first id. The storage is created on first use, or when the existing entry is
     * of another type.
     */
    public static void saveCircuitContext(CircuitContext ctx, CircuitSimulationState.Id id) {
        if(ctx.getUserData() != null)
            return;

        ctx.setUserData(id);

        var simState = GameFactory.getInstance().getWorld().getSimulationStorage(CircuitSimulation.class);
        if(simState == null || !(simState instanceof CircuitSimulationState)) {
            simState = new CircuitSimulationState();
            GameFactory.getInstance().getWorld().setSimulationStorage(CircuitSimulation.class, simState);
        }

        ((CircuitSimulationState)simState).addCircuit(ctx);
    }
    public static void removeCircuitContext(CircuitContext ctx) {
        var simState = GameFactory.getInstance().getWorld().getSimulationStorage(CircuitSimulation.class);
        if(simState != null)
            ((CircuitSimulationState)simState).removeCircuit(ctx);
    }

    /**
     * Returns null when no storage exists or when it is not a CircuitSimulationState.
     */
    public static CircuitContext getCircuitContext(CircuitSimulationState.Id id) {
        var simState = GameFactory.getInstance().getWorld().getSimulationStorage(CircuitSimulation.class);
        if(simState != null && simState instanceof CircuitSimulationState)
            return ((CircuitSimulationState)simState).getCircuit(id);

        return null;
    }

    /**
     * Restores saved circuits: each stored id position gets a queued CircuitSimulation built
     * around the stored context.
     */
    @RunOnLoad
    public static void onLoad(SimulationManager simulationManager, CircuitSimulationState state) {
        for(var entry : state.getCircuits().entrySet()) {
            var circuit = entry.getValue();
            simulationManager.queueBehaviour(
                    entry.getKey().pos,
                    (pos)->{return new CircuitSimulation(pos, circuit);});
        }
    }

    public CircuitSimulation(Position position, CircuitContext circuit) {
        super(position);
        circuitCtx = circuit;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        // Solving comes first so the component updates below work from a solved circuit.
        if(circuitCtx.isSolvingNeeded()) {
            GameFactory.getInstance().getDebug().console("CircuitSimulation: Solve");
            circuitCtx.solve();
        }

        // variableTime is in milliseconds. Zero elapsed time keeps the simulation alive without
        // stepping.
        double simStep = variableTime * 0.001; //convert to seconds
        if(simStep == 0)
            return continueSimulation();

        // Time is applied as whole sub-steps no larger than the recommended step, then as one
        // leftover step. Example: 250 ms gives 0.25 s; with a recommended step of 0.1 the loop
        // updates at t=0 and t=0.1, stops at t=0.2 because 0.3 exceeds 0.25, and the remaining
        // 0.05 s is applied once.
        double step = Math.min(simStep, circuitCtx.getRecomendedStep());
        double t = 0;
        boolean componentsUpdated = false;

        while (t + step <= simStep) {

            componentsUpdated = circuitCtx.updateComponents(step);
            // updateComponents returning false means nothing changed, so further stepping is
            // skipped, and so is the leftover step.
            if (!componentsUpdated)
                break;

            t += step;
        }

        double tRemaining = simStep - t;
        if (componentsUpdated && tRemaining > 0)
            componentsUpdated = circuitCtx.updateComponents(tRemaining);

        // The simulation ends only when the circuit needs no solving and the last update reported
        // no change. Otherwise the consumed time is cleared and it runs again.
        if (!circuitCtx.isSolvingNeeded() && !componentsUpdated)
            return endSimulation();

        resetTime();

        return continueSimulation();
    }

    @Override
    public ISimulationResult update(IWorld world, long deltaMillis) {
        var result = simulate(world);
        updateTime(deltaMillis);
        return result;
    }

    @Override
    protected void cleanSimulationData() {}

    @Override
    public void onContinue(IWorld world) {}

    @Override
    public void onRemove(IWorld world) {}

    @Override
    public int hashCode() {
        return Objects.hash(circuitCtx);
    }
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (this.getClass() != other.getClass())
            return false;

        if(this.circuitCtx == ((CircuitSimulation)other).circuitCtx)
            return true;
        return false;
    }
}
