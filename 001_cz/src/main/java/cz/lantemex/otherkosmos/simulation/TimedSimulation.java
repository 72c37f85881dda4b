/*
 * Adds scheduling to a simulation: a time scheduler, a sleep delay and an absolute wake-up time.
 * update ends the simulation when its running time passes the maximal lifetime or the scheduler
 * asks for removal, and otherwise defers to Simulation.update. After a CONTINUE result the manager
 * calls onContinue, which lets a TimeStepScheduler advance and set timeToSleep.
 * TimedSimulationQueues.add then turns that delay into wakeUpTime.
 */
package cz.lantemex.otherkosmos.simulation;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.simulation.interfaces.ITimeScheduler;
import cz.lantemex.otherkosmos.simulation.interfaces.ITimedSimulation;
import cz.lantemex.otherkosmos.simulation.timescheduler.DefaultTimeScheduler;
import cz.lantemex.otherkosmos.simulation.timescheduler.TimeStepScheduler;

public abstract class TimedSimulation extends Simulation implements ITimedSimulation {
	
	protected ITimeScheduler timeScheduler;
	
	/**
	 * Delay in milliseconds applied when the simulation is queued; 0 puts it in the non-sleeping
	 * list.
	 */
	protected long timeToSleep;
	/**
	 * Absolute epoch milliseconds, set by TimedSimulationQueues.add; stays 0 until the simulation
	 * is queued with a delay.
	 */
	private long wakeUpTime;
	
	public TimedSimulation(IBlock blockId, Position position){		
		this(blockId, position, null, 0L);
	}
	
	public TimedSimulation(IBlock blockId, Position position, ITimeScheduler scheduler){
		this(blockId, position, scheduler, 0L);
	}	
	
	public TimedSimulation(IBlock blockId, Position position, ITimeScheduler scheduler, long sleepTime){
		super(blockId, position);		
		// A null scheduler falls back to DefaultTimeScheduler, so timeScheduler is set after
		// construction.
		this.timeScheduler = scheduler == null ? new DefaultTimeScheduler() : scheduler;
		wakeUpTime = 0L;
		timeToSleep = sleepTime;
	}
	
	@Override
	public ISimulationResult update(IWorld world, long deltaMillis) {
		// This compares the total running time against the lifetime; with the default
		// Long.MAX_VALUE the check never fires.
		if(this.totalRunningTime() > this.getMaximalLifeTime()) {
			GameFactory.getInstance().getDebug().console(String.format("Simulation (BlockId: %s, Position: %s) exceeded maximal running time length. Simulation will be forcefully removed. Total runtime(%s)", this.blockProvider.getBlockClass(), this.position.toString(), this.totalRunningTime()));
			return endSimulation();
		}
		if(timeScheduler.shouldRemove()) {
			GameFactory.getInstance().getDebug().console("Simulation removed because of TimeScheduler.");
			return endSimulation();
		}
		return super.update(world, deltaMillis);
	}
	
	@Override
	public void onContinue(IWorld world) {
		// Only a TimeStepScheduler changes the delay; with any other scheduler timeToSleep stays
		// as it is.
		if(timeScheduler instanceof TimeStepScheduler) {
			((TimeStepScheduler)timeScheduler).nextStep();
			((TimeStepScheduler)timeScheduler).updateTimeToSleep(this);
		}
	}	

	@Override
	public long getTimeToSleep() {
		return this.timeToSleep;
	}
	
	@Override
	public void setTimeToSleep(long time) {
		this.timeToSleep = time;
	}

	@Override
	public long getWakeUpTime() {
		return wakeUpTime;
	}
	
	@Override
	public void setWakeUpTime(long wakeUp) {
		wakeUpTime = wakeUp;
	}	
	
	@Override
	public long getMaximalLifeTime() {
		return Long.MAX_VALUE;
	}

	@Override
	public ITimedSimulation applyScheduler() {
		return this;
	}

	@Override
	public boolean isSleeping() {
		// True once the current time is strictly past wakeUpTime, so with wakeUpTime at 0 it holds
		// from the start.
		return System.currentTimeMillis() > this.wakeUpTime;
	}
	
}
