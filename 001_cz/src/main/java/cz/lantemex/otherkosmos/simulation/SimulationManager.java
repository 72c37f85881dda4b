/*
 * Runs registered simulations on their own thread in ticks of about 50 ms. Simulations enter
 * through the queue methods, are recorded in inSimulation, and are then placed either in the timed
 * queues (TimedSimulation instances) or in the double-buffered priority queues. Each tick runs the
 * HIGH, MEDIUM, NORMAL and LOW queues, then the timed queue. Every result goes through result():
 * REMOVE unregisters the simulation, CONTINUE re-queues it through refreshSimulation, and SLEEP
 * leaves it registered but out of every queue.
 */
package cz.lantemex.otherkosmos.simulation;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.simulation.annotations.RunOnLoad;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation.Priority;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationCallback;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult.State;
import cz.lantemex.otherkosmos.simulation.interfaces.ITimedSimulation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.HashSet;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;

public class SimulationManager implements ISimulationCallback{
	
	/**
	 * Target tick length in milliseconds; a tick that finishes early sleeps for the rest, and one
	 * that overruns starts the next tick at once.
	 */
	public static final long SIMULATION_TIME_STEP = 50L;
	/**
	 * world.checkChanges runs only once the summed steps are strictly above this; with 50 ms steps
	 * the timer reads 50, 100, 150, and the next check sees 150 > 100, calls it and resets to 0.
	 */
	public static final long UPDATE_WORLD_AFTER_TIME = 100L;
	
	private boolean running = true;
	
	private IWorld world;
	/**
	 * Shared by every manager; update reads its paused flag and speed factor on each tick.
	 */
	private static final SimulationDebugger debugger = GameFactory.getInstance().getSimulationDebugger();	
	private Thread simulationUpdateThread;
	
	private SimulationQueues queues;
	private TimedSimulationQueues timedQueues;
	
	/**
	 * Holds every live simulation, queued or not; HashSet.add returns false for an equal
	 * simulation, which is how the queue methods refuse duplicates.
	 */
	private Set<ISimulation> inSimulation;
	
	/**
	 * Time of the last updateTime call; each call returns the milliseconds since the previous one
	 * and moves this forward.
	 */
	private long previousUpdateTime = 0L;
	
	public SimulationManager(IWorld world) {
		queues = new SimulationQueues();
		timedQueues = new TimedSimulationQueues();
		this.world = world;
		inSimulation = new HashSet<ISimulation>();
	}
	
	public void start(){
		simulationUpdateThread = new Thread(() -> {			
			// previousUpdateTime is still 0 here, so this returns the current time, which becomes
			// the reference for the first tick.
			previousUpdateTime = updateTime();			
			long timeStep = 0L;
			long updateWorldTimer = 0L;
			
			while(running) {
				GameFactory.getInstance().getDebug().startPerformanceTest("Simulation");				
				if(updateWorldTimer > UPDATE_WORLD_AFTER_TIME) {
					world.checkChanges();
					updateWorldTimer = 0L;
				}else {
					updateWorldTimer+=timeStep;
				}
				// update returns the milliseconds the tick used, and that value is fed back as the
				// delta for the next tick.
				timeStep = update(timeStep);
				if(timeStep > SIMULATION_TIME_STEP) {
					continue; //Do not sleep thread just continue simulation update
				}
				
				// Example: a tick that took 12 ms sleeps 38 ms; updateTime below then adds about
				// those 38 ms, so the next step is close to 50.
				long sleepFor = SIMULATION_TIME_STEP - timeStep;				
				sleepSimulationThread(sleepFor);
				
				timeStep+=updateTime();
				GameFactory.getInstance().getDebug().stopPerformanceTest("Simulation");
			}
		});
		
		simulationUpdateThread.setName("Simulation Update Thread");
		simulationUpdateThread.start();
	}
	
	/**
	 * Returns false when there is no block, the block has no behaviour, or an equal simulation is
	 * already registered; otherwise it registers the simulation first, then queues it.
	 */
	public boolean queueBlockBehaviour(Position position, BlockProvider provider) {
		if(!provider.hasBlock()) return false;		
		IBlock block = provider.getBlock();		
		if(!(block instanceof IBehaviour)) return false;		
		ISimulation simulation = ((IBehaviour)block).createSimulation(position);		
		if(!addSimulation(simulation)) return false;
		if(simulation instanceof TimedSimulation) {
			return this.timedQueues.add((ITimedSimulation)simulation);
		}else {
			return this.queues.add(simulation);
		}
	}
	
	/**
	 * Matches any simulation type; when several share the position, HashSet iteration order
	 * decides which one is returned.
	 */
	public ISimulation getSimulation(Position position) {
		return getSimulation(position, ISimulation.class);
	}

	/**
	 * Several simulations can share a position, e.g. a machine's own and the circuit simulation
	 * of its component; this finds the one of the given type.
	 */
	public <T extends ISimulation> T getSimulation(Position position, Class<T> type) {
		// Linear scan; returns null when nothing of that type is at the position, and a null
		// position matches only a simulation whose position is null.
		for(ISimulation simulation: this.inSimulation) {
			if(type.isInstance(simulation) && Objects.equals(simulation.getPosition(), position)) {
				return type.cast(simulation);
			}
		}
		return null;
	}
	
	/**
	 * A fresh simulation is built from the block, so unregistering the stored one depends on
	 * ISimulation equality between the two.
	 */
	public boolean removeBlockBehaviour(Position position, BlockProvider provider) {
		if(!provider.hasBlock()) return false;		
		IBlock block = provider.getBlock();		
		if(!(block instanceof IBehaviour)) return false;		
		ISimulation simulation = ((IBehaviour)block).createSimulation(position);		
		return removeSimulation(simulation);
	}
	
	public boolean queueBehaviour(Position position, IBehaviour behaviour) {
		ISimulation simulation = behaviour.createSimulation(position);
		if(!addSimulation(simulation)) return false;
		if(simulation instanceof TimedSimulation) {
			return this.timedQueues.add((ITimedSimulation)simulation);
		}else {
			return this.queues.add(simulation);
		}
	}
	
	public void queueSimulation(ISimulation simulation) {
		if(!addSimulation(simulation)) return;
		if(simulation instanceof TimedSimulation) {
			this.timedQueues.add((ITimedSimulation)simulation);
		}else {
			this.queues.add(simulation);
		}
	}
	
	public boolean onLoad(Class<? extends ISimulation> simClass, Object simState, Position position) {
		boolean hasRunOnLoadMethod = false;
		for(Method method: simClass.getMethods()) {
			if(method.getAnnotation(RunOnLoad.class) != null) {
				// An annotated instance method aborts the whole load, even if earlier annotated
				// methods have already run.
				if(!Modifier.isStatic(method.getModifiers())) {
					throw new UnsupportedOperationException("Methods annotated with @RunOnLoad have to be static.");
				}			
				Object[] parameters = new Object[method.getParameterCount()];
				int i = 0;
				for(Parameter parameter: method.getParameters()) {
					// Types are tested in this order, so a parameter declared as Object receives
					// the world; simState must be non-null once a parameter reaches its test.
					if(parameter.getType().isAssignableFrom(World.class)) {
						parameters[i++] = this.world;
					}else if(parameter.getType().isAssignableFrom(SimulationManager.class)) {
						parameters[i++] = this;
					}else if(parameter.getType().isAssignableFrom(simState.getClass())) {
						parameters[i++] = simState;
					}else if(parameter.getType().isAssignableFrom(Position.class)) {
						parameters[i++] = position;
					}else {
						throw new UnsupportedOperationException("Unsupported parameter type '"+parameter.getType()+"' for running method annotated with @RunOnLoad.");
					}
				}		
				try {
					// The receiver is null because the method is static; a failed call is only
					// printed and does not count toward the result.
					method.invoke(null, parameters);
					hasRunOnLoadMethod  = true;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}			
		}
		return hasRunOnLoadMethod;		
	}
	
	/**
	 * Passes the runtime used so far from queue to queue, so each later queue knows how much of
	 * the 50 ms budget is gone and receives timeStep plus that runtime as its delta.
	 */
	private long update(long timeStep) {	
		if(debugger.isPaused()) return 0L; //If simulation is paused, there is no need updating it	
		timeStep*=debugger.speed();
		long runtime = updateQueue(Priority.HIGH, 0L, timeStep);
		runtime = updateQueue(Priority.MEDIUM, runtime, timeStep+runtime);
		runtime = updateQueue(Priority.NORMAL, runtime, timeStep+runtime);
		runtime = updateQueue(Priority.LOW, runtime, timeStep+runtime);
		runtime = updateTimedQueue(runtime, timeStep+runtime);
		this.onComplete();
		return runtime;
	}
	
	/**
	 * A queue runs while the tick is under budget, or once its priority's minimal interval has
	 * passed, so lower priorities can be deferred on busy ticks.
	 */
	private long updateQueue(Priority priority, long runtime, long timeStep) {
		if(runtime < SIMULATION_TIME_STEP || queues.isTimeToUpdate(priority)) {
			// Only the active buffer is iterated; CONTINUE results are added to the loading
			// buffer, so the list being iterated is not changed.
			Queue<ISimulation> queue = queues.getQueue(priority);
			for(ISimulation simulation: queue) {
				// A failing simulation is dropped alone; the rest of the queue still runs.
				try {
					ISimulationResult result = simulation.update(this.world, timeStep);				
					this.result(result);
				}catch(NullPointerException e) {
					GameFactory.getInstance().getDebug().consoleException(e);
				}
			}				
			// Clears the buffer that just ran and activates the refilled one; a simulation that
			// was not re-queued leaves the queue here, and only REMOVE also unregisters it.
			queues.swap(priority);
		}
		runtime+=updateTime();
		return runtime;
	}
	
	/**
	 * Runs at most once per 100 ms: the non-sleeping list is drained first, then every sleeper
	 * whose wake-up time has passed.
	 */
	public long updateTimedQueue(long runtime, long timeStep) {
		if(timedQueues.isTimeToUpdate()) {		
			//Update all non-sleeping simulations.
			while(!this.timedQueues.getClassicQueue().isEmpty()) {
				// The head is dequeued before its update, as a sleeper is, so a failing update
				// drops it instead of looping.
				ISimulation sim = this.timedQueues.getClassicQueue().getFirst();
				try {					
					this.timedQueues.getClassicQueue().removeFirst();
					ISimulationResult result = sim.update(this.world, timeStep);				
					this.result(result);
				}catch(NullPointerException e) {
					GameFactory.getInstance().getDebug().consoleException(e);
				}				
			}				
			// Update sleeping simulation that has to wake up.
			while(!this.timedQueues.getSleepingQueue().isEmpty()) {
				long currentTime = System.currentTimeMillis();							
				ITimedSimulation sim = this.timedQueues.getSleepingQueue().getFirst();
				// The list is sorted by wake-up time, so once the head is still in the future,
				// every later sleeper is too.
				if(sim.getWakeUpTime() > currentTime) {					
					break;
				}
				try {
					this.timedQueues.getSleepingQueue().removeFirst();
					ISimulationResult result = sim.update(this.world, timeStep);				
					this.result(result);
					
				}catch(NullPointerException e) {
					GameFactory.getInstance().getDebug().consoleException(e);
				}				
			}	
			// Stamped after the pass, so the 100 ms interval counts from the pass's end.
			timedQueues.setLastUpdateTime(System.currentTimeMillis());
		}
		runtime+=this.updateTime();
		return runtime;
	}
	
	public void updateDebugger() {
		debugger.updateInput();
	}
	
	
	
	private long updateTime() {
		long currentTime = System.currentTimeMillis();
		long diff = currentTime - previousUpdateTime;
		previousUpdateTime = currentTime;
		return diff;
	}
	
	/**
	 * An interrupt is only logged, and the loop goes on after the shorter sleep.
	 */
	private void sleepSimulationThread(long wait) {
		try {
			Thread.sleep(wait);
		}catch(InterruptedException e) {
			GameFactory.getInstance().getDebug().consoleException(e);
		}
	}
	
	private boolean simulationSleep(ISimulation simulation) {
		return this.simulationSleep(simulation, false);
	}
	
	private boolean simulationSleep(ISimulation simulation, boolean dontCheckSleepMethod) {
		if(simulation instanceof ITimedSimulation) {
			ITimedSimulation _sim = (ITimedSimulation)simulation;				
			if(dontCheckSleepMethod || _sim.isSleeping()) {
				_sim.onSleep(this.world);					
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Re-queues only simulations that are still registered, so one removed during its own update
	 * is not put back.
	 */
	private boolean refreshSimulation(ISimulation simulation) {
		if(!hasSimulation(simulation)) return false;
		if(simulation instanceof ITimedSimulation) {
			return timedQueues.add((ITimedSimulation)simulation);
		}else {
			return queues.add(simulation);
		}
	}
	
	private boolean addSimulation(ISimulation simulation) {
		return this.inSimulation.add(simulation);
	}
	
	private boolean hasSimulation(ISimulation simulation) {
		return this.inSimulation.contains(simulation);
	}
	
	/**
	 * onRemove runs before unregistering, so the simulation can still act on the world; the return
	 * value says whether it was registered.
	 */
	public boolean removeSimulation(ISimulation simulation) {
		simulation.onRemove(this.world);
		// A multi-block's onRemove can remove and clean this part itself; clean nulls its position.
		if(simulation.getPosition() == null) return false;
		boolean ret = this.inSimulation.remove(simulation);
		simulation.clean();
		return ret;
	}
	
	@Override
	public void result(ISimulationResult result) {
		if(result==null)return;
		ISimulation simulation = result.getSimulationType();					
		if(result.isState(State.REMOVE)) {					
			removeSimulation(simulation);
			return;
		}	
		// onContinue must run before refreshSimulation, because TimedSimulationQueues.add reads
		// the timeToSleep that onContinue may set.
		if(result.isState(State.CONTINUE)) {
			simulation.onContinue(this.world);
			refreshSimulation(simulation);
			return;
		}					
		// SLEEP, a null result and any other state all leave the simulation registered but in no
		// queue.
		if(result.isState(State.SLEEP)) {
			return;
		}
	}

	@Override
	public void onComplete() {}

	
	/**
	 * Clears the loop flag and waits 100 ms on the caller's thread without joining; the thread is
	 * interrupted only if that wait is itself interrupted.
	 */
	public void killSimulationUpdateThread() {
		this.running = false;
		try {
			Thread.sleep(100);
		}catch(InterruptedException e) {
			this.simulationUpdateThread.interrupt();
			System.out.println("Simulation update thread interrupted");
		}
		
	}
	
}
