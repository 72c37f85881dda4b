/*
 * Keeps two buffers for each of the four priorities, so the manager can run one buffer while
 * re-queued simulations collect in the other. add appends to the loading buffer, getQueue returns
 * the active buffer and stamps that priority's time, and swap clears the active buffer and
 * exchanges the indexes. Calling getQueue, then iterating, then swap means a re-queued simulation
 * runs once per pass.
 */
package cz.lantemex.otherkosmos.simulation;

import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation.Priority;

import java.util.LinkedList;
import java.util.Queue;

public class SimulationQueues {
	
	private static final int MAX_SIM_BUFFERS = 2;
	
	/**
	 * Buffer indexes, one slot per Priority ordinal; they are static and reset by every
	 * constructor, so all instances share them.
	 */
	private static short[] LOADING_SIM_BUFFER;
	private static short[] ACTIVE_SIM_BUFFER;
	
	private Queue<ISimulation>[] highPriority;
	private Queue<ISimulation>[] mediumPriority;
	private Queue<ISimulation>[] normalPriority;
	private Queue<ISimulation>[] lowPriority;	
	
	/**
	 * Time of each priority's last getQueue call; starting at 0 makes the first isTimeToUpdate
	 * true.
	 */
	private long[] lastUpdateTime;
	
	@SuppressWarnings({ "unchecked" })
	public SimulationQueues() {
		highPriority = new LinkedList[MAX_SIM_BUFFERS];
		mediumPriority = new LinkedList[MAX_SIM_BUFFERS];
		normalPriority = new LinkedList[MAX_SIM_BUFFERS];
		lowPriority = new LinkedList[MAX_SIM_BUFFERS];
		
		ACTIVE_SIM_BUFFER = new short[] {0,0,0,0};
		LOADING_SIM_BUFFER = new short[] {1,1,1,1};
		
		
		highPriority[LOADING_SIM_BUFFER[Priority.HIGH.ordinal()]] = new LinkedList<ISimulation>();
		highPriority[ACTIVE_SIM_BUFFER[Priority.HIGH.ordinal()]] = new LinkedList<ISimulation>();
		
		mediumPriority[LOADING_SIM_BUFFER[Priority.MEDIUM.ordinal()]] = new LinkedList<ISimulation>();
		mediumPriority[ACTIVE_SIM_BUFFER[Priority.MEDIUM.ordinal()]] = new LinkedList<ISimulation>();
		
		normalPriority[LOADING_SIM_BUFFER[Priority.NORMAL.ordinal()]] = new LinkedList<ISimulation>();
		normalPriority[ACTIVE_SIM_BUFFER[Priority.NORMAL.ordinal()]] = new LinkedList<ISimulation>();
		
		lowPriority[LOADING_SIM_BUFFER[Priority.LOW.ordinal()]] = new LinkedList<ISimulation>();
		lowPriority[ACTIVE_SIM_BUFFER[Priority.LOW.ordinal()]] = new LinkedList<ISimulation>();
		
		lastUpdateTime = new long[] {0L, 0L, 0L, 0L};
	}
	
	/**
	 * Returns false only for a priority outside the four cases; duplicates are appended, because
	 * these are LinkedLists.
	 */
	public boolean add(ISimulation simulation) {
		short bufferIndex = LOADING_SIM_BUFFER[simulation.priority().ordinal()];				
		switch(simulation.priority()) {
			case HIGH:
				return highPriority[bufferIndex].add(simulation);
			case MEDIUM:
				return mediumPriority[bufferIndex].add(simulation);
			case NORMAL:
				return normalPriority[bufferIndex].add(simulation);
			case LOW:
				return lowPriority[bufferIndex].add(simulation);
			default:
				return false;	
		}
	}
	
	/**
	 * Example: for HIGH, active is 0 and loading is 1; list 0 is cleared, active becomes 1 and
	 * loading becomes 0, so what was added during the run executes next time.
	 */
	public void swap(Priority priority) {			
		short bufferIndex = ACTIVE_SIM_BUFFER[priority.ordinal()];
		switch(priority) {
			case HIGH:
				highPriority[bufferIndex].clear();
				break;
			case MEDIUM:
				mediumPriority[bufferIndex].clear();
				break;
			case NORMAL:
				normalPriority[bufferIndex].clear();
				break;
			case LOW:
				lowPriority[bufferIndex].clear();
				break;
			default:
				break;	
		}
		ACTIVE_SIM_BUFFER[priority.ordinal()] = LOADING_SIM_BUFFER[priority.ordinal()];
		LOADING_SIM_BUFFER[priority.ordinal()] = bufferIndex;
	}
	
	public boolean isTimeToUpdate(Priority priority) {
		// True once at least minimalUpdateFreq milliseconds have passed since that priority's last
		// getQueue call.
		return priority.minimalUpdateFreq() <= (System.currentTimeMillis() - lastUpdateTime[priority.ordinal()]);
	}
	
	public final Queue<ISimulation> getQueue(Priority priority){
		short bufferIndex = ACTIVE_SIM_BUFFER[priority.ordinal()];
		// The stamp is taken on fetch, so fetching a queue restarts its interval even if it is not
		// iterated.
		lastUpdateTime[priority.ordinal()] = System.currentTimeMillis();
		switch(priority) {
			case HIGH:
				return highPriority[bufferIndex];
			case MEDIUM:
				return mediumPriority[bufferIndex];
			case NORMAL:
				return normalPriority[bufferIndex];
			case LOW:
				return lowPriority[bufferIndex];
			default:
				return null;	
		}
	}
}
