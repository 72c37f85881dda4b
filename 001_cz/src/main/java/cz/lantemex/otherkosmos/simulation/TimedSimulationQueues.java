/*
 * Holds timed simulations in two lists. Those with no sleep delay keep arrival order, and the rest
 * are sorted by ascending wake-up time, which lets the manager stop at the first sleeper not yet
 * due. isTimeToUpdate and setLastUpdateTime limit the manager to one pass per 100 ms.
 */
package cz.lantemex.otherkosmos.simulation;

import cz.lantemex.otherkosmos.simulation.interfaces.ITimedSimulation;

import java.util.LinkedList;

public class TimedSimulationQueues {
	
	private LinkedList<ITimedSimulation> sleepingQueue;
	private LinkedList<ITimedSimulation> classicQueue;
	
	private long updateFrequency = 100L;
	
	private long lastUpdateTime;
	
	public TimedSimulationQueues() {		
		sleepingQueue = new LinkedList<ITimedSimulation>();
		classicQueue = new LinkedList<ITimedSimulation>();
		lastUpdateTime = 0L;
	}
	
	public boolean add(ITimedSimulation simulation) {
		if(simulation.getTimeToSleep() == 0L) {
			classicQueue.add(simulation);
			return true;
		}			
		final long currentTime = System.currentTimeMillis();
		// Recomputed from now on every add, so a re-queued simulation waits its full delay again.
		simulation.setWakeUpTime(simulation.getTimeToSleep()+currentTime);
		
		if(this.sleepingQueue.isEmpty()) {
			this.sleepingQueue.add(simulation);
			return true;
		}
		for(int i = 0; i<this.sleepingQueue.size(); i++ ) {
			// Example: a new wake-up of 200 against a list of 100, 200 goes in at index 1, ahead
			// of the equal entry, because the test is <=.
			if(simulation.getWakeUpTime() <= this.sleepingQueue.get(i).getWakeUpTime()) {
				this.sleepingQueue.add(i, simulation);
				return true;
			}			
		}
		this.sleepingQueue.addLast(simulation);
		return true;
	}
	
	public LinkedList<ITimedSimulation> getSleepingQueue(){
		return sleepingQueue;
	}

	public LinkedList<ITimedSimulation> getClassicQueue(){
		return classicQueue;
	}
	
	public boolean isTimeToUpdate() {
		return this.updateFrequency <= (System.currentTimeMillis() - lastUpdateTime);
	}
	
	public void setLastUpdateTime(long time) {
		this.lastUpdateTime = time;
	}
	
}
