package cz.lantemex.otherkosmos.circuitsolver;

/**
 * Rozhraní reprezentující komponentu s dvěma svorkami. Metody navrací okamžité hodnoty mezi svorkou 1 (kladný pól) a svorkou 2 (záporný pól).
 */
public interface ITwoTerminalComponent {
	
	/**
	 * Vrátí okamžité napětí mezi svorkou komponenty 1 (kladný pól) a svorkou 2 (záporný pól) v aktuálním časovém kroku výpočtu.
	 * @return Okamžité napětí mezi svorkami komponenty.
	 */
	default double getImmediateVoltage() { return getImmediateVoltage(0.0); }
	
	/**
	 * Vrátí okamžité napětí mezi svorkou komponenty 1 (kladný pól) a svorkou 2 (záporný pól) v čase posunutém o relativeTime.
	 * @param relativeTime Posun času v sekundách vůči aktuálnímu času výpočtu.
	 * @return Okamžité napětí mezi svorkami komponenty.
	 */
	double getImmediateVoltage(double relativeTime);
	
	
	
	/**
	 * Vrátí okamžitý proud tekoucí skrze komponentu ze svorky 1 na svorku 2 v aktuálním časovém kroku výpočtu.
	 * @return Okamžitý proud tekoucí skrze komponentu ze svorky 1 na svorku 2.
	 */
	default double getImmediateCurrent() { return getImmediateCurrent(0.0); }
	
	/**
	 * Vrátí okamžitý proud tekoucí skrze komponentu ze svorky 1 na svorku 2 v čase posunutém o relativeTime.
	 * @param relativeTime Posun času v sekundách vůči aktuálnímu času výpočtu.
	 * @return Okamžitý proud tekoucí skrze komponentu ze svorky 1 na svorku 2.
	 */
	double getImmediateCurrent(double relativeTime);
}
