package cz.lantemex.otherkosmos.physics;

import com.badlogic.gdx.graphics.g3d.Model;

import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.actor.ActorWrapper;
import cz.lantemex.otherkosmos.physics.actor.IInteractableActor;
import cz.lantemex.otherkosmos.simulation.SimulationPauseException;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.simulation.interfaces.ITimedSimulation;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**

 Interface class and implementation for handling behaviour of various physical objects in the game.
 Extends SimpleObject and implements ISimulation, ISimulationResult, IBehaviour, and
 IInteractableActor interfaces.
 */
public abstract class ActorBehaviour extends SimpleObject implements ISimulation, ISimulationResult, IBehaviour,
        IInteractableActor
{
    /**
     * Priority used by the no-argument continue and pause calls; each call with an explicit
     * priority replaces it.
     */
    private ISimulation.Priority priority;
    /**
     * Timer that subclasses reset through resetTime or resetTimeIfOver to measure periodic
     * intervals.
     */
    protected long variableTime;
    /**
     * Total time since construction; it is never reset.
     */
    protected long runningTime;
    /**
     * Null until the first update, continue, pause or end call, so isState returns false for every
     * state before then.
     */
    private ISimulationResult.State state;
    /** Wrapper constructors registered by property name. */
    private static final Map<String, Function<ActorBehaviour, ActorWrapper>> wrappers = new HashMap<>();
    /** A map of property names and values for this object.
     Properties can be used to store data or functionality related to the object,
     and can be accessed dynamically using their names.
     Properties can be added, retrieved and checked for existence using the addProperty(), getProperty(),
     and hasProperty() methods, respectively.
     */
    private final Map<String, Object> properties = new HashMap<>();

    /**
     * This method adds a new property to the object with the given name and value.
     * If the property name already exists, the existing value will be replaced with the new value.
     */
    public <T> void addProperty(String propertyName, T propertyValue)
    {
        properties.put(propertyName, propertyValue);
    }

    /**
     * This method retrieves the value of a property based on the given property name.
     */
    @SuppressWarnings("unchecked")
    public <T> T getProperty(String propertyName)
    {
        // The cast is unchecked: a wrong T only fails at the caller's use site. A missing name
        // returns null.
        return (T) properties.get(propertyName);
    }

    /**
     * Checks whether the object has a property with the specified name.
     */
    public boolean hasProperty(String propertyName)
    {
        return properties.containsKey(propertyName);
    }

    protected ActorBehaviour(Model model)
    {
        this(model, Priority.NORMAL);
    }

    protected ActorBehaviour(Model model, Priority priority)
    {
        super(model);
        this.priority = priority;

        this.runningTime = 0L;
        this.variableTime = 0L;
    }

    /**
     * Invokes model logic.
     */
    public abstract void simulate(IWorld world, long millis);

    @Override
    public ISimulationResult update(IWorld world, long millis)
    {
        // simulate runs before the timers advance, so during simulate variableTime does not yet
        // include this millis.
        simulate(world, millis);

        updateTime(millis);
        // Every update asks to continue with the current priority; a subclass must override update
        // to pause or end.
        return continueSimulation();
    }

    /**
     * Reset time of variableTime attribute
     */
    protected void resetTime()
    {
        this.variableTime = 0L;
    }

    /**
     * Strictly greater than: with time 100, a timer of exactly 100 is not reset. Returns whether
     * the reset happened.
     */
    protected boolean resetTimeIfOver(long time)
    {
        if (variableTime > time) {
            resetTime();
            return true;
        }

        return false;
    }

    /**
     * Update time of variableTime and runningTime attribute.
     *
     * @param millis delta time from last update
     */
    protected void updateTime(long millis)
    {
        this.runningTime += millis;
        this.variableTime += millis;
    }

    @Override
    public ISimulation createSimulation(Position position) {
        // The behaviour is its own simulation; the position is ignored and no new object is
        // created.
        return this;
    }

    @Override
    public ISimulationResult continueSimulation() {
        return continueSimulation(priority);
    }

    @Override
    public ISimulationResult continueSimulation(ISimulation.Priority priority)
    {
        this.state = State.CONTINUE;
        this.priority = priority;

        return this;
    }

    @Override
    public ISimulationResult pauseSimulation() throws SimulationPauseException {
        return pauseSimulation(priority);
    }

    @Override
    public ISimulationResult pauseSimulation(ISimulation.Priority priority) throws SimulationPauseException
    {
        // Only ITimedSimulation implementations may sleep; other simulations throw, and their
        // state and priority stay unchanged.
        if (this instanceof ITimedSimulation) {
            this.state = State.SLEEP;
            this.priority = priority;

            return this;
        }
        else {
            throw new SimulationPauseException("You are trying to pause Simulation object that is not descendant of ITimedSimulation(TimedSimulation)!");
        }
    }

    @Override
    public ISimulationResult endSimulation()
    {
        this.state = State.REMOVE;
        return this;
    }

    @Override
    public boolean isState(ISimulationResult.State state)
    {
        return this.state == state;
    }

    @Override
    public ISimulation getSimulationType()
    {
        return this;
    }

    @Override
    public long totalRunningTime()
    {
        return runningTime;
    }

    @Override
    public ISimulation.Priority priority()
    {
        return priority;
    }

    public void onAttached(IWorld world)
    {
    }

    /**
     * Registers a wrapper for the particular behaviour.
     * @param propertyName The name the wrapper is registered under.
     * @param constructor The constructor of the wrapper.
     */
    public static void registerWrapper(String propertyName, Function<ActorBehaviour, ActorWrapper> constructor)
    {
        wrappers.put(propertyName, constructor);
    }

    /**
     * Returns a wrapper for the particular behaviour.
     * @param propertyName The name the wrapper is registered under.
     * @param actor The actor to be wrapped.
     * @return The wrapper for the particular behaviour, or null if none is registered.
     */
    public static ActorWrapper getWrapper(String propertyName, ActorBehaviour actor)
    {
        // Returns null for an unknown name, so callers must check the result.
        Function<ActorBehaviour, ActorWrapper> constructor = wrappers.get(propertyName);
        if (constructor != null) {
            return constructor.apply(actor);
        }
        else return null;
    }
}
