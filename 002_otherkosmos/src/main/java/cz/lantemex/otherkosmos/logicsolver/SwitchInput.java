package cz.lantemex.otherkosmos.logicsolver;

import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicExpression;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicVariable;

import java.util.Collection;
import java.util.Collections;

/**
 * Logické zařízení bez vstupů s jediným výstupem, jehož hodnota odpovídá
 * nastavenému stavu přepínače.
 *
 */
public class SwitchInput extends LogicDevice {

	private boolean state = false;
	private transient LogicVariable logicVariable;

	/**
	 * Konstruktor vytvorí zařízení bez vstupů s jedním inicializačním výstupem,
	 * který má na sebe nastavenou logickou proměnnou.
	 */
	public SwitchInput() {
		// The superclass constructor has already set an expression while logicVariable was still
		// null, so it is replaced once the variable exists.
		super(0, 1);
		logicVariable = new LogicVariable(getOutput());
		getOutput().setValueExpression(getOutputValueExpression(0));
	}

	/**
	 * Konstruktor vytvorí zařízení bez vstupů s jedním inicializačním výstupem s danou hodnotou,
	 * který má na sebe nastavenou logickou proměnnou.
	 */
	public SwitchInput(boolean state) {
		super(0, 1);
		this.state = state;
		logicVariable = new LogicVariable(getOutput());
		getOutput().setValueExpression(getOutputValueExpression(0));
	}

	/**
	 * Přepne stav přepínače.
	 */
	public Collection<LogicDevice> toggle() {
		this.state = !this.state;
		// In expression mode dependents follow the variable, so notifying its observers replaces
		// graph propagation and no cycles are reported.
		if (LogicDevice.getUseExpressions()) {
			updateOutputs();
			logicVariable.notifyObservers(); //oznámí změnu všem pozorovatelům proměnné
			return Collections.emptyList();
		} else {
			return update();
		}
	}

	/**
	 * Unlike toggle, an unchanged state does nothing and returns an empty list.
	 */
	public Collection<LogicDevice> setState(boolean state) {
		if (this.state != state) {
			this.state = state;
			if (LogicDevice.getUseExpressions()) {
				updateOutputs();
				logicVariable.notifyObservers();
				return Collections.emptyList();
			} else {
				return update();
			}
		}
		return Collections.emptyList();
	}

	public boolean getState() {
		return this.state;
	}

	@Override
	public boolean computeOutputValue(int i) {
		return this.state;
	}

	@Override
	public ILogicValue getOutputValueExpression(int i) {
		// Builds a new expression around the shared variable on each call; the variable stays the
		// same, so listeners on it survive.
		LogicExpression expr = new LogicExpression();
		expr.addVariable(logicVariable);
		expr.setExpression(logicVariable);
		return expr;
	}

}
