package cz.lantemex.otherkosmos.desktop.swingui;

/**
 * The Class LoginController. Holds the login window and its panels, so that a panel can reach
 * the window to switch cards.
 */
public class LoginController {

	/** The login window. */
	private LoginWindow loginWindow;

	/** The login panel. */
	private LoginPanel loginPanel;

	/** The registration panel. */
	private RegistrationPanel registrationPanel;

	/** The creatures panel. */
	private CreaturesPanel creaturesPanel;

	/**
	 * Null until setLoginWindow has been called; the panels switch cards through this window.
	 */
	public LoginWindow getLoginWindow() {
		return loginWindow;
	}

	public void setLoginWindow(LoginWindow loginWindow) {
		this.loginWindow = loginWindow;
	}

	public void setLoginPanel(LoginPanel loginPanel) {
		this.loginPanel = loginPanel;
	}

	public void setRegistrationPanel(RegistrationPanel registrationPanel) {
		this.registrationPanel = registrationPanel;
	}

	public void setCreaturesPanel(CreaturesPanel creaturesPanel) {
		this.creaturesPanel = creaturesPanel;
	}
}
