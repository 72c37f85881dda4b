/*
 * Builds the registration screen and passes the entered name and password to the user DAO obtained
 * from DataSourceFactory. Each child component is created lazily by its own getter on first call
 * and cached in a field. The constructor calls getBackgroundedPanel, which assembles the whole
 * tree through nested getter calls. Pressing the create-account button reads both fields and calls
 * registration, which reports the outcome in the red message label. The back button hands control
 * to the login controller, which must first be set through setLoginController.
 */
package cz.lantemex.otherkosmos.desktop.swingui;

import cz.lantemex.otherkosmos.dal.DataSourceFactory;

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

import org.apache.commons.lang3.StringUtils;

public class RegistrationPanel extends JPanel {
	private static final long serialVersionUID = -5552891578592422850L;
	private JBackgroundedPanel backgroundedPanel;
	private JLabel lblTitlText;
	private JPanel registrationPanel;
	private JPanel buttonPanel;
	private JButton btnBackToLogin;
	private JLabel lblFormTitle;
	private JTextField txtName;
	private JPasswordField txtPassword;
	private JButton btnCreateAccount;
	private JLabel lblErrorMessage;
	/**
	 * Stays null until setLoginController is called. Only the back-to-login button reads it, and
	 * it does so when clicked, not at construction.
	 */
	private LoginController loginController;

	/**
	 * Create the panel.
	 */
	public RegistrationPanel() {
		initComponents();
	}
	
	private void initComponents() {
		// Adding the background panel builds every other component through the lazy getters.
		add(getBackgroundedPanel(), BorderLayout.CENTER);
	}

	/**
	 * Lays out a two-column grid. Column 0 holds the title at row 0 and the registration form at
	 * row 1, and the button column sits in column 1.
	 */
	private JBackgroundedPanel getBackgroundedPanel() {
		if (backgroundedPanel == null) {
			backgroundedPanel = new JBackgroundedPanel();
			backgroundedPanel.setBackgroundImage(Resources.getImage(Resources.BACKGROUND));
			backgroundedPanel.setBackgroundImageResizeMode(JBackgroundedPanel.BACKGROUND_RESIZE_FILL);
			GridBagLayout gblBackgroundedPanel = new GridBagLayout();
			backgroundedPanel.setLayout(gblBackgroundedPanel);
			GridBagConstraints gbcLblTitlText = new GridBagConstraints();
			gbcLblTitlText.anchor = GridBagConstraints.WEST;
			gbcLblTitlText.weightx = 1.0;
			// Insets run top, left, bottom, right, so the title keeps 50 px clear on the side
			// facing the button column.
			gbcLblTitlText.insets = new Insets(10, 10, 10, 50);
			gbcLblTitlText.gridx = 0;
			gbcLblTitlText.gridy = 0;
			backgroundedPanel.add(getLblTitlText(), gbcLblTitlText);
			GridBagConstraints gbcRegistrationPanel = new GridBagConstraints();
			// Internal padding enlarges the form beyond its preferred size. With weights of 1.0
			// and fill BOTH, the form also takes all spare space in column 0.
			gbcRegistrationPanel.ipady = 20;
			gbcRegistrationPanel.ipadx = 20;
			gbcRegistrationPanel.weighty = 1.0;
			gbcRegistrationPanel.weightx = 1.0;
			gbcRegistrationPanel.insets = new Insets(10, 50, 20, 50);
			gbcRegistrationPanel.fill = GridBagConstraints.BOTH;
			gbcRegistrationPanel.gridx = 0;
			gbcRegistrationPanel.gridy = 1;
			backgroundedPanel.add(getRegistrationPanel(), gbcRegistrationPanel);
			GridBagConstraints gbcButtonPanel = new GridBagConstraints();
			gbcButtonPanel.weighty = 1.0;
			// Spanning two rows lets the button column run beside both the title and the form.
			gbcButtonPanel.gridheight = 2;
			gbcButtonPanel.fill = GridBagConstraints.BOTH;
			gbcButtonPanel.gridx = 1;
			gbcButtonPanel.gridy = 0;
			backgroundedPanel.add(getButtonPanel(), gbcButtonPanel);
		}
		return backgroundedPanel;
	}
	
	/**
	 * Launches the login window rather than showing this panel on its own.
	 */
	public static void main(String[] args) {
		new LoginWindow().setVisible(true);
	}

	private JLabel getLblTitlText() {
		if (lblTitlText == null) {
			lblTitlText = new JLabel("The Other Kosmos");
			// If this font family is not installed, Java substitutes a default font, so the title
			// still shows in bold at size 33.
			lblTitlText.setFont(new Font("Blocked Regular", Font.BOLD, 33));
			lblTitlText.setForeground(Color.WHITE);
		}
		return lblTitlText;
	}
	private JPanel getRegistrationPanel() {
		if (registrationPanel == null) {
			registrationPanel = new JPanel();
			registrationPanel.setBackground(new Color(46, 50, 59));
			GridBagLayout gblRegistrationPanel = new GridBagLayout();
			registrationPanel.setLayout(gblRegistrationPanel);
			// In the form grid, the heading, name field and password field each span both columns
			// in rows 0 to 2. Row 3 puts the create button in column 0 and the message label
			// beside it in column 1.
			GridBagConstraints gbcLblFormTitle = new GridBagConstraints();
			gbcLblFormTitle.gridwidth = 2;
			gbcLblFormTitle.insets = new Insets(20, 20, 5, 20);
			gbcLblFormTitle.anchor = GridBagConstraints.WEST;
			gbcLblFormTitle.weightx = 1.0;
			gbcLblFormTitle.gridx = 0;
			gbcLblFormTitle.gridy = 0;
			registrationPanel.add(getLblFormTitle(), gbcLblFormTitle);
			GridBagConstraints gbcTxtName = new GridBagConstraints();
			gbcTxtName.gridwidth = 2;
			gbcTxtName.fill = GridBagConstraints.HORIZONTAL;
			gbcTxtName.anchor = GridBagConstraints.WEST;
			gbcTxtName.insets = new Insets(5, 20, 5, 20);
			gbcTxtName.gridx = 0;
			gbcTxtName.gridy = 1;
			registrationPanel.add(getTxtName(), gbcTxtName);
			GridBagConstraints gbcTxtPassword = new GridBagConstraints();
			gbcTxtPassword.gridwidth = 2;
			gbcTxtPassword.fill = GridBagConstraints.HORIZONTAL;
			gbcTxtPassword.insets = new Insets(5, 20, 5, 20);
			gbcTxtPassword.gridx = 0;
			gbcTxtPassword.gridy = 2;
			registrationPanel.add(getTxtPassword(), gbcTxtPassword);
			GridBagConstraints gbcBtnCreateAccount = new GridBagConstraints();
			gbcBtnCreateAccount.ipady = 20;
			// This is the only row in the form with vertical weight. The NORTHWEST anchor keeps
			// the button at the top of the leftover height instead of centring it there.
			gbcBtnCreateAccount.weighty = 1.0;
			gbcBtnCreateAccount.anchor = GridBagConstraints.NORTHWEST;
			gbcBtnCreateAccount.insets = new Insets(5, 20, 5, 20);
			gbcBtnCreateAccount.gridx = 0;
			gbcBtnCreateAccount.gridy = 3;
			registrationPanel.add(getBtnCreateAccount(), gbcBtnCreateAccount);
			GridBagConstraints gbcLblErrorMessage = new GridBagConstraints();
			gbcLblErrorMessage.gridx = 1;
			gbcLblErrorMessage.gridy = 3;
			registrationPanel.add(getLblErrorMessage(), gbcLblErrorMessage);
		}
		return registrationPanel;
	}
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.setOpaque(false);
			GridBagLayout gblButtonPanel = new GridBagLayout();
			buttonPanel.setLayout(gblButtonPanel);
			GridBagConstraints gbcBtnBackToLogin = new GridBagConstraints();
			// Weight 1.0 with a NORTH anchor pins the button to the top of a column that is
			// stretched to the full height of the background panel.
			gbcBtnBackToLogin.weighty = 1.0;
			gbcBtnBackToLogin.ipady = 30;
			gbcBtnBackToLogin.anchor = GridBagConstraints.NORTH;
			gbcBtnBackToLogin.insets = new Insets(0, 0, 5, 0);
			gbcBtnBackToLogin.gridx = 0;
			gbcBtnBackToLogin.gridy = 0;
			buttonPanel.add(getBtnBackToLogin(), gbcBtnBackToLogin);
		}
		return buttonPanel;
	}
	private JButton getBtnBackToLogin() {
		if (btnBackToLogin == null) {
			btnBackToLogin = new JButton("<html><center>Zpět na<br>přihlášení</html>");
			// Reads the controller at click time, so setLoginController must have been called with
			// a non-null value before the user presses this button.
			btnBackToLogin.addActionListener(evt -> getLoginController().getLoginWindow().gotoLogin());
			btnBackToLogin.setBorderPainted(false);
			btnBackToLogin.setForeground(Color.WHITE);
			btnBackToLogin.setBackground(new Color(26, 173, 78));
		}
		return btnBackToLogin;
	}
	private JLabel getLblFormTitle() {
		if (lblFormTitle == null) {
			lblFormTitle = new JLabel("Registrace");
			lblFormTitle.setForeground(Color.WHITE);
		}
		return lblFormTitle;
	}
	private JTextField getTxtName() {
		if (txtName == null) {
			txtName = new JTextField();
			txtName.setColumns(10);
		}
		return txtName;
	}
	private JPasswordField getTxtPassword() {
		if (txtPassword == null) {
			txtPassword = new JPasswordField();
			txtPassword.setColumns(10);
		}
		return txtPassword;
	}
	private JButton getBtnCreateAccount() {
		if (btnCreateAccount == null) {
			btnCreateAccount = new JButton("Vytvořit účet");
			// The password is copied from the field's char array into a String for the call. The
			// name is passed exactly as typed, without trimming here.
			btnCreateAccount.addActionListener(evt -> registration(getTxtName().getText(), new String(getTxtPassword().getPassword())));
			btnCreateAccount.setForeground(new Color(46, 50, 59));
			btnCreateAccount.setBackground(new Color(133, 237, 208));
		}
		return btnCreateAccount;
	}
	/**
	 * Can be called directly with any strings. It writes its result into the message label rather
	 * than returning it.
	 */
	public void registration(String name, String password) {
		// isAnyBlank is true when either value is null, empty or only whitespace. For example, a
		// name of "  " stops here and the DAO is never contacted.
		if (StringUtils.isAnyBlank(name, password)) {
			getLblErrorMessage().setText("Musíš vyplnit údaje!");
		}
		else {
			// A true result shows the success message. A false result is treated as the name
			// already existing, and the label asks for a different one.
			if (DataSourceFactory.getInstance().getUserDAO().register(name, password)) {
				getLblErrorMessage().setText("Úspěšně registrován!");
			}
			else {
				getLblErrorMessage().setText("Zvolte jiné jméno, toto už existuje!");
			}
		}
	}
	private JLabel getLblErrorMessage() {
		if (lblErrorMessage == null) {
			// Starts empty, so the label takes almost no space until registration sets a message.
			lblErrorMessage = new JLabel("");
			lblErrorMessage.setForeground(Color.RED);
		}
		return lblErrorMessage;
	}

	public LoginController getLoginController() {
		return loginController;
	}

	/**
	 * Supplies the controller whose login window the back button returns to.
	 */
	public void setLoginController(LoginController loginController) {
		this.loginController = loginController;
	}
}
