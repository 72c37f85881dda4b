package cz.lantemex.otherkosmos.circuitsolver;

/**
 * Rozhraní implementující observer sledující stav konkrétní komponenty.
 */
public interface IComponentObserver {
	/**
	 * Je volána po vyřešení obvodu.
	 * @param component Komponenta, kterou observer sleduje.
	 */
	void update(Element component);
}
