package cz.lantemex.otherkosmos.desktop.swingui;

import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.dal.DataSourceFactory;
import cz.lantemex.otherkosmos.desktop.DesktopLauncher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class LoginPanel.
 */
public class LoginPanel extends JPanel {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -1097261996512011052L;

	/** The backgrounded panel. */
	private JBackgroundedPanel backgroundedPanel;

	/** The lbl titl text. */
	private JLabel lblTitlText;

	/** The login panel. */
	private JPanel loginPanel;

	/** The button panel. */
	private JPanel buttonPanel;

	/** The btn register. */
	private JButton btnRegister;

	/** The lbl table title. */
	private JLabel lblTableTitle;

	/** The txt name. */
	private JTextField txtName;

	/** The txt password. */
	private JPasswordField txtPassword;

	/** The btn login. */
	private JButton btnLogin;

	/** The lbl error message. */
	private JLabel lblErrorMessage;

	/** The login controller. */
	private LoginController loginController;

	/**
	 * Create the panel.
	 */
	public LoginPanel() {
		// Only the background panel is added. Each child is built lazily, once, by its getter.
		initComponents();
	}

	/**
	 * Inits the components.
	 */
	private void initComponents() {
		// LoginPanel keeps JPanel's default FlowLayout, so BorderLayout.CENTER is only a
		// constraint that FlowLayout ignores.
		add(getBackgroundedPanel(), BorderLayout.CENTER);
	}

	/**
	 * Gets the backgrounded panel.
	 *
	 * @return the backgrounded panel
	 */
	private JBackgroundedPanel getBackgroundedPanel() {
		if (backgroundedPanel == null) {
			backgroundedPanel = new JBackgroundedPanel();
			// FILL stretches the image to the panel size and ignores the aspect ratio.
			backgroundedPanel.setBackgroundImage(Resources.getImage(Resources.BACKGROUND));
			backgroundedPanel.setBackgroundImageResizeMode(JBackgroundedPanel.BACKGROUND_RESIZE_FILL);

			GridBagLayout gblBackgroundedPanel = new GridBagLayout();
			backgroundedPanel.setLayout(gblBackgroundedPanel);
			GridBagConstraints gbcLblTitlText = new GridBagConstraints();
			gbcLblTitlText.anchor = GridBagConstraints.WEST;
			gbcLblTitlText.weightx = 1.0;
			// The right inset keeps the title clear of the button column at gridx 1.
			gbcLblTitlText.insets = new Insets(10, 10, 10, 50);
			gbcLblTitlText.gridx = 0;
			gbcLblTitlText.gridy = 0;
			backgroundedPanel.add(getLblTitlText(), gbcLblTitlText);
			GridBagConstraints gbcLoginPanel = new GridBagConstraints();
			gbcLoginPanel.ipady = 20;
			gbcLoginPanel.ipadx = 20;
			gbcLoginPanel.weighty = 1.0;
			gbcLoginPanel.weightx = 1.0;
			gbcLoginPanel.insets = new Insets(10, 50, 20, 50);
			gbcLoginPanel.fill = GridBagConstraints.BOTH;
			gbcLoginPanel.gridx = 0;
			gbcLoginPanel.gridy = 1;
			backgroundedPanel.add(getLoginPanel(), gbcLoginPanel);
			GridBagConstraints gbcButtonPanel = new GridBagConstraints();
			gbcButtonPanel.weighty = 1.0;
			// The button column spans both the title row and the login row on the right.
			gbcButtonPanel.gridheight = 2;
			gbcButtonPanel.fill = GridBagConstraints.BOTH;
			gbcButtonPanel.gridx = 1;
			gbcButtonPanel.gridy = 0;
			backgroundedPanel.add(getButtonPanel(), gbcButtonPanel);
		}
		return backgroundedPanel;
	}

	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		new LoginWindow().setVisible(true);
	}

	/**
	 * Gets the lbl titl text.
	 * 
	 * @return the lbl titl text <br>
	 *         method is getter to lblTitlText.
	 */
	private JLabel getLblTitlText() {
		if (lblTitlText == null) {
			lblTitlText = new JLabel("The Other Kosmos");
			lblTitlText.setFont(new Font("Blocked Regular", Font.BOLD, 33));
			lblTitlText.setForeground(Color.WHITE);
		}
		return lblTitlText;
	}

	/**
	 * Gets the login panel.
	 * 
	 * @return the login panel <br>
	 *         method is getter to loginPanel.
	 */
	private JPanel getLoginPanel() {
		if (loginPanel == null) {
			loginPanel = new JPanel();
			loginPanel.setBackground(new Color(46, 50, 59));

			GridBagLayout gblLoginPanel = new GridBagLayout();
			loginPanel.setLayout(gblLoginPanel);

			GridBagConstraints gbcLblTableTitle = new GridBagConstraints();
			gbcLblTableTitle.gridwidth = 2;
			gbcLblTableTitle.insets = new Insets(20, 20, 5, 20);
			gbcLblTableTitle.anchor = GridBagConstraints.WEST;
			gbcLblTableTitle.weightx = 1.0;
			gbcLblTableTitle.gridx = 0;
			gbcLblTableTitle.gridy = 0;
			loginPanel.add(getLblTableTitle(), gbcLblTableTitle);

			GridBagConstraints gbcTxtName = new GridBagConstraints();
			gbcTxtName.gridwidth = 2;
			gbcTxtName.fill = GridBagConstraints.HORIZONTAL;
			gbcTxtName.anchor = GridBagConstraints.WEST;
			gbcTxtName.insets = new Insets(5, 20, 5, 20);
			gbcTxtName.gridx = 0;
			gbcTxtName.gridy = 1;
			loginPanel.add(getTxtName(), gbcTxtName);

			GridBagConstraints gbcTxtPassword = new GridBagConstraints();
			gbcTxtPassword.gridwidth = 2;
			gbcTxtPassword.fill = GridBagConstraints.HORIZONTAL;
			gbcTxtPassword.insets = new Insets(5, 20, 5, 20);
			gbcTxtPassword.gridx = 0;
			gbcTxtPassword.gridy = 2;
			loginPanel.add(getTxtPassword(), gbcTxtPassword);

			GridBagConstraints gbcBtnLogin = new GridBagConstraints();
			gbcBtnLogin.ipady = 20;
			gbcBtnLogin.weighty = 1.0;
			gbcBtnLogin.anchor = GridBagConstraints.NORTHWEST;
			gbcBtnLogin.insets = new Insets(5, 20, 5, 20);
			gbcBtnLogin.gridx = 0;
			gbcBtnLogin.gridy = 3;
			loginPanel.add(getBtnLogin(), gbcBtnLogin);

			GridBagConstraints gbcLblErrorMessage = new GridBagConstraints();
			gbcLblErrorMessage.gridx = 1;
			gbcLblErrorMessage.gridy = 3;
			loginPanel.add(getLblErrorMessage(), gbcLblErrorMessage);
		}
		return loginPanel;
	}

	/**
	 * Gets the button panel.
	 * 
	 * @return the button panel <br>
	 *         method is getter to buttonPanel.
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			// The panel is transparent so the background image shows around the register button.
			buttonPanel.setOpaque(false);

			GridBagLayout gblButtonPanel = new GridBagLayout();
			buttonPanel.setLayout(gblButtonPanel);

			GridBagConstraints gbcBtnRegister = new GridBagConstraints();
			gbcBtnRegister.weighty = 1.0;
			gbcBtnRegister.ipady = 30;
			gbcBtnRegister.anchor = GridBagConstraints.NORTH;
			gbcBtnRegister.insets = new Insets(0, 0, 5, 0);
			gbcBtnRegister.gridx = 0;
			gbcBtnRegister.gridy = 0;
			buttonPanel.add(getBtnRegister(), gbcBtnRegister);
		}
		return buttonPanel;
	}

	/**
	 * Gets the btn register.
	 * 
	 * @return the btn register <br>
	 *         method is getter to btnRegister.
	 */
	private JButton getBtnRegister() {
		if (btnRegister == null) {
			// The HTML text breaks the label into two centred lines.
			btnRegister = new JButton("<html><center>Nemáš účet?<br>REGISTRUJ SE!</html>");
			// The listener only works after setLoginController has been called; LoginWindow sets
			// the controller when it builds its LoginController.
			btnRegister.addActionListener(evt -> getLoginController().getLoginWindow().gotoRegistration());
			btnRegister.setBorderPainted(false);
			btnRegister.setForeground(Color.WHITE);
			btnRegister.setBackground(new Color(122, 32, 73));
		}
		return btnRegister;
	}

	/**
	 * Gets the lbl table title.
	 * 
	 * @return the lbl table title <br>
	 *         method is getter to lblTableTitle.
	 */
	private JLabel getLblTableTitle() {
		if (lblTableTitle == null) {
			lblTableTitle = new JLabel("Přihlášení");
			lblTableTitle.setForeground(Color.WHITE);
		}
		return lblTableTitle;
	}

	/**
	 * Gets the txt name.
	 * 
	 * @return the txt name <br>
	 *         method is getter to txtName.
	 */
	private JTextField getTxtName() {
		if (txtName == null) {
			txtName = new JTextField();
			txtName.setColumns(10);
		}
		return txtName;
	}

	/**
	 * Gets the txt password.
	 * 
	 * @return the txt password <br>
	 *         method is getter to txtPassword.
	 */
	private JPasswordField getTxtPassword() {
		if (txtPassword == null) {
			txtPassword = new JPasswordField();
			txtPassword.setColumns(10);
		}
		return txtPassword;
	}

	/**
	 * Gets the btn login.
	 * 
	 * @return the btn login <br>
	 *         method is getter to btnLogin.
	 */
	private JButton getBtnLogin() {
		if (btnLogin == null) {
			btnLogin = new JButton("Přihlásit");
			// The password is copied from the field's char array into a String before it is passed
			// on.
			btnLogin.addActionListener(evt -> login(getTxtName().getText(), new String(getTxtPassword().getPassword())));
			btnLogin.setForeground(new Color(46, 50, 59));
			btnLogin.setBackground(new Color(133, 237, 208));
		}
		return btnLogin;
	}

	
	/**
	 * Login.
	 *
	 * @param name the name
	 * @param password the password
	 */
	public void login(String name, String password) {
		// Blank includes null, empty and whitespace-only values, so no data layer call is made for
		// them.
		if (StringUtils.isAnyBlank(name, password)) {
			getLblErrorMessage().setText("Musíš vyplnit údaje!");
		} else {
			try {
				// The user is set only if login returns without throwing. Any exception, including
				// a failure in the later launch steps, ends in the same "wrong credentials"
				// message.
				MainClass.getCurrnetInstance().setUser(DataSourceFactory.getInstance().getUserDAO().login(name, password));
				getLblErrorMessage().setText("Úspěšné přihlášen");
				// runLibGdxApp blocks until the game window closes and then exits, so it runs on its
				// own thread, and the login window is hidden meanwhile so it cannot start a second game.
				getLoginController().getLoginWindow().setVisible(false);
				new Thread(() -> {
					DesktopLauncher.runLibGdxApp();

					if (MainClass.getCurrnetInstance().getUser().isAdmin()) {
						SwingUtilities.invokeLater(() -> {
							// For admins, closing this window disposes it instead of exiting the JVM, so
							// the launched app keeps running.
							getLoginController().getLoginWindow().appRunning();
							showAdminPanel();
						});
					}
				}).start();
			} catch (Exception ex1) {
				System.out.println("ERROR " + ex1.getMessage());
				ex1.printStackTrace();
				getLblErrorMessage().setText("Nesprávné údaje");

			}
		}
		// The label is shown on every outcome. It starts empty, so it takes up no visible space
		// until text is set.
		getLblErrorMessage().setVisible(true);
	}

	/**
	 * Gets the lbl error message.
	 * 
	 * @return the lbl error message <br>
	 *         method is getter to lblErrorMessage.
	 */
	private JLabel getLblErrorMessage() {
		if (lblErrorMessage == null) {
			lblErrorMessage = new JLabel("");
			lblErrorMessage.setForeground(Color.RED);
		}
		return lblErrorMessage;
	}

	/**
	 * Show admin panel.
	 */
	private void showAdminPanel() {
	}

	/**
	 * Gets the login controller.
	 * 
	 * @return the login controller <br>
	 *         method is getter to loginController.
	 */
	public LoginController getLoginController() {
		return loginController;
	}

	/**
	 * Sets the login controller.
	 * 
	 * @param loginController the new login controller <br>
	 *            method is setter to loginController.
	 */
	public void setLoginController(LoginController loginController) {
		this.loginController = loginController;
	}

}
