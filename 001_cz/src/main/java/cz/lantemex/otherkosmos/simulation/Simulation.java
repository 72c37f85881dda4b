/*
 * Base class for a simulation tied to one block position. update re-reads the block there on every
 * call. It runs simulate only while that block still matches blockId, and otherwise marks the
 * simulation for removal. continueSimulation, pauseSimulation and endSimulation change the state
 * and priority and return this object as the result. clean drops the references, then lets the
 * subclass clear its own data.
 */
package cz.lantemex.otherkosmos.simulation;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.simulation.interfaces.ITimedSimulation;

import lombok.Getter;

public abstract class Simulation implements ISimulation, ISimulationResult {
    /**
     * variableTime can be zeroed by resetTime for periodic work. runningTime only grows, totalling
     * every delta since creation.
     */
    protected long variableTime;
    protected long runningTime;
    protected BlockProvider blockProvider;
    protected Position position;
    protected Priority priority;
    @Getter
    private final IBlock blockId;
    private State state;

    /**
     * Defaults to the registered air block with normal priority.
     */
    protected Simulation(Position position) {
        this(BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class), position, ISimulation.Priority.NORMAL);
    }

    protected Simulation(IBlock blockId, Position position) {
        this(blockId, position, ISimulation.Priority.NORMAL);
    }

    protected Simulation(IBlock blockId, Position position, Priority priority) {
        this.blockId = blockId;
        this.blockProvider = null;
        this.position = position;
        this.priority = priority;

        runningTime = 0;
    }

    abstract public ISimulationResult simulate(IWorld world);
    abstract protected void cleanSimulationData();

    @Override
    public ISimulationResult update(IWorld world, long deltaMillis) {
        blockProvider = world.getBlockAtWorldPosition(position);

        if(blockProvider != null && blockProvider.isBlockType(blockId)) {
            ISimulationResult result = simulate(world);

            // Time advances after simulate, so simulate sees the counters without the current
            // delta.
            updateTime(deltaMillis);

            return result;
        }

        endSimulation();
        return this;
    }

    protected void resetTime() {
        variableTime = 0;
    }

    /**
     * Uses strictly greater: with millis 100, a variableTime of 100 returns false, while 101
     * returns true and zeroes it.
     */
    protected boolean resetTimeIfOver(long millis) {
        if(variableTime > millis) {
            resetTime();
            return true;
        }

        return false;
    }

    protected void updateTime(long deltaMillis) {
        runningTime += deltaMillis;
        variableTime += deltaMillis;
    }

    @Override
    public Priority priority() {
        return priority;
    }

    @Override
    public void clean() {
        blockProvider = null;
        position = null;
        state = null;

        // Called last, after the shared fields are nulled.
        cleanSimulationData();
    }

    @Override
    public boolean isState(State state) {
        return this.state == state;
    }

    @Override
    public ISimulationResult continueSimulation() {
        return continueSimulation(priority);
    }

    @Override
    public ISimulationResult continueSimulation(Priority priority) {
        state = State.CONTINUE;
        this.priority = priority;

        return this;
    }

    @Override
    public ISimulationResult pauseSimulation() throws SimulationPauseException {
        return pauseSimulation(priority);
    }

    @Override
    public ISimulationResult pauseSimulation(Priority priority) throws SimulationPauseException {
        // Only ITimedSimulation descendants may sleep. Any other simulation throws
        // SimulationPauseException and keeps its state and priority.
        if(this instanceof ITimedSimulation) {
            state = State.SLEEP;
            this.priority = priority;

            return this;
        }

        throw new SimulationPauseException("You are trying to pause Simulation object that is not descendant of ITimedSimulation(TimedSimulation)!");
    }

    @Override
    public ISimulationResult endSimulation() {
        state = State.REMOVE;

        return this;
    }

    @Override
    public long totalRunningTime() {
        return runningTime;
    }

    @Override
    public ISimulation getSimulationType() {
        return this;
    }

    @Override
    public Position getPosition() {
        return position;
    }

    @Override
    public int hashCode() {
        return position.getBlockPositionHash(blockId);
    }

    /**
     * Two simulations are equal when they have the same concrete class and equal positions.
     * blockId is not compared.
     */
    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if(other == null || getClass() != other.getClass()) return false;

        return position.equals(((Simulation) other).position);
    }
}
