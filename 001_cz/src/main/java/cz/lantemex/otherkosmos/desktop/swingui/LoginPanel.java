/*
 * Swing login screen: a background panel laid out with GridBagLayout holds a title, a form (name,
 * password, login button, error label) and a column with a register button. Each component is
 * built on first use by a getter that caches it in its field. Login rejects blank input, asks the
 * user DAO from DataSourceFactory to log the user in, stores that user on the MainClass instance,
 * hides the login window and starts the game on a new thread. setLoginController must be called
 * before either button is clicked, because both handlers reach the window through
 * getLoginController().
 */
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

public class LoginPanel extends JPanel {

	private static final long serialVersionUID = -1097261996512011052L;
	private JBackgroundedPanel backgroundedPanel;
	private JLabel lblTitlText;
	private JPanel loginPanel;
	private JPanel buttonPanel;
	private JButton btnRegister;
	private JLabel lblTableTitle;
	private JTextField txtName;
	private JPasswordField txtPassword;
	private JButton btnLogin;
	private JLabel lblErrorMessage;
	
	/**
	 * Stays null until setLoginController is called; the register button and a successful login
	 * both dereference it.
	 */
	private LoginController loginController;
	
	/**
	 * Create the panel.
	 */
	public LoginPanel() {
		initComponents();
	}
	
	private void initComponents() {
		add(getBackgroundedPanel(), BorderLayout.CENTER);
	}
	
	/**
	 * The grid has the title in column 0 row 0, the form in column 0 row 1, and the button panel
	 * in column 1 spanning both rows.
	 */
	private JBackgroundedPanel getBackgroundedPanel() {
		if (backgroundedPanel == null) {
			backgroundedPanel = new JBackgroundedPanel();
			backgroundedPanel.setBackgroundImage(Resources.getImage(Resources.BACKGROUND));
			backgroundedPanel.setBackgroundImageResizeMode(JBackgroundedPanel.BACKGROUND_RESIZE_FILL);
			GridBagLayout gblBackgroundedPanel = new GridBagLayout();
			backgroundedPanel.setLayout(gblBackgroundedPanel);
			
			// Title
			GridBagConstraints gbcLblTitlText = new GridBagConstraints();
			gbcLblTitlText.anchor = GridBagConstraints.WEST;
			// Only column 0 gets horizontal weight, so it takes the extra width and the button
			// column keeps its preferred width.
			gbcLblTitlText.weightx = 1.0;
			gbcLblTitlText.insets = new Insets(10, 10, 10, 50);
			gbcLblTitlText.gridx = 0;
			gbcLblTitlText.gridy = 0;
			backgroundedPanel.add(getLblTitlText(), gbcLblTitlText);
			
			// Login Panel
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
			
			// Button Panel
			GridBagConstraints gbcButtonPanel = new GridBagConstraints();
			gbcButtonPanel.weighty = 1.0;
			// Spanning two rows lets the register column run alongside both the title and the
			// form.
			gbcButtonPanel.gridheight = 2;
			gbcButtonPanel.fill = GridBagConstraints.BOTH;
			gbcButtonPanel.gridx = 1;
			gbcButtonPanel.gridy = 0;
			backgroundedPanel.add(getButtonPanel(), gbcButtonPanel);
		}
		return backgroundedPanel;
	}
	
	public static void main(String[] args) {
		new LoginWindow().setVisible(true);
	}
	private JLabel getLblTitlText() {
		if (lblTitlText == null) {
			lblTitlText = new JLabel("The Other Kosmos");
			// If the named font is not installed, Java falls back to a default font with the same
			// style and size.
			lblTitlText.setFont(new Font("Blocked Regular", Font.BOLD, 33));
			lblTitlText.setForeground(Color.WHITE);
		}
		return lblTitlText;
	}
	private JPanel getLoginPanel() {
		if (loginPanel == null) {
			loginPanel = new JPanel();
			loginPanel.setBackground(new Color(46, 50, 59));
			GridBagLayout gblLoginPanel = new GridBagLayout();
			loginPanel.setLayout(gblLoginPanel);
			
			GridBagConstraints gbcLblTableTitle = new GridBagConstraints();
			// The title, name and password fields span both columns; row 3 is the only row split
			// into two cells, with the login button and the error label.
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
			// Vertical weight on the last row takes the spare height, and the NORTHWEST anchor
			// keeps the button at the top left of that cell.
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
	
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			// A transparent panel lets the background image show through around the register
			// button.
			buttonPanel.setOpaque(false);
			GridBagLayout gblButtonPanel = new GridBagLayout();
			buttonPanel.setLayout(gblButtonPanel);
			
			GridBagConstraints gbcBtnRegister = new GridBagConstraints();
			// With vertical weight and a NORTH anchor, the button sits at the top of the column,
			// however tall the column grows.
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

	private JButton getBtnRegister() {
		if (btnRegister == null) {
			// HTML text lets the button show its label on two centred lines.
			btnRegister = new JButton("<html><center>Nemáš účet?<br>REGISTRUJ SE!</html>");
			btnRegister.addActionListener(evt -> {
				getLoginController().getLoginWindow().gotoRegistration();
			});
			btnRegister.setBorderPainted(false);
			btnRegister.setForeground(Color.WHITE);
			btnRegister.setBackground(new Color(122, 32, 73));
			
		}
		return btnRegister;
	}
	
	private JLabel getLblTableTitle() {
		if (lblTableTitle == null) {
			lblTableTitle = new JLabel("Přihlášení");
			lblTableTitle.setForeground(Color.WHITE);
		}
		return lblTableTitle;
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
	
	private JButton getBtnLogin() {
		if (btnLogin == null) {
			btnLogin = new JButton("Přihlásit");
			btnLogin.addActionListener(evt -> {
				// The password char array is copied into a String, and both values are passed to
				// login as typed.
				login(getTxtName().getText(), new String(getTxtPassword().getPassword()));
			});
			btnLogin.setForeground(new Color(46, 50, 59));
			btnLogin.setBackground(new Color(133, 237, 208));
		}
		return btnLogin;
	}
	
	public void login(String name, String password) {
		// isAnyBlank is true when either value is null, empty or whitespace only; a name of "  "
		// shows the fill-in message and makes no DAO call.
		if (StringUtils.isAnyBlank(name, password)) {
			getLblErrorMessage().setText("Musíš vyplnit údaje!");
		} else {
			try {
				// If the DAO login throws, control jumps to the catch, the window stays visible,
				// and the wrong-details message replaces the success text.
				MainClass.getCurrnetInstance().setUser(DataSourceFactory.getInstance().getUserDAO().login(name, password));
				getLblErrorMessage().setText("Úspěšné přihlášen");				
				// This call blocks until the game window closes and then calls System.exit, so it runs
				// on its own thread and the admin check after it does not run while the game is open.
				// The login window is hidden meanwhile, so it cannot start a second game.
				getLoginController().getLoginWindow().setVisible(false);
				new Thread(() -> {
					DesktopLauncher.main(new String[] {});
					
					if(MainClass.getCurrnetInstance().getUser().isAdmin()) {
						// Swing components are changed only on the event dispatch thread, so this
						// work is queued with invokeLater from the game thread.
						SwingUtilities.invokeLater(() -> {
							getLoginController().getLoginWindow().appRunning();
							showAdminPanel();
						});
					}
				}).start();
			}catch(Exception ex) {
				System.out.println("ERROR " + ex.getMessage());
				ex.printStackTrace();
				getLblErrorMessage().setText("Nesprávné údaje");
			}
		}
		
		// Runs after every branch, so whatever message was set above is shown.
		getLblErrorMessage().setVisible(true);
	}
	
	private JLabel getLblErrorMessage() {
		if (lblErrorMessage == null) {
			lblErrorMessage = new JLabel("");
			lblErrorMessage.setForeground(Color.RED);
		}
		return lblErrorMessage;
	}

	private void showAdminPanel() {
		//TODO dodělat admin panel
	}

	public LoginController getLoginController() {
		return loginController;
	}
	public void setLoginController(LoginController loginController) {
		this.loginController = loginController;
	}
}
