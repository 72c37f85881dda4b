package cz.lantemex.otherkosmos.circuitsolver;

import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.LinearExpression;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Třída reprezentující vodič v obvodu, tedy společný uzel pro více různých elementů v obvodu.
 */
public class Node extends AbstractNode {
	/**
	 * A new node starts as its own circuit; connecting terminals merges circuits.
	 */
	Circuit circuit = new Circuit(this);
	HashSet<AbstractTerminal> connectedTerminals = new HashSet<>();
	MultiNode parentNode = null;
	private Object userData = null;
	
	/**
	 * May be set to null by setVoltage; getVoltage and getACVoltage then treat the DC level as 0.
	 */
	LinearExpression voltage = new LinearExpression();
	IACValueProvider acVoltage = new ACValueExpression();

	
	
	/**
	 * Vrátí okamžité napětí mezi node1 a node2 v aktuálním časovém kroku výpočtu. Hodnota může být nesmyslná, pokud nebyl výpočet ještě proveden.
	 * @param node1 První uzel.
	 * @param node2 Druhý uzel.
	 * @return Okamžité napětí mezi node1 a node2.
	 */
	public static double getImmediateVoltage(Node node1, Node node2) { return getImmediateVoltage(node1, node2, 0.0); }

	/**
	 * Vrátí okamžité napětí mezi node1 a node2 v čase posunutém o relativeTime. Pokud je některý uzel null nebo uzly nejsou ve stejném obvodu, vrátí 0.
	 * @param node1 První uzel.
	 * @param node2 Druhý uzel.
	 * @param relativeTime Posun času v sekundách vůči aktuálnímu času výpočtu.
	 * @return Okamžité napětí mezi node1 a node2.
	 */
	public static double getImmediateVoltage(Node node1, Node node2, double relativeTime) {
		// Nodes in different circuits have no common reference, so their difference is reported as
		// 0 rather than computed.
		if (node1 != null && node2 != null && node1.getCircuit() == node2.getCircuit())
			return node1.getImmediateVoltage(relativeTime) - node2.getImmediateVoltage(relativeTime);
		return 0.0;
	}

	/**
	 * Vrátí AC napětí mezi node1 a node2. Hodnota může být nesmyslná, pokud nebyl výpočet ještě proveden.
	 * @param node1 První uzel.
	 * @param node2 Druhý uzel.
	 * @return AC napětí mezi node1 a node2.
	 */
	public static ACValue getACVoltage(Node node1, Node node2) {
		// Uses the same rules as the DC version, with an empty ACValue in place of 0.
		if (node1 != null && node2 != null && node1.getCircuit() == node2.getCircuit())
			return node1.getACVoltage().sub(node2.getACVoltage());
		else
			return new ACValue();
	}

	
	public Node() { }
	
	/**
	 * Vytvoří instanci třídy Node a připojí k ní terminaly terminals.
	 * @param terminals Jednotlivé terminaly k připojení.
	 */
	public Node(AbstractTerminal... terminals) {
		connect(terminals);
	}


	/**
	 * Vrátí obvod, do kterého uzel patří.
	 */
	@Override
	public Circuit getCircuit() { return circuit; }

	/**
	 * Vrátí vypočítané stejnosměrné napětí tohoto uzlu.
	 * @return Vypočítané napětí tohoto uzlu.
	 */
	@Override
	public double getVoltage() {
		// A null expression means no DC value, read as 0 V.
		if (voltage == null)
			return 0.0;
		return voltage.getValue();
	}

	/**
	 * Vrátí kopii výrazu napětí uzlu.
	 * @return Výraz napětí uzlu.
	 */
	public LinearExpression getVoltageExpression() { return new LinearExpression(voltage); }

	/**
	 * Vrátí vícenásobný uzel, do kterého tento uzel patří, nebo null.
	 * @return Nadřazený vícenásobný uzel.
	 */
	public MultiNode getParentNode() { return parentNode; }

	@Override
	public void setVoltage(LinearExpression value) { voltage = value; }

	/**
	 * Připojí terminaly terminals k tomuto uzlu.
	 * @param terminals Pole terminálů k připojení.
	 */
	@Override
	public void connect(AbstractTerminal ... terminals) {
		for (AbstractTerminal terminal : terminals)
			Circuit.connect(this, terminal);
	}

	/**
	 * Odpojí terminal od tohoto uzlu.
	 * @param terminals Pole terminálů k odpojení.
	 */
	@Override
	public void disconnect(AbstractTerminal ... terminals) {
		for (AbstractTerminal terminal : terminals)
			Circuit.disconnect(this, terminal);
	}

	/**
	 * Je terminal aktuálně připojen k tomuto uzlu?
	 * @param terminal Vyhledávaný terminal.
	 * @return Je terminal připojen k tomuto uzlu?
	 */
	@Override
	public boolean isConnected(AbstractTerminal terminal) { return connectedTerminals.contains(terminal); }


	/**
	 * Vrátí sadu terminálů připojených k tomuto uzlu. Sada je neměnná.
	 * @return Sada terminálů připojených k tomuto uzlu.
	 */
	@Override
	public Set<AbstractTerminal> getConnections() { return Collections.unmodifiableSet(connectedTerminals); }
	
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("Node(");
		s.append("voltage = ").append(getVoltage());
		s.append(")");
		
		return s.toString();
	}

	
	/**
	 * Vrátí AC napětí tohoto uzlu se stejnosměrnou složkou podle výrazu napětí.
	 * @return AC napětí tohoto uzlu.
	 */
	@Override
	public ACValue getACVoltage() {
		ACValue v = acVoltage.getValue();
		// The DC component is always overwritten from the DC expression, whatever the AC provider
		// put there.
		v.dcComponent = (voltage != null) ? voltage.getValue() : 0.0;
		return v;
	}
	
	/**
	 * Vrátí efektivní hodnotu napětí tohoto uzlu.
	 * @return Efektivní hodnota napětí tohoto uzlu.
	 */
	public double getRMSVoltage() { return getACVoltage().getRMS(); }
	
	
	@Override
	void setACVoltage(IACValueProvider value) {
		acVoltage = value;
	}
	
	/**
	 * Vrátí okamžité napětí na uzlu v aktuálním čase obvodu. Hodnota může být nesmyslná, pokud nebyl výpočet ještě proveden.
	 * @return Okamžité napětí na uzlu.
	 */
	public double getImmediateVoltage() { return getACVoltage().getValue(getCircuit().getCircuitContext().getCircuitTime()); }
	
	/**
	 * Vrátí okamžité napětí na uzlu v aktuálním čase obvodu + relativeTime.
	 * @param relativeTime Posun času v sekundách vůči aktuálnímu času výpočtu.
	 * @return Okamžité napětí na uzlu.
	 */
	public double getImmediateVoltage(double relativeTime) { return getACVoltage().getValue(getCircuit().getCircuitContext().getCircuitTime() + relativeTime); }

	/**
	 * Nastaví uživatelská data spojená s uzlem. Lze tím uložit referenci na grafickou reprezentaci v rámci GUI, stejně jako libovolná data.
	 * @param userData Nastavovaná uživatelská data spojená s uzlem.
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}
	
	/**
	 * Vrátí uživatelská data spojená s uzlem.
	 */
	public Object getUserData()  {
		return userData;
	}
}
