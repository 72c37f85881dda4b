/*
 * Builds a Swing registration screen: a background panel holding a title, a dark form with name
 * and password fields, and a side column with a button back to login. Every child component is
 * created lazily by its getter on first call and cached in a field, so later calls reuse the same
 * instance. Pressing the create-account button passes the field contents to registration(), which
 * checks them, asks the user DAO to register, and shows the outcome in one shared message label.
 * The back button relies on a LoginController that must be injected through setLoginController
 * beforehand.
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

public class RegistrationPanel extends JPanel  {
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
	 * Stays null until setLoginController is called; the back button's listener dereferences it
	 * without a check.
	 */
	private LoginController loginController;

	public RegistrationPanel() {
		initComponents();
	}

	private void initComponents() {
		// Building the background panel here pulls in every other getter, so the whole component
		// tree exists once the constructor returns.
		add(getBackgroundedPanel(), BorderLayout.CENTER);
	}

	private JBackgroundedPanel getBackgroundedPanel() {
		if (backgroundedPanel == null) {
			backgroundedPanel = new JBackgroundedPanel();
			backgroundedPanel.setBackgroundImage(Resources.getImage(Resources.BACKGROUND));
			backgroundedPanel.setBackgroundImageResizeMode(JBackgroundedPanel.BACKGROUND_RESIZE_FILL);
			GridBagLayout gblBackgroundedPanel = new GridBagLayout();
			backgroundedPanel.setLayout(gblBackgroundedPanel);
			// Grid: title at column 0 row 0, form at column 0 row 1, and the button column at
			// column 1 spanning both rows.
			GridBagConstraints gbcLblTitlText = new GridBagConstraints();
			gbcLblTitlText.anchor = GridBagConstraints.WEST;
			gbcLblTitlText.weightx = 1;
			gbcLblTitlText.insets = new Insets(10, 10, 10, 50);
			gbcLblTitlText.gridx = 0;
			gbcLblTitlText.gridy = 0;
			backgroundedPanel.add(getLblTitlText(), gbcLblTitlText);
			GridBagConstraints gbcRegistrationPanel = new GridBagConstraints();
			gbcRegistrationPanel.ipady = 20;
			gbcRegistrationPanel.ipadx = 20;
			// Weights of 1 on both axes with BOTH fill let the form take the spare space while the
			// button column keeps its preferred width.
			gbcRegistrationPanel.weighty = 1;
			gbcRegistrationPanel.weightx = 1;
			gbcRegistrationPanel.insets = new Insets(10, 50, 20, 50);
			gbcRegistrationPanel.fill = GridBagConstraints.BOTH;
			gbcRegistrationPanel.gridx = 0;
			gbcRegistrationPanel.gridy = 1;
			backgroundedPanel.add(getRegistrationPanel(), gbcRegistrationPanel);
			GridBagConstraints gbcButtonPanel = new GridBagConstraints();
			gbcButtonPanel.weighty = 1;
			gbcButtonPanel.gridheight = 2;
			gbcButtonPanel.fill = GridBagConstraints.BOTH;
			gbcButtonPanel.gridx = 1;
			gbcButtonPanel.gridy = 0;
			backgroundedPanel.add(getButtonPanel(), gbcButtonPanel);
		}
		return backgroundedPanel;
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
                // Starts the application by creating and showing a LoginWindow rather than this
                // panel directly.
                LoginWindow lw = new cz.lantemex.otherkosmos.desktop.swingui.LoginWindow();
                lw.setVisible(true);
	}

	private JLabel getLblTitlText() {
		if (lblTitlText == null) {
			lblTitlText = new JLabel("The Other Kosmos");
			// Style 1 is Font.BOLD, at 33 points.
			lblTitlText.setFont(new Font("Blocked Regular", 1, 33)); // NOI18N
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
			GridBagConstraints gbcLblFormTitle = new GridBagConstraints();
			gbcLblFormTitle.gridwidth = 2;
			gbcLblFormTitle.insets = new Insets(20, 20, 5, 20);
			gbcLblFormTitle.anchor = GridBagConstraints.WEST;
			gbcLblFormTitle.weightx = 1;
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
			// weighty 1 with a NORTHWEST anchor lets this row absorb extra height and keeps the
			// button pinned to the top left of its cell.
			gbcBtnCreateAccount.weighty = 1;
			gbcBtnCreateAccount.anchor = GridBagConstraints.NORTHWEST;
			gbcBtnCreateAccount.insets = new Insets(5, 20, 5, 20);
			gbcBtnCreateAccount.gridx = 0;
			gbcBtnCreateAccount.gridy = 3;
			registrationPanel.add(getBtnCreateAccount(), gbcBtnCreateAccount);
			// The message label sits in column 1 of the same row as the button, so messages appear
			// beside it.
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
			// weighty 1 and a NORTH anchor keep the button at the top of the column however tall
			// the panel grows.
			gbcBtnBackToLogin.weighty = 1;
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
			// The html prefix makes Swing render the label as HTML, so the br splits it over two
			// lines.
			btnBackToLogin = new JButton("<html><center>Zpět na<br>přihlášení</html>");
			btnBackToLogin.addActionListener(evt -> {
				// Throws a NullPointerException if no LoginController has been set.
				getLoginController().getLoginWindow().gotoLogin();
			});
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
			btnCreateAccount.addActionListener(evt -> {
				// getPassword returns a char array, turned into a String here because registration
				// takes Strings.
				registration(getTxtName().getText(), new String(getTxtPassword().getPassword()));
			});
			btnCreateAccount.setForeground(new Color(46, 50, 59));
			btnCreateAccount.setBackground(new Color(133, 237, 208));
                    }
		return btnCreateAccount;
	}
	
	/**
	 * Sets exactly one of three messages. isAnyBlank is true when either argument is null, empty
	 * or only whitespace, e.g. name "  " with password "x" stops here without touching the DAO.
	 * Otherwise the DAO's boolean decides: true gives the success text, false the text asking for
	 * another name. The DAO call runs on the calling thread, which is the event dispatch thread
	 * when triggered by the button.
	 */
	public void registration(String name, String password) {
		if(StringUtils.isAnyBlank(name, password)) {
			getLblErrorMessage().setText("Musíš vyplnit údaje!");
		} else
		{
			if(DataSourceFactory.getInstance().getUserDAO().register(name, password)) {
				getLblErrorMessage().setText("Úspěšně registrován!");
			} else {
				getLblErrorMessage().setText("Zvolte jiné jméno, toto už existuje!");
			}
		}
	}

	private JLabel getLblErrorMessage() {
		if (lblErrorMessage == null) {
			// Starts empty so nothing shows until registration() sets a message; the same label
			// carries success and failure texts alike, always in red.
			lblErrorMessage = new JLabel("");
			lblErrorMessage.setForeground(Color.RED);
		}
		return lblErrorMessage;
	}

	// ==========
	// = Getter =
	// ==========

	public LoginController getLoginController() {
		return this.loginController;
	}

	// ==========
	// = Setter =
	// ==========

	public void setLoginController(LoginController loginController) {
		this.loginController = loginController;
	}
}
