package cz.lantemex.otherkosmos.logicsolver;

import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicVariable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Každé zařízení má vždy určitý počet výstupů. Výstup může být spojen s
 * více vstupy jiných zařízení.
 * <p>
 * Výstup je logického typu, takže může nabíst hodnotu true nebo false.
 *
 */
public class LogicOutput {

	//Interní data:

	private boolean value = false;
	private transient ILogicValue valueExpression = null;
	/**
	 * A set, so connecting the same input twice leaves one link.
	 */
	private transient HashSet<LogicInput> connectedInputs = new HashSet<>();

	/**
	 * Konstruktor. Je default jelikož je zakazáno, aby kdokoliv jiný než LogicDevice
	 * vytvořil instanci téhotřídy.
	 */
	LogicOutput() {

	}

	/**
	 * Připojí výstup k zadanému vstupu.
	 * 
	 * @return Zařízení, kterých se týkají cykly. Viz metoda LogicInput.connect.
	 *         Byl-li vstup již připojen, vrací prázdný seznam.
	 */
	public Collection<LogicDevice> connect(LogicInput input) {
		// add returns false for a known input, which ends the mutual recursion with
		// LogicInput.connect.
		if (connectedInputs.add(input)) {
			return input.connect(this);
		}
		return Collections.emptyList();
	}

	/**
	 * Je-li vstup připojen k tomuto výstupu, je připojení výstupu k vstupu zrušeno.
	 */
	public Collection<LogicDevice> disconnect(LogicInput input) {
		if (connectedInputs.remove(input)) {
			return input.disconnect(this);
		}
		return Collections.emptyList();
	}

	/**
	 * Odpojí všechny vstupy připojené k tomuto výstupu.
	 * 
	 * @return Zařízení, kterých se týkají cykly. Viz metoda connect ve třídě
	 *         LogicInput.
	 */
	public Collection<LogicDevice> disconnectAll() {
		HashSet<LogicDevice> cyclicDependencies = new HashSet<>();
		for (Iterator<LogicInput> i = connectedInputs.iterator(); i.hasNext();) {
			LogicInput input = i.next();
			// Removed through the iterator before calling the input, so the input's reverse
			// disconnect finds nothing left and the loop does not hit a concurrent modification.
			i.remove();
			cyclicDependencies.addAll(input.disconnect(this));
		}
		return cyclicDependencies;
	}

	/**
	 * Vrátí logické hodnotu výstupu. Je-li povoleno používání výrazů (viz
	 * LogicDevice.setUseExpressions(...)) bude vrácena hodnota výrazu, jinak
	 * hodnota uložená ve výstupu.
	 * 
	 * @return Aktuální logická hodnota výstupu.
	 */
	public boolean getValue() {
		if (LogicDevice.getUseExpressions()) {
			// In expression mode the stored value is bypassed and the expression is evaluated on
			// each read.
			return getValueExpression().getValue();
		} else {
			return value;
		}
	}

	/**
	 * Vrátí hodnotu uloženou ve výstupu bez ohledu na používání výrazů.
	 * 
	 * @return Aktuální logická hodnota výstupu.
	 */
	public boolean getValueNoExpr() {
		return value;
	}

	/**
	 * Vrací kompletní seznam připjených vstupů.
	 * 
	 * @return Nemutovatelný seznam vstupů. Nikdy není null.
	 */
	public Set<LogicInput> getConnectedInputs() {
		return Collections.unmodifiableSet(connectedInputs);
	}

	/**
	 * Nastavuje hodnotu výstupu. POZOR! Stejná hodnota se nezmění, je-li nová
	 * hodnota shodná s hodnotou stávající. Je zakazáno, aby tuto metodu volali jiné
	 * objekty než zařízení samotné (ne vstup zařízení).
	 * 
	 * @param value Nová logická hodnota výstupu.
	 * @return Vrací seznam zařízení, ke kterým jsou připojené vstupy výstupu,
	 *         změnila-li se hodnota a nepoužívají-li se výrazy; jinak prázdný seznam.
	 */
	public Set<LogicDevice> setValue(boolean value) {
		if (LogicDevice.getUseExpressions()) {
			if (this.value == value) {
				// In expression mode no downstream devices are returned, because dependents read
				// values through expressions instead.
				return Collections.emptySet();
			}

			this.value = value;
			return Collections.emptySet();
		} else {
			HashSet<LogicDevice> devices = new HashSet<>(connectedInputs.size());

			if (this.value == value) {
				// Unchanged value returns an empty but mutable set so the caller can addAll
				// without a check.
				return devices;
			}

			this.value = value;

			for (LogicInput input : connectedInputs) {
				devices.add(input.getDevice());
			}
			return devices;
		}
	}

	/**
	 * Nastavuje hodnotu výstupu jako logickohodnotovou expresi. Expresní hodnotu
	 * vrátí funkce getValueExpression.
	 * 
	 * @param valueExpression Expresní hodnota.
	 */
	public void setValueExpression(ILogicValue valueExpression) {
		this.valueExpression = valueExpression;
	}

	/**
	 * Vrátí expresní hodnotu výstupu.
	 * 
	 * @return Nastavenou expresi, není-li nastavena, novou logickou proměnnou
	 *         tohoto výstupu.
	 */
	public ILogicValue getValueExpression() {
		if (valueExpression != null) {
			return valueExpression;
		}

		// A new variable is created on each call when no expression is set, so two calls never
		// return the same object.
		return new LogicVariable(this);
	}
}
