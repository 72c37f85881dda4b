package cz.lantemex.otherkosmos.logicsolver;

import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;

import java.util.Collection;
import java.util.Collections;

/**
 * Každé zařízení má vždy určitý počet vstupů. Tyto vstupy jsou spojeny s
 * výstupy jiného zařízení.
 * <p>
 * Vstup je logického typu, takže může nabíst hodnotu true nebo false.
 *
 */
public class LogicInput {

	//Interní data:

	private transient LogicDevice device;
	private transient LogicOutput connectedOutput = null;
	/**
	 * Stands in for an unconnected input in expressions; always evaluates to this input's current
	 * value, which is false while unconnected.
	 */
	private final ILogicValue selfExpression = new ILogicValue() {
		@Override
		public boolean getValue() {
			return LogicInput.this.getValue();
		}

		@Override
		public String toString() {
			return "IN";
		}
	};

	/**
	 * Konstruktor. Je default jelikož je zakazáno, aby kdokoliv jiný než
	 * LogicDevice vytvořil instanci téhotřídy.
	 * 
	 * @param device Zařízení ke kterému patří instance vstupu.
	 */
	LogicInput(LogicDevice device) {
		this.device = device;
	}

	/**
	 * Připojí vstup k výstupu jiného zařízení.
	 * 
	 * @param output Výstup ke kterému se připojujeme.
	 * @return Zařízení, kterých se týkají cykly (viz LogicDevice.update(...)).
	 *         Je-li aktualizace při spojení vypnuta nebo se spojení nezměnilo,
	 *         vrací prázdný seznam.
	 */
	public Collection<LogicDevice> connect(LogicOutput output) {
		// Identity check makes reconnecting to the same output a no-op and breaks the mutual
		// recursion with LogicOutput.connect.
		if (connectedOutput != output) {
			// An earlier output is told to release this input after the new output is recorded,
			// so its call back into disconnect(LogicOutput) finds no match and stops.
			LogicOutput previousOutput = connectedOutput;
			this.connectedOutput = output;
			if (previousOutput != null) {
				previousOutput.disconnect(this);
			}
			// Set before calling back so the reverse call into this method sees the output as
			// already connected and returns at once.
			output.connect(this);
			if (!LogicDevice.isUpdateOnConnectionDisabled()) {
				return device.update();
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Odpojí vstup od připojeného výstupu. Nemá-li vstup připojený výstup,
	 * odpojování je ignorováno.
	 * 
	 * @return Zařízení, kterých se týkají cykly (viz LogicDevice.update(...)).
	 *         Je-li aktualizace při spojení vypnuta nebo vstup nebyl připojen,
	 *         vrací prázdný seznam.
	 */
	public Collection<LogicDevice> disconnect() {
		if (connectedOutput != null) {
			LogicOutput outputTmp = connectedOutput;
			// Cleared before notifying the output so its call back into disconnect(LogicOutput)
			// finds no match and stops.
			connectedOutput = null;
			outputTmp.disconnect(this);
			if (!LogicDevice.isUpdateOnConnectionDisabled()) {
				return device.update();
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Odpojí vstup od zadaného výstupu, pokud je k němu vstup právě připojen.
	 * 
	 * @param logicOutput Výstup, který by měl být odpojen od tohoto vstupu
	 * @return Viz metoda disconnect()
	 */
	public Collection<LogicDevice> disconnect(LogicOutput logicOutput) {
		// Guards against an output that no longer owns this input tearing down a newer connection.
		if (connectedOutput == logicOutput) {
			return disconnect();
		}
		return Collections.emptyList();
	}

	/**
	 * Vrací logickou hodnotu výstupu spojeného s touhle třídou.
	 * 
	 * @return Hodnota připojeného výstupu. Pokud není připojený výstup je vráceno
	 *         false.
	 */
	public boolean getValue() {
		if (connectedOutput == null) {
			return false;
		}
		return connectedOutput.getValue();
	}

	/**
	 * Vrátí zařízení ke kterému instance vstupu patří.
	 * 
	 * @return Zařízení k němuž instance výstupu patří.
	 */
	public LogicDevice getDevice() {
		return device;
	}
	
	public void setDevice(LogicDevice device) {
		this.device = device;
	}

	/**
	 * Vrátí spojený výstup, pokud není spojený výstup, vrátí null.
	 */
	public LogicOutput getConnectedOutput() {
		return connectedOutput;
	}

	/**
	 * Vrátí výstupní expresní hodnotu spojeného výstupu, pokud není výstup
	 * připojen, vrátí expresi samotného vstupu.
	 */
	public ILogicValue getValueExpression() {
		if (connectedOutput == null) {
			return selfExpression;
		}
		return connectedOutput.getValueExpression();
	}
}
