package cz.lantemex.otherkosmos.circuitsolver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Třída reprezentující snímek celého CircuitContextu. Snímek je možné vytvořit pomocí konstruktoru dané třídy.
 * Samotný context lze poté uložit (včetně kopie všech komponent) do objektového streamu (streamu třídy ObjectOutputStream).
 */
    public class CircuitContextSnapshot implements Serializable {
	private static final long serialVersionUID = -1734044031124841851L; // TODO změnit při nekompatibilních změnách
	
	private transient ArrayList<Component> originalComponents;
	private ArrayList<Component> componentSnapshots;
	
	private ArrayList<NodeSnapshot> nodeSnapshots;

	public static class TerminalSnapshot implements Serializable {
	    public int componentIndex;
	    public int terminalIndex;
	    private TerminalSnapshot() {}
	    private TerminalSnapshot(int componentIndex, int terminalIndex) {
		this.componentIndex = componentIndex;
		this.terminalIndex = terminalIndex;
	    }
	}

	public static class NodeSnapshot implements Serializable {
	    private ArrayList<TerminalSnapshot> connectedTerminals;
	    private Object userData;
	}


	protected CircuitContextSnapshot() {}


	/**
	 * Vytvoří nový snímek zadaného CircuitContextu.
	 * @param ctx CircuitContext, jehož obsah bude uložen.
	 * @throws CloneNotSupportedException Pokud některá komponenta v contextu nemá kopírovací konstruktor.
	 */
	public CircuitContextSnapshot(CircuitContext ctx) throws CloneNotSupportedException {
	    // A set, so a top-level component shared by several elements or circuits is stored once
	    // however many of its parts are reached.
	    HashSet<Component> components = new HashSet<>();
	    int nodesCount = 0;

	    // nejdřív si nasbírám komponenty
	    for (Circuit circuit : ctx.getCircuits()) {
		nodesCount += circuit.getNodes().size();

		for (Component c : circuit.getElements()) {
		    Component component = c;
		    // Climb to the outermost component; composite components are snapshotted and cloned as
		    // a whole, never part by part.
		    while (component.getParent() != null)
			component = component.getParent();
		    components.add(component);
		}
	    }

	    // terminály se ukládají jako index komponenty v tomto seznamu a index terminálu v komponentě
	    originalComponents = new ArrayList<>(components);

	    // vytvořím si listy komponent
	    componentSnapshots = new ArrayList<>(originalComponents.size());
	    for (Component component : originalComponents) {
		// Each copy is detached from the live circuit, so later edits to the context do not alter
		// the snapshot.
		Component copy = component.clone();
		componentSnapshots.add(copy);
	    }

	    // vytvořím si uzly
	    nodeSnapshots = new ArrayList<>(nodesCount);
	    for (Circuit circuit : ctx.getCircuits())
		for (Node node : circuit.getNodes()) {
		    NodeSnapshot n = new NodeSnapshot();
		    n.userData = node.getUserData();
		    n.connectedTerminals = new ArrayList<>(node.getConnections().size());
		    for (AbstractTerminal terminal : node.getConnections()) {
			// najdu index terminalu v obsahující komponentě
			Component component = terminal.getComponent();
			while (component.getParent() != null)
			    component = component.getParent();
			AbstractTerminal[] terminals = component.getTerminals();
			// Stays -1 when the terminal is not among the top-level component's own terminals;
			// such a connection is dropped from the snapshot.
			int terminalIndex = -1;
			for (int i = 0; i < terminals.length; i++)
			    if (terminals[i] == terminal) {
				terminalIndex = i;
				break;
			    }

			if (terminalIndex >= 0)
			    n.connectedTerminals.add(new TerminalSnapshot(originalComponents.indexOf(component), terminalIndex));
		    }

		    nodeSnapshots.add(n);
		}

	}

	/**
	 * Vytvoří nový CircuitContext, naplněný daty ze snímku. Komponenty budou vytvořeny jako kopie komponent ze snímku.
	 * @return Nový CircuitContext.
	 * @throws CloneNotSupportedException Pokud některá komponenta ve snímku nemá kopírovací konstruktor.
	 */
	public CircuitContext construct() throws CloneNotSupportedException {
	    // vygeneruju kopie komponent
	    ArrayList<Component> components = new ArrayList<>(componentSnapshots.size());
	    for (Component c : componentSnapshots) {
		// Snapshots are cloned again, so construct() can be called repeatedly and each result owns
		// fresh components.
		Component copy = c.clone();
		components.add(copy);
	    }

	    // vytvořím uzly a napojím všechno co má být napojený
	    CircuitContext context = null;
	    for (NodeSnapshot ns : nodeSnapshots) {
		Node n = new Node();
		n.setUserData(ns.userData);
		// Taken after each new node, so with no components this ends as the context of the last
		// node built.
		context = n.getCircuit().getCircuitContext();

		for (TerminalSnapshot ts : ns.connectedTerminals)
		    n.connect(components.get(ts.componentIndex).getTerminals()[ts.terminalIndex]);
	    }

	    // With no components and no nodes this returns null.
	    if (components.size() > 0)
		return components.get(0).getCircuits()[0].context; // context obvodu první komponenty
	    else
		return context; // bez komponent context posledního uzlu (bez uzlů null)
	}
    }
