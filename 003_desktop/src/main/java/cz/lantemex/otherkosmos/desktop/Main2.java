/*
 * Second entry point that passes its arguments straight to Main.main.
 */
package cz.lantemex.otherkosmos.desktop;

public class Main2 {

	public static void main(String[] args) {
		Main.main(args);
	}
}
