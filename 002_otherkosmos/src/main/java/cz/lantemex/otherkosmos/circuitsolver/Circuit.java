/*
 * Tracks one connected group of nodes and elements and solves it by modified nodal analysis.
 * Connection changes go through connect, disconnect, makeMultiNode and breakMultiNode, which
 * rebuild membership either by merging whole circuits or by flooding outward from a node with
 * makeNewCircuit, clearing any circuit that loses its parts. Each Node and Element points back to
 * its owning circuit, and each circuit points to a shared CircuitContext that these operations
 * merge, so pieces of one top-level parent component stay in one context. solve picks a reference
 * node, lists the other top-level nodes as unknowns, and runs a DC analysis and then an AC
 * analysis, writing results back into node voltages and element result expressions. postSolve then
 * informs listeners and observers.
 */
package cz.lantemex.otherkosmos.circuitsolver;

import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ArithmeticExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Complex;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ComplexMatrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.LinearExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Matrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RFracMatrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RationalFrac;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.VariableValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;

/* 
 * A class that represents one (or a part) of a circuit consisting of nodes and components and solves
 * for unknown node voltages and currents through components with equations.
 * An instance of this object will create and destroy itself when changing connections between nodes
 * and components (it will always represent a set of Nodes and Elements that are connected).
 * 
 */
public final class Circuit {
	/**
	 * Package-private so CircuitContext.merge can repoint it. clear() sets it to null, which is
	 * how splitCircuits recognises a circuit that has been emptied.
	 */
	CircuitContext context = new CircuitContext(this);
	private HashSet<Element> components = new HashSet<>();
	private HashSet<Node> nodes = new HashSet<>();
	/**
	 * Starts true and is set again by mergeCircuits, connect and setSolvingNeeded. Only the end of
	 * a non-empty solve clears it.
	 */
	private boolean needsSolving = true;
	/**
	 * Set by both AC analyses and not reset in this class. CircuitContext.updateComponents reads
	 * it through hasACVoltages().
	 */
	private boolean hasACVoltages = false;
	/**
	 * Stays empty until the first solve, so updateComponents returns false before then. Each solve
	 * rebuilds it as a list sorted by update priority.
	 */
	private List<Element> stepUpdateComponents = Collections.emptyList();
	
	/**
	 * Used only by makeNewCircuit, which fills nodes and components itself.
	 */
	private Circuit() {
	}
	
	/**
	 * Seeds the set without setting node.circuit; the caller links it. Like every constructor
	 * here, this one gets its own context holding only this circuit.
	 */
	Circuit(Node node) {
		nodes.add(node);
	}
	
	Circuit(Element component) {
		components.add(component);
	}
	
	public CircuitContext getCircuitContext() {
		return this.context;
	}
	
	//FIXME: this is horribly inefficient
	private boolean containsNode(LinkedList<AbstractNode> nodes, AbstractNode node) {
		for (AbstractNode n : nodes) {
			if (n == node) return true;
			if (n instanceof MultiNode && ((MultiNode)n).contains(node)) return true;
		}
		return false;
	}
	
	//FIXME: see above
	public static int indexOfNode(List<AbstractNode> nodes, AbstractNode node) {
		int index = nodes.indexOf(node);
		if (index >= 0) return index;
		index = 0;
		for (AbstractNode n : nodes) {
			if (n instanceof MultiNode && ((MultiNode)n).contains(node)) return index;
			index++;
		}
		return -1;
	}
	
	/**
	 * A Node belonging to a MultiNode is represented by that parent in the equations; other nodes
	 * are returned unchanged.
	 */
	private static AbstractNode getTopLevelNode(AbstractNode node) {
		if (node instanceof Node && ((Node)node).parentNode != null)
			return ((Node)node).parentNode;
		return node;
	}
	
	public boolean isSolvingNeeded() {
		return this.needsSolving;
	}

	/** Marks the circuit for a new solve, e.g. after a component's value was changed. */
	public void setSolvingNeeded() {
		this.needsSolving = true;
	}
	
	/**
	 * Leaves the circuit empty and detached. The null check makes a second call harmless.
	 */
	private void clear() {
		this.nodes.clear();
		this.components.clear();
		if (this.context != null) {
			this.context.remove(this);
			this.context = null;
		}
	}
	
	/**
	 * Prints each distinct top-level node once, then each top-level component with the index of
	 * each terminal's top-level node in that printed order. An unconnected terminal gives -1.
	 */
	public void dump() {
		StringBuilder str = new StringBuilder();
		ArrayList<AbstractNode> nodesArray = new ArrayList<>(this.nodes.size());
		for ( AbstractNode node : this.nodes) {
			node = getTopLevelNode(node);
			if (nodesArray.contains(node))
				continue;
			nodesArray.add(node);
			str.append(node).append('\n');
		}
		
		HashSet<Component> outputtedComponents = new HashSet<>();
		for ( Component component : this.components) {
			while (component.getParent() != null)
				component = component.getParent();
			if (outputtedComponents.contains(component))
				continue;
			str.append(component.toString()).append("\n\t");
			for ( AbstractTerminal terminal : component.getTerminals()) {
				str.append(nodesArray.indexOf(getTopLevelNode(terminal.getConnectedNode()))).append('\t');
			}
			str.append('\n');
			outputtedComponents.add(component);
		}
		
		System.out.print(str.toString());
	}
	
	public Set<Element> getElements() {
		return Collections.unmodifiableSet(this.components);
	}
	
	public Set<Node> getNodes() {
		return Collections.unmodifiableSet(this.nodes);
	}
	
	/**
	 * Calls beforeUpdate on every step component before any update, so each update sees the state
	 * from before the step. Calls follow the descending priority order set in solve, then every
	 * element's solve observers are notified.
	 */
	public boolean updateComponents(double deltaT) {
		if (this.stepUpdateComponents.isEmpty())
			return false;
		for (Element component : this.stepUpdateComponents)
			((IStepUpdate)component).beforeUpdate();
		for (Element component : this.stepUpdateComponents)
			((IStepUpdate)component).update(deltaT);
		for (Element component : this.components) {
			component.notifySolveObservers();
		}
		return true;
	}
	
	/**
	 * Ignores non-positive recommendations and returns positive infinity when no element offers
	 * one.
	 */
	double getRecomendedStep() {
		double minStep = Double.POSITIVE_INFINITY;
		for (Element component : this.components) {
			if (component instanceof IStepUpdate) {
				double step = ((IStepUpdate)component).getRecomendedStep();
				if (step > 0 && step < minStep)
					minStep = step;
			}
		}
		return minStep;
	}
	
	public void solve()
	{
		this.solve(null, false, false);
	}
	
	public void solve(AbstractNode referenceNode)
	{
		this.solve(referenceNode, false, false);
	}
	
	/**
	 * CircuitContext.solve passes skipPostSolve = true so it can run postSolve for all circuits
	 * after every circuit is solved. A reference node owned by another circuit is discarded.
	 */
	void solve(AbstractNode referenceNode, boolean skipPostSolve, boolean useComplexACAnalysis)
	{
		// With no nodes, postSolve runs even when skipPostSolve is true.
		if (this.nodes.size() == 0)
		{
			this.needsSolving = false;
			this.stepUpdateComponents = Collections.emptyList();
			postSolve();
			return;
		}
		if (referenceNode != null && referenceNode.getCircuit() != this)
			referenceNode = null;
		ArrayList<Element> componentsList = new ArrayList<>(this.components.size());
		ArrayList<Element> acComponentsList = new ArrayList<>(this.components.size());
		this.stepUpdateComponents = new LinkedList<>();
		for ( Element component : this.components)
		{
			if (component instanceof IStepUpdate)
				this.stepUpdateComponents.add(component);
			// Elements without equations are left out of both lists, but modifyMatrix and
			// modifyACMatrix are still called on them with row -1 during the analyses.
			if (!component.hasEquation() && !component.hasACEquation())
				continue;
			if (component.hasEquation()) {
				componentsList.add(component);
			}
			if (component.hasACEquation()) {
				acComponentsList.add(component);
			}
			// The fallback reference is the last connected terminal of the first equation-bearing
			// element met in set iteration order.
			if (referenceNode == null)
			{
				for ( AbstractTerminal t : component.getTerminals())
					if (t.getConnectedNode() != null)
						referenceNode = t.getConnectedNode();
			}
		}
		this.stepUpdateComponents = new ArrayList<>(this.stepUpdateComponents);
		// Sorts in descending order: with priorities 5 and 1, the element with priority 5 updates
		// first.
		this.stepUpdateComponents.sort((c1, c2) -> ((IStepUpdate)c2).getUpdatePriority() - ((IStepUpdate)c1).getUpdatePriority());
		
		//The reference node is the node we set the reference potential to 0 (likely ground)
		if (referenceNode == null)
			referenceNode = this.nodes.iterator().next();
		referenceNode = getTopLevelNode(referenceNode);
		
		//Linear equation system variable count = node count (-1 for reference node) + count of special components (like ideal sources)
		LinkedList<AbstractNode> nodesList = new LinkedList<>();
		//FIXME containsNode might hurt performance here
		for ( Node node : this.nodes)
		{
			// Children of one MultiNode collapse into a single unknown.
			AbstractNode inode = getTopLevelNode(node);
			if (inode == referenceNode)
				continue;
			if (!containsNode(nodesList, inode))
				nodesList.add(inode);
		}
		// The DC and AC systems share the same node order, so row i means the same node in both.
		modifiedNodalAnalysis(nodesList, componentsList);
		if (useComplexACAnalysis)
			modifiedNodalAnalysisComplexAC(nodesList, acComponentsList);
		else
			modifiedNodalAnalysisAC(nodesList, acComponentsList);
		
		// Voltage of reference terminal is 0
		referenceNode.setVoltage(new LinearExpression());
		// The reference node has no row, so its DC and AC voltages are set to empty expressions,
		// meaning zero.
		referenceNode.setACVoltage(new ACValueExpression());
		// Done
		this.needsSolving = false;
		if (skipPostSolve)
			return;
		postSolve();
		
	}
	
	private void modifiedNodalAnalysis(List<AbstractNode> nodesList, List<Element> componentsList)
	{
		// The system has n node rows followed by one row per element with an equation. Row offset
		// + i lines up with componentsList only because both loops walk this.components in the
		// same order with the set unchanged. For example, 3 unknown nodes and 2 such elements give
		// a 5x5 system, and the elements use rows 3 and 4.
		Matrix m = new Matrix(nodesList.size() + componentsList.size());
		LinearExpression[] componentsResultVars = new LinearExpression[componentsList.size()];
		int i = 0;
		int offset = nodesList.size();
		for ( Element component : this.components)
		{
			if (component.hasEquation()) {
				componentsResultVars[i] = component.modifyMatrix(m, offset + i, nodesList, componentsList);
				i++;
			}
			else {
				// Row -1 tells the element it has no row of its own and only stamps into node
				// rows.
				component.modifyMatrix(m, -1, nodesList, componentsList);
			}
		}
		// Check if there's anything to be solved
		boolean rightSideZeros = true;
		// When the whole right-hand side is zero, elimination is skipped and every result read
		// below is that zero expression.
		for ( i = 0; i < m.rows; i++) {
			if (!m.x[i].isZero()) {
				rightSideZeros = false;
				break;
			}
		}
		if (!rightSideZeros)
			m.gaussJordanElimination();
		// Save the results
		i = 0;
		for ( AbstractNode node : nodesList)
		{
			node.setVoltage(m.x[i++]);
		}
		for ( ; i < m.rows; i++)
		{
			// The element returned this expression, so it is refilled in place and the element
			// sees the new value. It is null when modifyMatrix returned null.
			LinearExpression resVar = componentsResultVars[i - nodesList.size()];
			if (resVar != null) {
				resVar.clear();
				resVar.addEq(m.x[i]);
			}
		}
	}
	
	/**
	 * Mirrors the DC analysis with RationalFrac entries, and wraps each node result in an
	 * ACValueExpression.
	 */
	private void modifiedNodalAnalysisAC(List<AbstractNode> nodesList, List<Element> componentsList)
	{
		RFracMatrix m = new RFracMatrix(nodesList.size() + componentsList.size());
		@SuppressWarnings("unchecked")
		ArithmeticExpression<RationalFrac>[] componentsResultVars = new ArithmeticExpression[componentsList.size()];
		int i = 0;
		int offset = nodesList.size();
		for ( Element component : this.components)
		{
			if (component.hasACEquation()) {
				componentsResultVars[i] = component.modifyACMatrix(m, offset + i, nodesList, componentsList);
				i++;
			}
			else {
				component.modifyACMatrix(m, -1, nodesList, componentsList);
			}
		}
		// Check if there's anything to be solved
		boolean rightSideZeros = true;
		for ( i = 0; i < m.rows; i++) {
			if (!m.x[i].isZero()) {
				rightSideZeros = false;
				break;
			}
		}
		if (!rightSideZeros)
			m.gaussJordanElimination();
		// Save the results
		this.hasACVoltages = true;
		i = 0;
		for ( AbstractNode node : nodesList)
		{
			node.setACVoltage(new ACValueExpression(m.x[i++]));
		}
		for ( ; i < m.rows; i++)
		{
			ArithmeticExpression<RationalFrac> resVar = componentsResultVars[i - nodesList.size()];
			if (resVar != null) {
				resVar.clear();
				resVar.addEq(m.x[i]);
			}
		}
	}
	
	/**
	 * Builds the same rational-fraction system as the AC analysis, then evaluates it numerically
	 * at s = j·2πf for every frequency found among ACValue variables on the right-hand side,
	 * solving one ComplexMatrix per frequency.
	 */
	private void modifiedNodalAnalysisComplexAC(List<AbstractNode> nodesList, List<Element> componentsList)
	{
		RFracMatrix m = new RFracMatrix(nodesList.size() + componentsList.size());
		@SuppressWarnings("unchecked")
		ArithmeticExpression<RationalFrac>[] componentsResultVars = new ArithmeticExpression[componentsList.size()];
		int i = 0;
		int offset = nodesList.size();
		for ( Element component : this.components)
		{
			if (component.hasACEquation()) {
				componentsResultVars[i] = component.modifyACMatrix(m, offset + i, nodesList, componentsList);
				i++;
			}
			else {
				component.modifyACMatrix(m, -1, nodesList, componentsList);
			}
		}
		// Check if there's anything to be solved
		boolean rightSideZeros = true;
		for ( i = 0; i < m.rows; i++) {
			if (!m.x[i].isZero()) {
				rightSideZeros = false;
				break;
			}
		}
		
		// The TreeMap keeps frequencies in ascending order, and a repeated frequency replaces its
		// entry instead of adding a second matrix.
		TreeMap<Double, ComplexMatrix> frequencyMatrices = new TreeMap<Double, ComplexMatrix>();
		if (!rightSideZeros) {
			//Collect all frequencies to be solved for
			for (int r = 0; r < m.rows; r++) {
				for (Map.Entry<VariableValue, RationalFrac> entry : m.x[r].getVariables()) {
					if (entry.getKey() instanceof ACValue)  {
						for (ACComponent acComponent : ((ACValue)entry.getKey()).getACComponents()) {
							frequencyMatrices.put(acComponent.getFrequency(), new ComplexMatrix(m.rows));
						}
					}
				}
			}
			//Solve matrix for each frequency
			for (Map.Entry<Double, ComplexMatrix> entry : frequencyMatrices.entrySet()) {
				//Substitute s = jw
				Complex complexFreq = new Complex(0, 2*Math.PI*entry.getKey().doubleValue());
				// For example, f = 50 gives s = j·100π, about j·314.16.
				for (int r = 0; r < m.rows; r++) {
					//Copy data
					for (int c = 0; c < m.cols - 1; c++) {
						// Only columns 0 to cols - 2 are copied; the right-hand side is rebuilt
						// into x in the next loop.
						entry.getValue().data[r][c] = m.data[r][c].getValue(complexFreq);
					}
					//Copy pre-evaluated result expression
					for (Map.Entry<VariableValue, RationalFrac> xi : m.x[r].getVariables()) {
						// The right-hand side keeps its variables symbolic; only their
						// coefficients are evaluated at s.
						entry.getValue().x[r].addEq(xi.getValue().getValue(complexFreq), xi.getKey());
					}
				}
				entry.getValue().gaussJordanElimination();
			}
		}
		
		// Save the results
		this.hasACVoltages = true;
		i = 0;
		for ( AbstractNode node : nodesList)
		{
			// Maps each frequency to that node's row of the solved matrix. The map stays empty
			// when the right-hand side was all zero.
			ACValueComplexExpression expr = new ACValueComplexExpression();
			for (Map.Entry<Double, ComplexMatrix> freqMat : frequencyMatrices.entrySet()) {
				expr.exprs.put(freqMat.getKey(), freqMat.getValue().x[i]);
			}
			i++;
			node.setACVoltage(expr);
		}
	}
	
	/**
	 * Walks a copy because onCircuitSolved may change connections and so this.components.
	 * newCircuits only ever holds this circuit.
	 */
	void postSolve()
	{
		HashSet<Circuit> newCircuits = new HashSet<>();
		newCircuits.add(this);
		HashSet<Element> componentsCopy = new HashSet<>(this.components);
		for ( Element component : componentsCopy)
		{
			if (component instanceof ICircuitSolvedListener)
				((ICircuitSolvedListener)component).onCircuitSolved();
		}
		for ( Circuit c : newCircuits)
		{
			for ( Element component : c.components)
			{
				component.notifySolveObservers();
			}
		}
	}
	
	/**
	 * The largest circuit by node plus component count becomes the target, and a tie keeps the
	 * earlier one. With sizes 3 and 5 the second wins. The others are repointed and cleared, which
	 * also drops them from their contexts.
	 */
	private static Circuit mergeCircuits(Circuit ... circuits)
	{
		// Select circuit to merge into
		Circuit target = null;
		for ( Circuit circuit : circuits)
		{
			if (target == null || target.nodes.size() + target.components.size() < circuit.nodes.size() + circuit.components.size())
				target = circuit;
		}
		// Merge all other circuits into the target and invalidate them
		for ( Circuit other : circuits)
		{
			if (target != other)
			{
				target.components.addAll(other.components);
				target.nodes.addAll(other.nodes);
				for ( Element component : other.components)
					component.circuit = target;
				for ( Node node : other.nodes)
					node.circuit = target;
				other.clear();
			}
		}
		target.needsSolving = true;
		return target;
	}
	
	/**
	 * Floods again from the node. If the flood reaches the component, the two are still connected
	 * and nothing more is needed. Otherwise it floods again from each other node of the component.
	 */
	private static void splitCircuits(Node node, Element component)
	{
		// Well, this circuit is already split
		if (node.circuit != component.circuit)
			return;
		
		Circuit newCircuit = makeNewCircuit(node, null);
		if (component.circuit == newCircuit)
			return;
		// Disconnect other nodes connected to this component
		for ( AbstractTerminal t : component.getTerminals())
		{
			Node n = t.getConnectedNode();
			if (n != null)
			{
				if (n.circuit != null)
				{
					// Nulling first stops makeNewCircuit from clearing, through this node, a
					// circuit just built by an earlier flood.
					n.circuit = null;
					makeNewCircuit(n, null);
				}
			}
		}
		// If the component got orphaned, give it its own circuit in its top-level parent's context
		if (component.circuit.context == null) {
			// No flood reached the component, so it gets a circuit of its own and then joins the
			// contexts of its top-level parent's circuits.
			component.circuit  = new Circuit(component);
			if (component.getParent() != null) {
				Component parent = component.getParent();
				while (parent.getParent() != null) parent = parent.getParent();
				for (Circuit c : parent.getCircuits()) {
					if (c.context != null)
						component.circuit.context.merge(c.context);
				}
			}
		}
	}

	/**
	 * Breadth-first flood that claims each reachable node and every element on its terminals. It
	 * clears any circuit they previously belonged to and follows the elements' other terminals and
	 * MultiNode siblings. When ctx is given, the new circuit joins it.
	 */
	private static Circuit makeNewCircuit(AbstractNode startNode, CircuitContext ctx)
	{ 
		Circuit circuit = new Circuit();
		if (ctx != null)
			ctx.merge(circuit.context);
		Queue<Node> queue = new LinkedList<>();
		if (startNode instanceof MultiNode) {
			for (Node n : ((MultiNode)startNode).getNodes()) queue.add(n);
		}
		else if (startNode instanceof Node){
			queue.add((Node)startNode);
		}
		while (!queue.isEmpty())
		{
			Node n = queue.poll();
			// A node can be queued more than once; later visits are skipped here.
			if (n.circuit == circuit)
				continue;
			// The old circuit is cleared as a whole, so anything it held that this flood does not
			// reach keeps a circuit with a null context.
			if (n.circuit != null)
				n.circuit.clear();
			n.circuit = circuit;
			circuit.nodes.add(n);
			for ( AbstractTerminal t : n.getConnections())
			{
				Element component = t.getComponent();
				// If the component was previously disconnected from this node, invalidate its circuit
				if (component.circuit != null && component.circuit != circuit)
					component.circuit.clear();
				component.circuit = circuit;
				circuit.components.add(component);
				// Propagate through component connections
				for ( AbstractTerminal t2 : component.getTerminals())
				{
					if (t2 != t)
					{
						Node n2 = t2.getConnectedNode();
						if (n2 != null && n2.circuit != circuit)
							queue.add(n2);
					}
				}
				// Pulls in the contexts of every circuit of the element's top-level parent, so all
				// circuits of one composite component share a context.
				if (component.getParent() != null) {
					Component parent = component.getParent();
					while (parent.getParent() != null) parent = parent.getParent();
					for (Circuit c : parent.getCircuits()) {
						if (c.context != null)
							circuit.context.merge(c.context);
					}
				}
			}
			// If this node has a parent node (part of a MultiNode), add all other child nodes to the queue
			if (n.parentNode != null) {
				// Siblings still in another circuit have it cleared and their link nulled, so they
				// are queued and claimed by this flood.
				for (Node siblingNode : n.parentNode.getNodes()) {
					if (siblingNode != null && siblingNode.circuit != null && siblingNode.circuit != circuit) {
						if (siblingNode.circuit != circuit) siblingNode.circuit.clear();
						siblingNode.circuit = null;
						queue.add(siblingNode);
					}
				}
			}
		}
		return circuit;
	}
	
	/**
	 * Moves the terminal off any previous node, attaches it, then merges the two circuits or just
	 * marks the shared one for solving. It finally merges in the parent's contexts and tells the
	 * component its connection changed.
	 */
	public static void connect(Node node, AbstractTerminal terminal)
	{
		if (node == null || terminal == null)
			return;
		if (node == terminal.getConnectedNode())
			return;
		Element component = terminal.getComponent();
		if (terminal.getConnectedNode() != null)
			disconnect(terminal.getConnectedNode(), terminal);
		node.connectedTerminals.add(terminal);
		if (terminal.getConnectedNode() != null)
			terminal.getConnectedNode().connectedTerminals.remove(terminal);
		terminal.setNode(node);
		if (component.circuit != node.circuit)
		{
			mergeCircuits(node.circuit, terminal.getComponent().circuit);
		}
		else
			component.circuit.needsSolving = true;
		Component parent = component.getParent();
		while (parent != null && parent.getParent() != null) parent = parent.getParent();
		if (parent != null) {
			for (Circuit c : parent.getCircuits()) {
				component.circuit.context.merge(c.context);
			}
		}
		if (component instanceof IConnectionChangedListener)
			((IConnectionChangedListener)component).onConnectionChanged();
	}
	
	public static void disconnect(Node node, AbstractTerminal terminal)
	{
		if (node == null || terminal == null)
			return;
		if (terminal.getConnectedNode() != node)
			return;
		terminal.setNode(null);
		// Disconnecting any child of a MultiNode dissolves the whole MultiNode.
		if (node.parentNode != null)
			breakMultiNode(node.parentNode);
		node.connectedTerminals.remove(terminal);
		// splitCircuits returns at once if the node and the component already belong to different
		// circuits.
		splitCircuits(node, terminal.getComponent());
	}
	
	/**
	 * Works on top-level nodes and returns null when the two sit in different contexts. An
	 * existing MultiNode is reused and plain Nodes are added to it. For example, Node A with
	 * M{B,C} gives M{B,C,A}. The result is then flooded into a circuit in the first node's
	 * context.
	 */
	public static MultiNode makeMultiNode(AbstractNode first, AbstractNode second) {
		//TODO: Maybe also make sure these nodes do not have connections to the same terminal (because that would make no sense)?
		if (first instanceof Node && ((Node)first).parentNode != null) first = ((Node)first).parentNode;
		if (second instanceof Node && ((Node)second).parentNode != null) second = ((Node)second).parentNode; 
		if (first.getCircuit().context != second.getCircuit().context) return null;
		MultiNode multiNode = null;
		if (first instanceof MultiNode) {
			multiNode = (MultiNode)first;
			if (second instanceof MultiNode) {
				for (Node n : ((MultiNode)second).getNodes()) multiNode.addNode(n);
			}
		}
		else if (second instanceof MultiNode) {
			multiNode = (MultiNode)second;
			if (first instanceof MultiNode) {
				for (Node n : ((MultiNode)first).getNodes()) multiNode.addNode(n);
			}
		}
		if (multiNode == null) multiNode = new MultiNode();
		if (first instanceof Node) multiNode.addNode((Node)first);
		if (second instanceof Node) multiNode.addNode((Node)second);
		makeNewCircuit(multiNode, first.getCircuit().context);
		return multiNode;
	}
	
	public static void breakMultiNode(MultiNode multiNode) {
		// The context is read before removeAllNodes, while the MultiNode still resolves to a
		// circuit.
		CircuitContext ctx = multiNode.getCircuit().context;
		HashSet<Node> nodes = new HashSet<>(multiNode.getNodes());
		HashSet<Circuit> newCircuits = new HashSet<>();
		multiNode.removeAllNodes();
		for (Node node : nodes) {
			// A node already claimed by a flood from this loop has a circuit that is already in
			// newCircuits, so it is not flooded again.
			if (!newCircuits.contains(node.circuit)) newCircuits.add(makeNewCircuit(node, ctx));
		}
		for (Node node : nodes) {
			// Listeners are told only after every former child has been given its new circuit.
			for (AbstractTerminal terminal : node.getConnections()) {
				if (terminal.getComponent() instanceof IConnectionChangedListener) {
					((IConnectionChangedListener)terminal.getComponent()).onConnectionChanged();
				}
			}
		}
	}

	public boolean isEmpty() {
		return components.isEmpty() && nodes.isEmpty();
	}

	public boolean hasACVoltages() {
		return hasACVoltages;
	}
	
}
