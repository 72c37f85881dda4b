package cz.lantemex.otherkosmos.circuitsolver;

import java.lang.reflect.Constructor;

/**
 * Třída reprezentující jakoukoliv komponentu (tedy i tu, jenž má z hlediska modelu více částí).
 * Kopírování komponenty probíhá přes veřejný kopírovací konstruktor její třídy.
 */
public abstract class Component {
	/**
	 * Shared by reference between a component and its copies, never duplicated.
	 */
	private Object userData = null;

	public Component() {}

	/**
	 * Kopírovací konstruktor. Zkopíruje stav uživatelských dat.<br>
	 * <i>Vše co bylo přidáno do komponenty další úrovně dědičnosti musí kopírovat v předefinovaném konstruktoru.</i>
	 * @param component Zdroj dat.
	 */
	public Component(Component component) {
		userData = component.userData;
	}


	/**
	 * Vrátí pole terminálů této komponenty.
	 * @return Pole terminálů této komponenty.
	 */
	public abstract AbstractTerminal[] getTerminals();

	/**
	 * Vrátí pole obvodů, k nímž je komponenta připojena.
	 * @return Pole obvodů, k nímž je komponenta připojena.
	 */
	public abstract Circuit[] getCircuits();

	/**
	 * Vrátí context prvního obvodu této komponenty.
	 * @return Context prvního obvodu této komponenty.
	 */
	public CircuitContext getCircuitContext() {
		// Throws when getCircuits() returns an empty array.
		return getCircuits()[0].getCircuitContext(); // TODO co když jsou rozdelený terminály do více circuitů?
	}

	@Override
	public Component clone() throws CloneNotSupportedException {
		try {
			// Looks up a public constructor taking exactly the runtime class, so each concrete
			// subclass must declare its own copy constructor; an inherited one is not found.
			Constructor<? extends Component> ctor = getClass().getConstructor(getClass());
			return ctor.newInstance(this);
		} catch (Exception e) {
			// Any reflection failure, including an exception thrown inside the copy constructor,
			// is reported as CloneNotSupportedException with the original cause attached.
			CloneNotSupportedException newE = new CloneNotSupportedException("Copy constructor not found in '"+toString()+"'.");
			newE.initCause(e);
			throw newE;
		}
	}


	/**
	 * Vrátí nadřazenou komponentu, nebo null, pokud žádná není.
	 * @return Nadřazená komponenta.
	 */
	public Component getParent() { return null; }


	/**
	 * Nastaví uživatelská data spojená s komponentou. Lze tím uložit referenci na grafickou reprezentaci v rámci GUI.<br>
	 * Uživatelská data jsou při kopírování přenesena (jako reference).
	 * @param userData Nastavovaná uživatelská data.
	 */
	public void setUserData(Object userData) { this.userData = userData; }

	/**
	 * Vrátí uživatelská data spojená s komponentou.<br>
	 * Uživatelská data jsou při kopírování přenesena (jako reference).
	 * @return Uživatelská data.
	 */
	public Object getUserData() { return userData; }
}
