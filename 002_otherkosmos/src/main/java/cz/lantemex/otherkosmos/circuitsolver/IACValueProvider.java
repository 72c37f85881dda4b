package cz.lantemex.otherkosmos.circuitsolver;

/**
 * Rozhraní poskytující hodnoty typu ACValue.
 */
public interface IACValueProvider {
	/**
	 * Vrátí aktuální hodnotu dle aktuálního stavu objektu.
	 * @return Aktuální hodnota.
	 */
	ACValue getValue();
}
