/*
 * Pairs a name with a LogicInput; both are fixed at construction and only read afterward.
 */
package cz.lantemex.otherkosmos.logicsolver;

public class NamedInput {

	private final String name;
	private final LogicInput input;
	

	public NamedInput(String name, LogicInput input) {
		this.name = name;
		this.input = input;
	}

	public String getName() {
		return name;
	}

	public LogicInput getInput() {
		return input;
	}



}
