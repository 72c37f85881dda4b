package cz.lantemex.otherkosmos.logicsolver;

import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;
import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicVariableObserver;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicExpression;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicVariable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstraktní zařízení logických hodnot. Poskytuje prostředky pro řešení
 * obvodovéh problému. Obvodem se myslí řada propojených zařízení.
 *
 */
public abstract class LogicDevice implements ILogicDevice {

	/**
	 * Read by every output on each getValue and setValue, so flipping it after devices exist mixes
	 * stored values with expressions built under the other mode.
	 */
	private static boolean useExpressions = false;
	/**
	 * Global switch checked by LogicInput.connect and disconnect; while true, wiring changes leave
	 * outputs stale until update() is called.
	 */
	private static boolean updateOnConnectionDisabled = false;

	/**
	 * Vrátí informaci o tom zda se využívají expresní pro výpočet výstupu.
	 * 
	 * @return Je-li použita expresní logická hodnota vstupu, je vráceno true.
	 */
	public static boolean getUseExpressions() {
		return useExpressions;
	}
	
	/**
	 * Nastavuje zda budou poté vytvářena zařízení používat expresní logické hodnoty místo direkního zjištění
	 * hodnot vstupu. POUŽÍVEJ PŘED VYTVÁŘENÍM ZAŘÍZENÍ!
	 * 
	 * @param val Je-li použita expresní logická hodnota vstupu, je zde true.
	 */
	public static void setUseExpressions(boolean val) {
		useExpressions = val;
	}

	/**
	 * Je-li aktualizace při spojení vypnuta, zařízení nebudou počítat hodnoty výstupů při spojení nebo odpojení výstupů.
	 * Toho se využívá při velkém počtu spojů, při kterém by nebylo celkem efektivní to počítat pokaždé dokola.
	 * 
	 * @return Je-li nastaveno na true, aktualizace při spojení je vypnuta
	 */
	public static boolean isUpdateOnConnectionDisabled() {
		return updateOnConnectionDisabled;
	}

	/**
	 * Je-li aktualizace při spojení vypnuta, zařízení nebudou počítat hodnoty výstupů při spojení nebo odpojení výstupů.
	 * Toho se využívá při velkém počtu spojů, při kterém by nebylo celkem efektivní to počítat pokaždé dokola.
	 *
	 * @param val Je-li nastaveno na true, aktualizace při spojení je vypnuta.
	 */
	public static void setUpdateOnConnectionDisabled(boolean val) {
		updateOnConnectionDisabled = val;
	}

	boolean powered = true;
	private Object userData;
	
	//Interní data:

	private transient LogicInput[] inputs;
	private LogicOutput[] outputs;
	private transient Object updateIdempotency;

	protected transient ArrayList<ILogicDeviceObserver> observers = new ArrayList<>();
	private transient State state;
	private boolean cyclicDependencies = false;

	/**
	 * One listener per device, so clearVariableListeners can unregister exactly what
	 * setUpVariableListener registered on each variable.
	 */
	protected transient ILogicVariableObserver varListener = v -> notifyObservers(); //protože každé logické zařízení vlastní jeden listener

	/**
	 * Konstruktor. Vstupy i výstupy jsou číslovány od 0.
	 * 
	 * @param numberOfInputs Zadej počet vstupů pro nove vytvářené logické
	 *                       zařízení.
	 * @param numberOfOutputs Zadej počet výstupů pro nově vytvářené logické
	 *                        zařízení.
	 */
	public LogicDevice(int numberOfInputs, int numberOfOutputs) {
		inputs = new LogicInput[numberOfInputs];
		for (int i = 0; i < inputs.length; i++) {
			inputs[i] = new LogicInput(this);
		}

		outputs = new LogicOutput[numberOfOutputs];
		for (int i = 0; i < outputs.length; i++) {
			outputs[i] = new LogicOutput();
			// Runs in the superclass constructor, before subclass fields are set, so
			// computeOutputValue must cope with default field values here.
			outputs[i].setValue(getOutputValue(i));
			// Likewise called before subclass construction finishes; SwitchInput calls
			// setValueExpression again once its variable exists.
			outputs[i].setValueExpression(getOutputValueExpression(i));
		}
	}

	/**
	 * Vrátí první vstup (index 0).
	 * 
	 * @return Pokud má zařízení vstupy viz proměnná metody, jinak null.
	 */
	@Override
	public LogicInput getInput() {
		if (inputs.length == 0) {
			return null;
		}
		return inputs[0];
	}

	/**
	 * Vrátí první výstup (index 0).
	 * 
	 * @return Pokud má zařízení výstupy (viz proměnná metody), jinak null.
	 */
	@Override
	public LogicOutput getOutput() {
		if (outputs.length == 0) {
			return null;
		}
		return outputs[0];
	}

	/**
	 * Vrátí vstup na indexu.
	 * 
	 * @return Pokud index není v rozsahu pak null.
	 */
	@Override
	public LogicInput getInput(int i) {
		if ((i < 0) || (i >= inputs.length)) {
			return null;
		}
		return inputs[i];
	}

	/**
	 * Vrátí výstup na indexu.
	 * 
	 * @return Pokud index není v rozsahu pak null.
	 */
	@Override
	public LogicOutput getOutput(int i) {
		if ((i < 0) || (i >= outputs.length)) {
			return null;
		}
		return outputs[i];
	}

	/**
	 * Vrátí inmodifikovatelný vnitřní seznam vstupů - nelze jej měnit
	 * koneckonců.
	 */
	public List<LogicInput> getInputs() {
		return Collections.unmodifiableList(Arrays.asList(inputs));
	}

	/**
	 * Vrátí inmodifikovatelný vnitřní seznam výstupů - nelze jej měnit
	 * koneckonců.
	 */
	public List<LogicOutput> getOutputs() {
		return Collections.unmodifiableList(Arrays.asList(outputs));
	}

	/**
	 * Pomocná metoda, která zapojí jednotlivé výstupy na vstupy takže n-tý
	 * výstup se připojí na n-tý vstup. Není-li zadáno dost výstupů jsou vstupy
	 * po jejich vyčerpání vynechány. Vyhazuje NullPointerException, je-li
	 * některá z hodnot null.
	 * 
	 * @param outputs Seznam výstupů pro zapojení.
	 */
	public void connectToInputs(LogicOutput... outputs) {
		// Extra outputs or extra inputs are ignored; with zero outputs nothing is connected.
		int n = Math.min(inputs.length, outputs.length);
		for (int i = 0; i < n; i++) {
			inputs[i].connect(outputs[i]);
		}
	}

	/**
	 * Vrátí příslušné výstupní hodnoty výstupu na indexu.
	 * 
	 * @param i Index požadované výstupní hodnoty.
	 * @return Vrací zjištěnou výstupní hodnotu.
	 */
	@Override
	public final boolean getOutputValue(int i) {
		// An unpowered device reports false on every output without consulting computeOutputValue.
		if (powered) {
			return computeOutputValue(i);
		} else {
			return false;
		}
	}
	
	/**
	 * Metoda slouží k tomu, aby konkrétní (reálné) zařízení definovalo chování
	 * svého výstupu za různých podmínek. Metoda vrátí hodnotu výstupní hodnotu
	 * zadaného výstupu na indexu i. VSTUPY JSOU INDEXOVÁNY OD 0!
	 * 
	 * Výtup výstupu 0 by tedy měl vypadat nějak takhle:
	 * 
	 *  if A but not B then true else false
	 * 
	 * Kde A a B by byly předprávy vstupu 0 a 1.
	 * 
	 * @param i Index výstupu, pro který se má spočítat výstupní hodnota.
	 * 
	 * @return Spočítaná výstupní hodnota
	 */
	protected abstract boolean computeOutputValue(int i);
	
	/**
	 * Nastavení napájení. Je-li změněno zařízení nastaví všechny výstupní hodnoty
	 * na odpovídající úroveň napájení.
	 * 
	 * @param powered True napájí zařízení, false vypne
	 * @return Viz metoda update(), při nezměněném napájení null
	 */
	public Collection<LogicDevice> setPowered(boolean powered) {
		// Only a real change triggers propagation; a repeated call returns null rather than an
		// empty collection.
		if (this.powered != powered) {
			this.powered = powered;
			
			return update();
		} else {
			return null;
		}
		
	}

	/**
	 * Je-li true zařízení je napájeno elektřinou.
	 * 
	 * @return Je-li zařízení napájeno je zde true.
	 */
	public boolean isPowered() {
		return powered;
	}

	/**
	 * Je-li zařízení soucástí cyklu je cyclicDependencies true, nelze pak používat expresní
	 * hodnoty.
	 * 
	 * @return for circular dependencies
	 */
	public boolean hasCyclicDependencies() {
		return cyclicDependencies;
	}

	void notifyObservers() {
		for (ILogicDeviceObserver observer : observers) {
			observer.onUpdate(this);
		}
	}

	/**
	 * Rekurze v prochazeni nacitani novych hodnot. Nastaví políčko idempotency.
	 * 
	 * @param idempotency unikátní token průchodu
	 */
	void updateRecursive(Object idempotency) {
		// Identity comparison against the pass token stops revisiting a device within one pass,
		// which also ends recursion around a cycle.
		if (updateIdempotency == idempotency)
			return;
		updateIdempotency = idempotency;

		HashSet<LogicDevice> devices = new HashSet<>();

		for (int i = 0; i < outputs.length; i++) {
			boolean newVal = getOutputValue(i);
			if (outputs[i].getValue() != newVal) {
				// Only outputs whose value actually changed contribute downstream devices, so a
				// stable output cuts propagation.
				devices.addAll(outputs[i].setValue(newVal));
			}
		}
		// Observers are told after all outputs are written, so they see a consistent device state.
		notifyObservers();

		for (LogicDevice device : devices) {
			device.updateRecursive(idempotency);
		}
	}

	/**
	 * Aktualizuje pouze hodnoty výstupů zařízení.
	 */
	void updateOutputs() {
		for (int i = 0; i < outputs.length; i++) {
			outputs[i].setValue(getOutputValue(i));
		}
		notifyObservers();
	}

	/**
	 * Aktualizuje expresní proměnné výstupů zařízení. Zařízení obsažená v cyklu
	 * expresní proměnné neaktualizují.
	 */
	void updateExpressions() {
		// Listeners are removed from the old expressions before they are replaced, otherwise stale
		// variables would keep calling varListener.
		clearVariableListeners();
		
		// A device in a cycle keeps its previous expressions, since expanding a cyclic expression
		// would recurse without end.
		if (cyclicDependencies) {
			return;
		}
		
		for (int i = 0; i < outputs.length; i++) {
			outputs[i].setValueExpression(getOutputValueExpression(i));
		}
		
		setUpVariableListener();
	}

	public void registerObserver(ILogicDeviceObserver listener) {
		observers.add(listener);
		// Called after every add or remove so listening on variables starts with the first
		// observer and stops with the last.
		setUpVariableListener();
	}
	
	public void unregisterObserver(ILogicDeviceObserver listener) {
		observers.remove(listener);
		setUpVariableListener();
	}

	protected void setUpVariableListener() {
		// Registering is repeated on every call; this relies on LogicVariable.registerObserver
		// tolerating a listener that is already registered.
		if (!observers.isEmpty()) { //Pokud je seznam je prázný, instance netřeba naslouchat.
			for (LogicOutput output : outputs) {
				ILogicValue expr = output.getValueExpression();
				if (expr instanceof LogicExpression) {
					for (LogicVariable var : ((LogicExpression) expr).getVariables()) {
						var.registerObserver(varListener);
					}
				}
			}
		} else {
			clearVariableListeners();
		}
	}

	protected void clearVariableListeners() {
		for (LogicOutput output : outputs) {
			ILogicValue expr = output.getValueExpression();
			if (expr instanceof LogicExpression) {
				for (LogicVariable var : ((LogicExpression) expr).getVariables()) {
					var.unregisterObserver(varListener);
				}
			}
		}
	}

	/**
	 * Zjistí, zda se hodnota některého výstupu liší od nově spočítané hodnoty.
	 * 
	 * @return Je-li aktualizace výstupních dat potřebná vrací true.
	 */
	public boolean isUpdateNeeded() {
		for (int i = 0; i < outputs.length; i++) {
			if (outputs[i].getValue() != getOutputValue(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stejné jako metoda update(List) pouze pro jedno zařízení. Viz metoda
	 * update(List).
	 * 
	 * @return Viz metoda update(List)
	 */
	public Collection<LogicDevice> update() {
		// Capacity 1 because only this device starts the pass.
		ArrayList<LogicDevice> devices = new ArrayList<>(1);
		devices.add(this);
		return update(devices);
	}

	private enum State {
		DISCOVERED, VISITED, FINISHED; // stavy uzlů při topologickém řazení
	}

	/**
	 * Metoda, která aktualizuje výstupní hodnoty zařízení a jejich potomků v grafu.
	 * Jsou-li v grafu cykly dojde k jejich přeskočení.
	 * 
	 * @param devices Členi tohoto seznamu jsou zařízení, od kterých dojde k
	 *                provedení aktualizace.
	 * @return Vrátí seznam zařízení, kterých se týkají cykly.
	 */
	public static Collection<LogicDevice> update(Collection<LogicDevice> devices) {
		LinkedList<LogicDevice> stack = new LinkedList<>();
		LinkedList<LogicDevice> topologicalOrder = new LinkedList<>();
		LinkedList<LogicDevice> cyclicDependencies = new LinkedList<>();
		// Fresh token per pass; stored in updateIdempotency to mark a device as seen in this pass
		// without clearing marks from earlier passes.
		Object token = new Object();

		stack.addAll(devices);
		for (LogicDevice dev : devices) {
			// The start devices are stamped with the token; one reached again through a connection
			// before its own visit is pushed anew, otherwise the edge is checked for a cycle.
			dev.updateIdempotency = token;
			dev.state = State.DISCOVERED;
		}

		LogicDevice device;

		o: while (!stack.isEmpty()) {
			device = stack.peekFirst();

			switch (device.state) {
			case FINISHED:
				stack.pollFirst();
				continue;
			case VISITED:
				break;
			case DISCOVERED:
				// The cycle flag is reset on first visit, so a device leaves cyclic mode once its
				// cycle is broken.
				device.cyclicDependencies = false;
				device.state = State.VISITED;
				break;
			}
			
			for (LogicOutput output : device.outputs) {
				for (LogicInput input : output.getConnectedInputs()) {
					LogicDevice nextDev = input.getDevice();
					if (nextDev.updateIdempotency != token || nextDev.state == State.DISCOVERED) {
						nextDev.updateIdempotency = token;
						nextDev.state = State.DISCOVERED;
						stack.addFirst(nextDev);
						// Depth-first step: descend into the first unseen successor and come back
						// to this device later, rescanning its outputs from the start.
						continue o;
					} else {
						switch (nextDev.state) {
						// A successor still VISITED is on the current stack path, so the edge
						// closes a cycle; falls through to break deliberately.
						case VISITED: // cyclic!, because we are digging deeper and the next device is already visited (in pre-order)
							cyclicDependencies.add(nextDev);
							nextDev.cyclicDependencies = true;
						case DISCOVERED: // nothing changed
						case FINISHED:
							break;
						}
					}
				}
			}
			device.state = State.FINISHED;
			// Prepending on finish produces reverse post-order, so every device precedes the
			// devices it feeds, except along cycle edges.
			topologicalOrder.addFirst(stack.pollFirst());
		}

		// Each device is recomputed once in topological order, so its inputs are already final
		// unless it lies in a cycle.
		for (LogicDevice dev : topologicalOrder) {
			/*
			 * Lineární procházení mezi výstupy pro aktualizace jejich stavů a vypuštění
			 * událostí
			 */
			dev.updateOutputs();

			/*
			 * Also update expressions, if wanted. If a device has got cyclic dependencies,
			 * expressions may end up in infinite recursion!
			 */

			if (useExpressions) {
				dev.updateExpressions();
			}
		}

		/*
		 * Remove all cyclic nodes, that are stable
		 */
		for (Iterator<LogicDevice> i = cyclicDependencies.iterator(); i.hasNext();) {
			LogicDevice dev = i.next();
			// A cyclic device whose outputs already match recomputation is stable and is dropped
			// from the result.
			if (!dev.isUpdateNeeded()) {
				i.remove();
			}
		}

		// May hold the same device several times if several cycle edges lead to it.
		return cyclicDependencies;
	}

	/**
	 * Užitečné pro přiřazení objektů jako seznamů apod. k logickým zařízení.
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}

	/**
	 * Užitečné pro přiřazení objektů jako seznamů apod. k logickým zařízení.
	 */
	public Object getUserData() {
		return userData;
	}

}
