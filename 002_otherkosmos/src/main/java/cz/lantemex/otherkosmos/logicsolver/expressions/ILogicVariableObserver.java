package cz.lantemex.otherkosmos.logicsolver.expressions;

/**
 * Receives change notices from a LogicVariable it registered with.
 */
public interface ILogicVariableObserver {
	/** Called when a logic variable that we are observing changes value. */
	void onVariableChanged(LogicVariable var);
}
