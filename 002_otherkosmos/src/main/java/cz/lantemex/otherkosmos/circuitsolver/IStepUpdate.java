package cz.lantemex.otherkosmos.circuitsolver;

/**
 * Rozhraní implementující objekt, který požaduje být pravidelně volán při výpočtu přechodového děje
 */
public interface IStepUpdate {
	/**
	 * Je volána na začátku výpočtu každého časového kroku.
	 */
	default void beforeUpdate() { }
	
	/**
	 * Je volána v každém časovém kroku.
	 * @param time Čas v sekundách.
	 */
	void update(double time);
	
	/**
	 * Navrhne maximální délku časového kroku při řešení obvodu s tímto objektem.
	 * @return Doporučená délka kroku v sekundách.
	 */
	default double getRecomendedStep() { return Double.POSITIVE_INFINITY; }
	
	/**
	 * Vrátí prioritu, podle níž se určuje pořadí aktualizací.
	 * @return Priorita aktualizace.
	 */
	default int getUpdatePriority() { return 0; }
}
