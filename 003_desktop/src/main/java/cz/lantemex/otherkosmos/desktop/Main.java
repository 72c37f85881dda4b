/*
 * Starts the desktop program by making a new LoginWindow visible.
 */
package cz.lantemex.otherkosmos.desktop;

import cz.lantemex.otherkosmos.desktop.swingui.LoginWindow;

public class Main {

	public static void main(String[] args) {
		new LoginWindow().setVisible(true);
	}
}
