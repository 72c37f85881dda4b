package cz.lantemex.otherkosmos.circuitsolver;

import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.LinearExpression;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Třída reprezentující jeden uzel obvodu složený z více uzlů reprezentovaných instancí třídy Node.
 */
public class MultiNode extends AbstractNode {
	/**
	 * A Node belongs to at most one MultiNode; addNode and removeNode keep parentNode in step with
	 * this set.
	 */
	private HashSet<Node> nodes = new HashSet<>();
	
	/**
	 * Does not set parentNode on the given nodes, unlike addNode.
	 */
	MultiNode(Node ... nodes) {
		for (Node node : nodes)
			this.nodes.add(node);
	}

	
	void addNode(Node node) {
		// Moving a node detaches it from its previous MultiNode first, keeping membership
		// exclusive.
		if (node.parentNode != null)
			node.parentNode.removeNode(node);
		nodes.add(node);
		node.parentNode = this;
	}

	void removeNode(Node node) {
		// Ignores nodes owned by another MultiNode so their parent link is not cleared here.
		if (node.parentNode != this)
			return;
		nodes.remove(node);
		node.parentNode = null;
	}
	
	void removeAllNodes() {
		for (Node n : nodes)
			n.parentNode = null;
		nodes.clear();
	}
	
	/**
	 * Vrátí přítomné uzly. Sada je neměnná.
	 * @return Jednotlivé položky tohoto vícenásobného uzlu.
	 */
	public Set<Node> getNodes() {
		// A read-only view; later additions show through it.
		return Collections.unmodifiableSet(nodes);
	}
	
	/**
	 * Vrátí vypočítané napětí tohoto uzlu (napětí jednoho z jeho uzlů).
	 * @return Vypočítané napětí tohoto uzlu.
	 */
	@Override
	public double getVoltage() { return nodes.iterator().next().getVoltage(); }

	/**
	 * Nastaví výraz napětí všem uzlům tohoto vícenásobného uzlu. Výraz se nekopíruje, ukládá se pouze reference.
	 * @param value Nastavovaný výraz napětí.
	 */
	@Override
	public void setVoltage(LinearExpression value) { for (AbstractNode node : nodes) node.setVoltage(value); }

	/**
	 * Připojí každý z terminálů ke všem uzlům tohoto vícenásobného uzlu.
	 * @param terminals Pole terminálů k připojení.
	 */
	@Override
	public void connect(AbstractTerminal ... terminals) {
		// Each terminal is connected to every member node; the per-node connection logic decides
		// the final attachment.
		for (AbstractTerminal terminal : terminals)
			for (Node node : nodes)
				terminal.connect(node);
	}

	/**
	 * Odpojí terminály.
	 * @param terminals Pole terminálů k odpojení.
	 */
	@Override
	public void disconnect(AbstractTerminal ... terminals) {
		// Disconnects the terminal from whatever it is attached to, even if that is not a member
		// of this MultiNode.
		for (AbstractTerminal terminal : terminals)
			terminal.disconnect();
	}

	/**
	 * Je terminal aktuálně připojen k tomuto uzlu?
	 * @param terminal Vyhledávaný terminal.
	 * @return Je terminal připojen k tomuto uzlu?
	 */
	@Override
	public boolean isConnected(AbstractTerminal terminal) {
		for (AbstractNode node : nodes)
			if (node.getConnections().contains(terminal))
				return true;
		
		return false;
	}

	/**
	 * Vrátí sadu terminálů připojených k tomuto uzlu. Sada je neměnná.
	 * @return Sada terminálů připojených k tomuto uzlu.
	 */
	@Override
	public Set<AbstractTerminal> getConnections() {
		// A fresh merged copy on each call; a terminal reachable through several member nodes
		// appears once.
		HashSet<AbstractTerminal> all = new HashSet<>();
		for (AbstractNode node : nodes)
			all.addAll(node.getConnections());
		
		return Collections.unmodifiableSet(all);
	}


	/**
	 * Obsahuje tento vícenásobný uzel daný uzel?
	 * @param node Testovaný uzel.
	 * @return Obsahuje tento vícenásobný uzel daný uzel?
	 */
	public boolean contains(AbstractNode node) {
		return nodes.contains(node);
	}


	/**
	 * Vrátí obvod, do kterého uzel patří, nebo null, pokud neobsahuje žádné uzly.
	 */
	@Override
	public Circuit getCircuit() {
		if (nodes.isEmpty())
			return null;
		else
			return nodes.iterator().next().getCircuit();
	}

	@Override
	public ACValue getACVoltage() {
		// Like getVoltage, throws on an empty MultiNode.
		return nodes.iterator().next().getACVoltage();
	}
	
	@Override
	public void setACVoltage(IACValueProvider value) {
		for (AbstractNode node : nodes)
			node.setACVoltage(value);
	}
}
