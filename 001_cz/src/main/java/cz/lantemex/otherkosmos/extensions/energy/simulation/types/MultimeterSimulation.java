/*
 * Records voltage and current readings from a multimeter item into a 240-slot ring buffer and
 * hands it to the item's actor for drawing while the item is selected. The object is both the
 * simulation and its own result, so each state call changes its own fields and returns itself.
 * update takes a direct sample when the item asks for it, and draws a free-running waveform when
 * no trigger is set. sample backfills readings between the last measurement and the current
 * circuit time, drawing once on a rising crossing of the trigger value.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types;

import cz.lantemex.otherkosmos.extensions.energy.items.MultimeterItem;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.SimulationPauseException;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.simulation.interfaces.ITimedSimulation;

public class MultimeterSimulation implements ISimulation, ISimulationResult
{
    private Priority priority = Priority.NORMAL;
    protected long variableTime;
    protected long runningTime;
    private State state;
    public static final int VALUES_LENGTH = 240;
    private float[] uValues = new float[VALUES_LENGTH];
    private float[] iValues = new float[VALUES_LENGTH];
    /**
     * Index of the next slot to write, which is also the oldest reading once the buffer has
     * wrapped; drawWaveform receives it as the start of the ring.
     */
    private int valuesStart = 0;
    /**
     * Reset on every update, so sample draws at most one triggered frame between updates.
     */
    private boolean triggerTriggered = false;
    private MultimeterItem multimeterItem;

    public MultimeterSimulation(MultimeterItem item)
    {
        multimeterItem = item;
    }

    @Override
    public ISimulationResult update(IWorld world, long deltaMillis)
    {
        // Deselecting the multimeter removes the simulation.
        if (!multimeterItem.isSelected())
            return endSimulation();

        triggerTriggered = false;
        if (multimeterItem.isSampledBySimulation())
            directSample();

        if (!multimeterItem.isTriggerActive())
            multimeterItem.getMultimeterActor().drawWaveform(uValues, iValues, valuesStart, false);

        return continueSimulation();
    }

    public void sample()
    {
        double rate = multimeterItem.getRate();
        // Readings are taken at offsets from -dt up to, but not including, 0. Example: dt = 1.0
        // and rate = 0.25 read at -1.0, -0.75, -0.5 and -0.25, giving four values.
        double dt = multimeterItem.getCircuitTime() - multimeterItem.getLastMeasurementTime();
        for (float t = 0; t < dt; t += rate)
        {
            if (!triggerTriggered && multimeterItem.isTriggerActive() && checkTrigger())
            {
                multimeterItem.getMultimeterActor().drawWaveform(uValues, iValues, valuesStart, true);
                triggerTriggered = true;
            }
            addValue(multimeterItem.readValue(-dt + t));
        }
    }

    public void directSample()
    {
        addValue(multimeterItem.readValue());
    }

    private boolean checkTrigger()
    {
        // True only for a rising crossing at the start of the ring. With trigger 1.0, an oldest
        // value of 0.5 followed by 1.2 fires, while 1.2 followed by 1.5 does not.
        if (uValues[valuesStart] > multimeterItem.getTriggerValue())
            return false;
        int nextI = valuesStart + 1;
        if (nextI >= uValues.length)
            nextI -= uValues.length;
        return uValues[nextI] > multimeterItem.getTriggerValue();
    }

    private void addValue(MultimeterItem.Sample val)
    {
        uValues[valuesStart] = val.voltage;
        iValues[valuesStart] = val.current;
        // Wraps to 0 at 240. Example: writing at slot 239 moves the index to 0, the oldest slot.
        valuesStart++;
        if (valuesStart >= uValues.length)
            valuesStart = 0;
    }

    @Override
    public void onContinue(IWorld world) { }

    @Override
    public void onRemove(IWorld world) { }

    @Override
    public void clean() { }

    @Override
    public ISimulationResult continueSimulation()
    {
        return this.continueSimulation(this.priority);
    }

    @Override
    public ISimulationResult continueSimulation(Priority priority)
    {
        this.state = State.CONTINUE;
        this.priority = priority;
        return this;
    }

    @Override
    public ISimulationResult pauseSimulation() throws SimulationPauseException
    {
        return this.pauseSimulation(this.priority);
    }

    @Override
    public ISimulationResult pauseSimulation(Priority priority) throws SimulationPauseException
    {
        // Only a subclass that also implements ITimedSimulation can sleep; otherwise the call
        // throws.
        if(this instanceof ITimedSimulation)
        {
            this.state = State.SLEEP;
            this.priority = priority;
            return this;
        }
        throw new SimulationPauseException("You are trying to pause Simulation object that is not descendant of ITimedSimulation(TimedSimulation)!");
    }

    @Override
    public ISimulationResult endSimulation()
    {
        this.state = State.REMOVE;
        return this;
    }

    @Override
    public boolean isState(State state)
    {
        return this.state == state;
    }

    @Override
    public ISimulation getSimulationType() {
        return this;
    }

    @Override
    public long totalRunningTime() {
        return runningTime;
    }

    @Override
    public Priority priority()
    {
        return this.priority;
    }

    @Override
    public Position getPosition() {
        // The multimeter is not tied to a world position, so this returns null.
        return null;
    }
}
