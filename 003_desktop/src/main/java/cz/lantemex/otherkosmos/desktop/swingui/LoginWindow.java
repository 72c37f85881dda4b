package cz.lantemex.otherkosmos.desktop.swingui;

import java.awt.CardLayout;

import javax.swing.JFrame;

/**
 * The Class LoginWindow. The GUI for login
 */
public class LoginWindow extends JFrame {


	private static final long serialVersionUID = 1817206146460080807L;

	/** The registration panel. */
	private RegistrationPanel registrationPanel;

	/** The login panel. */
	private LoginPanel loginPanel;

	/** The creatures panel. */
	private CreaturesPanel creaturesPanel;

	/** The login controller. */
	private LoginController loginController;

	/**
	 * Create the frame.
	 */
	public LoginWindow() {
		super();
		// This stays in effect until appRunning changes it after an admin login.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		initComponents();
		// This builds the controller and links it to all three panels and this window. It must run
		// after initComponents so the panels it wires are the ones already added.
		getLoginController();
		pack();
	}

	/**
	 * Inits the components.
	 */
	private void initComponents() {
		// Each card is registered under its class's canonical name, and the goto methods show
		// cards by that same key.
		getContentPane().setLayout(new CardLayout(0, 0));
		// The first pack runs on an empty content pane; the constructor packs again once the cards
		// are added.
		this.pack();
		getContentPane().add(getLoginPanel(), LoginPanel.class.getCanonicalName());
		getContentPane().add(getRegistrationPanel(), RegistrationPanel.class.getCanonicalName());
		getContentPane().add(getCreaturesPanel(), CreaturesPanel.class.getCanonicalName());
	}

	/**
	 * The main method.
	 *
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args) {
		new LoginWindow().setVisible(true);
	}


	/**
	 * Show admin panel.
	 */
	private void showAdminPanel() {
	}

	/**
	 * Gets the registration panel.
	 *
	 * @return the registration panel <br>
	 *         method is getter to registrationPanel.
	 */
	private RegistrationPanel getRegistrationPanel() {
		if (registrationPanel == null) {
			registrationPanel = new RegistrationPanel();
		}
		return registrationPanel;
	}

	/**
	 * Gets the login panel.
	 *
	 * @return the login panel <br>
	 *         method is getter to loginPanel.
	 */
	private LoginPanel getLoginPanel() {
		if (loginPanel == null) {
			loginPanel = new LoginPanel();
		}
		return loginPanel;
	}

	/**
	 * Gets the creatures panel.
	 *
	 * @return the creatures panel <br>
	 *         method is getter to creaturesPanel.
	 */
	private CreaturesPanel getCreaturesPanel() {
		if (creaturesPanel == null) {
			creaturesPanel = new CreaturesPanel();
		}
		return creaturesPanel;
	}

	/**
	 * Gets the login controller.
	 *
	 * @return the login controller <br>
	 *         method is getter to loginController.
	 */
	private LoginController getLoginController() {
		// The controller and the panels point at each other, so both sides are set here exactly
		// once.
		if (loginController == null) {
			loginController = new LoginController();
			loginController.setLoginPanel(getLoginPanel());
			loginController.setRegistrationPanel(getRegistrationPanel());
			loginController.setCreaturesPanel(getCreaturesPanel());
			loginController.setLoginWindow(this);

			getLoginPanel().setLoginController(loginController);
			getRegistrationPanel().setLoginController(loginController);
			getCreaturesPanel().setLoginController(loginController);
		}
		return loginController;
	}

	/**
	 * Goto registration.
	 */
	public void gotoRegistration() {
		((CardLayout) getContentPane().getLayout()).show(getContentPane(), RegistrationPanel.class.getCanonicalName());
	}

	/**
	 * Goto login.
	 */
	public void gotoLogin() {
		((CardLayout) getContentPane().getLayout()).show(getContentPane(), LoginPanel.class.getCanonicalName());
	}

	/**
	 * Goto creatures.
	 */
	public void gotoCreatures() {
		((CardLayout) getContentPane().getLayout()).show(getContentPane(), CreaturesPanel.class.getCanonicalName());
	}

	/**
	 * App running.
	 */
	public void appRunning() {
		// After this, closing the window releases only the frame and leaves other application
		// windows running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

}
