/*
 * Builds a Swing screen for a creature list over a background image: a title, a dark table area
 * with a delete button and a red message label, an edit area with name, x/y/z and min/max fields
 * and two buttons, and a column of two green buttons. The constructor calls initComponents, which
 * adds the result of getBackgroundedPanel; that getter calls all the other component getters, so
 * the whole tree is built in this one call. Each getter creates its component on the first call
 * and returns the same instance afterwards. The login controller is only stored and handed back.
 */
package cz.lantemex.otherkosmos.desktop.swingui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreaturesPanel extends JPanel {

	private static final long serialVersionUID = -5552891578592422850L;
	/**
	 * Only direct child of this panel; carries the background image and the three-column grid
	 * built in getBackgroundedPanel.
	 */
	private JBackgroundedPanel backgroundedPanel;
	private JLabel lblTitlText;
	private JPanel tablePanel;
	private JPanel buttonPanel;
	private JButton btnCreatures;
	private JLabel lblTableTitle;

	private JButton btnDelete;
	private JLabel lblErrorMessage;
	private JButton btnSpisies;
	private JPanel panelEditCreature;
	private JTextField txtName;
	private JTextField txtX;
	private JTextField txtY;
	private JTextField txtZ;
	private JTextField txtMin;
	private JTextField txtMax;
	private JButton btnCreateNew;
	private JButton btnGetXYZ;
	private JPanel panelPopsition;
	private JPanel panelSize;
	private JPanel panelButton;
	private LoginController loginController;

	/**
	 * Builds the full component tree at once, so every component field is set when construction
	 * ends; only loginController stays null.
	 */
	public CreaturesPanel() {
		initComponents();
	}

	private void initComponents() {
		// BorderLayout with no gaps, and add without a constraint puts the child in CENTER, so the
		// backgrounded panel fills this whole panel.
		setLayout(new BorderLayout(0, 0));
		add(getBackgroundedPanel());

	}

	private JBackgroundedPanel getBackgroundedPanel() {
		// The null check makes later calls return the same panel instead of adding a second set of
		// children.
		if (backgroundedPanel == null) {
			backgroundedPanel = new JBackgroundedPanel();
			backgroundedPanel.setBackgroundImage(Resources.getImage(Resources.BACKGROUND));
			backgroundedPanel.setBackgroundImageResizeMode(JBackgroundedPanel.BACKGROUND_RESIZE_FILL);
			GridBagLayout gbl_backgroundedPanel = new GridBagLayout();
			// Three columns and two rows: the title spans columns 0 and 1 of row 0, row 1 has the
			// table in column 0 and the edit area in column 1, and the button column sits in
			// column 2 across both rows. Column 2 has no horizontal weight, so it keeps its
			// preferred width while the weighted columns take the spare width.
			gbl_backgroundedPanel.rowWeights = new double[] { 0.0, 0.0 };
			gbl_backgroundedPanel.columnWeights = new double[] { 1.0, 0.0, 0.0 };
			backgroundedPanel.setLayout(gbl_backgroundedPanel);
			GridBagConstraints gbc_lblTitlText = new GridBagConstraints();
			gbc_lblTitlText.gridy = 0;
			gbc_lblTitlText.gridx = 0;
			gbc_lblTitlText.gridwidth = 2;
			gbc_lblTitlText.anchor = GridBagConstraints.WEST;
			gbc_lblTitlText.weightx = 1.0;
			// The 50 px right inset keeps the title clear of the button column.
			gbc_lblTitlText.insets = new Insets(10, 10, 10, 50);

			backgroundedPanel.add(getLblTitlText(), gbc_lblTitlText);

			GridBagConstraints gbc_tablePanel = new GridBagConstraints();
			gbc_tablePanel.gridy = 1;
			gbc_tablePanel.gridx = 0;
			// ipadx and ipady enlarge the table area's own size by 20 px in each direction, on top
			// of its insets.
			gbc_tablePanel.ipady = 20;
			gbc_tablePanel.ipadx = 20;
			// weighty 1 on the row 1 components gives row 1 the spare height, so the title row
			// stays at its preferred height.
			gbc_tablePanel.weighty = 1.0;
			gbc_tablePanel.weightx = 1.0;
			gbc_tablePanel.insets = new Insets(10, 10, 20, 10);
			gbc_tablePanel.fill = GridBagConstraints.BOTH;
			backgroundedPanel.add(getTablePanel(), gbc_tablePanel);

			GridBagConstraints gbc_panelEditCreature = new GridBagConstraints();
			gbc_panelEditCreature.gridy = 1;
			gbc_panelEditCreature.gridx = 1;
			gbc_panelEditCreature.weighty = 1.0;
			gbc_panelEditCreature.weightx = 1.0;
			gbc_panelEditCreature.insets = new Insets(0, 0, 5, 5);
			gbc_panelEditCreature.fill = GridBagConstraints.BOTH;
			backgroundedPanel.add(getPanelEditCreature(), gbc_panelEditCreature);

			GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
			gbc_buttonPanel.insets = new Insets(0, 0, 5, 0);
			gbc_buttonPanel.weighty = 1.0;
			// gridheight 2, together with gridx 2 and gridy 0 below, lets the button column run
			// from the title row to the bottom.
			gbc_buttonPanel.gridheight = 2;
			gbc_buttonPanel.fill = GridBagConstraints.BOTH;
			gbc_buttonPanel.gridx = 2;
			gbc_buttonPanel.gridy = 0;
			backgroundedPanel.add(getButtonPanel(), gbc_buttonPanel);
		}
		return backgroundedPanel;
	}

	/**
	 * Starts the same way as Main.main, by showing a new LoginWindow; this panel is not created
	 * here.
	 */
	public static void main(String[] args) {
		new LoginWindow().setVisible(true);
	}

	private JLabel getLblTitlText() {
		if (lblTitlText == null) {
			lblTitlText = new JLabel("The Other Kosmos");
			// If no font with this name is installed, Java's Font falls back to a default logical
			// font, so the title still shows.
			lblTitlText.setFont(new Font("Blocked Regular", Font.BOLD, 33));
			lblTitlText.setForeground(Color.WHITE);
		}
		return lblTitlText;
	}

	private JPanel getTablePanel() {
		if (tablePanel == null) {
			tablePanel = new JPanel();
			tablePanel.setBackground(new Color(46, 50, 59));
			GridBagLayout gbl_tablePanel = new GridBagLayout();

			tablePanel.setLayout(gbl_tablePanel);

			GridBagConstraints gbc_lblTableTitle = new GridBagConstraints();
			// Spanning both columns keeps the title above both the delete button and the message
			// label.
			gbc_lblTableTitle.gridwidth = 2;
			gbc_lblTableTitle.insets = new Insets(20, 20, 5, 20);
			gbc_lblTableTitle.anchor = GridBagConstraints.WEST;
			gbc_lblTableTitle.weightx = 1.0;
			gbc_lblTableTitle.gridx = 0;
			gbc_lblTableTitle.gridy = 0;
			tablePanel.add(getLblTableTitle(), gbc_lblTableTitle);

			GridBagConstraints gbc_btnDelete = new GridBagConstraints();
			gbc_btnDelete.ipady = 20;
			// weighty 1 gives row 3 the spare height, and the NORTHWEST anchor keeps the button at
			// the top-left of that row instead of centred in it.
			gbc_btnDelete.weighty = 1.0;
			gbc_btnDelete.anchor = GridBagConstraints.NORTHWEST;
			gbc_btnDelete.insets = new Insets(5, 20, 5, 20);
			gbc_btnDelete.gridx = 0;
			// Rows 1 and 2 hold no components and so take no height, which puts the delete row
			// directly below the title.
			gbc_btnDelete.gridy = 3;
			tablePanel.add(getBtnDelete(), gbc_btnDelete);

			GridBagConstraints gbc_lblErrorMessage = new GridBagConstraints();
			// Default constraints centre the message label in column 1 at its preferred size.
			gbc_lblErrorMessage.gridx = 1;
			gbc_lblErrorMessage.gridy = 3;
			tablePanel.add(getLblErrorMessage(), gbc_lblErrorMessage);
		}
		return tablePanel;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			// Transparent, so the background image shows around the two buttons.
			buttonPanel.setOpaque(false);
			GridBagLayout gbl_buttonPanel = new GridBagLayout();
			buttonPanel.setLayout(gbl_buttonPanel);

			GridBagConstraints gbc_btnCreatures = new GridBagConstraints();
			// ipady 30 makes the button 30 px taller than its text needs.
			gbc_btnCreatures.ipady = 30;
			gbc_btnCreatures.anchor = GridBagConstraints.NORTH;
			gbc_btnCreatures.insets = new Insets(0, 0, 5, 0);
			gbc_btnCreatures.gridx = 0;
			gbc_btnCreatures.gridy = 0;
			buttonPanel.add(getBtnCreatures(), gbc_btnCreatures);

			GridBagConstraints gbc_btnSpisies = new GridBagConstraints();
			gbc_btnSpisies.anchor = GridBagConstraints.NORTH;
			gbc_btnSpisies.ipady = 30;
			// Only the second button's row takes spare height; with both anchored NORTH, the two
			// buttons stay stacked at the top.
			gbc_btnSpisies.weighty = 1.0;
			gbc_btnSpisies.gridx = 0;
			gbc_btnSpisies.gridy = 1;
			buttonPanel.add(getBtnSpisies(), gbc_btnSpisies);
		}
		return buttonPanel;
	}

	private JButton getBtnCreatures() {
		if (btnCreatures == null) {
			// HTML text with a line break splits the label into two centred lines.
			btnCreatures = new JButton("<html><center>Seznam<br>stvoření</html>");
			btnCreatures.setBorderPainted(false);
			btnCreatures.setForeground(Color.WHITE);
			btnCreatures.setBackground(new Color(26, 173, 78));
		}
		return btnCreatures;
	}

	private JLabel getLblTableTitle() {
		if (lblTableTitle == null) {
			lblTableTitle = new JLabel("Seznam Stvoření");
			lblTableTitle.setForeground(Color.WHITE);
		}
		return lblTableTitle;
	}

	private JButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = new JButton("Smazat");
			btnDelete.setForeground(new Color(46, 50, 59));
			btnDelete.setBackground(new Color(133, 237, 208));
		}
		return btnDelete;
	}

	private JLabel getLblErrorMessage() {
		if (lblErrorMessage == null) {
			// Starts with empty text, so nothing shows until text is set.
			lblErrorMessage = new JLabel("");
			lblErrorMessage.setForeground(Color.RED);
		}
		return lblErrorMessage;
	}

	private void showAdminPanel() {

	}

	private JButton getBtnSpisies() {
		if (btnSpisies == null) {
			btnSpisies = new JButton("<html><center>Seznam<br>druhů</html>");
			btnSpisies.setForeground(Color.WHITE);
			btnSpisies.setBorderPainted(false);
			btnSpisies.setBackground(new Color(26, 173, 78));
		}
		return btnSpisies;
	}

	private JPanel getPanelEditCreature() {
		if (panelEditCreature == null) {
			panelEditCreature = new JPanel();
			panelEditCreature.setOpaque(false);
			GridBagLayout gbl_panelEditCreature = new GridBagLayout();
			// Each child uses gridwidth REMAINDER with default relative placement, which closes
			// the row, so the four children stack in rows 0 to 3: name, position, size, buttons.
			// rowWeights give spare height to rows 2 and 3 only.
			gbl_panelEditCreature.rowWeights = new double[] { 0.0, 0.0, 1.0, 1.0 };
			gbl_panelEditCreature.columnWeights = new double[] { 1.0 };
			panelEditCreature.setLayout(gbl_panelEditCreature);
			GridBagConstraints gbc_txtName = new GridBagConstraints();
			gbc_txtName.gridwidth = GridBagConstraints.REMAINDER;
			gbc_txtName.insets = new Insets(0, 0, 5, 0);
			gbc_txtName.fill = GridBagConstraints.HORIZONTAL;
			panelEditCreature.add(getTxtName(), gbc_txtName);

			GridBagConstraints gbc_panelPopsition = new GridBagConstraints();
			gbc_panelPopsition.gridwidth = GridBagConstraints.REMAINDER;
			gbc_panelPopsition.insets = new Insets(0, 0, 5, 0);
			gbc_panelPopsition.fill = GridBagConstraints.BOTH;
			panelEditCreature.add(getPanelPopsition(), gbc_panelPopsition);

			GridBagConstraints gbc_panelSize = new GridBagConstraints();
			gbc_panelSize.fill = GridBagConstraints.BOTH;
			gbc_panelSize.gridwidth = GridBagConstraints.REMAINDER;
			gbc_panelSize.insets = new Insets(0, 0, 5, 0);
			panelEditCreature.add(getPanelSize(), gbc_panelSize);

			GridBagConstraints gbc_panelButton = new GridBagConstraints();
			gbc_panelButton.weighty = 1.0;
			gbc_panelButton.gridwidth = GridBagConstraints.REMAINDER;
			gbc_panelButton.insets = new Insets(0, 0, 0, 5);
			gbc_panelButton.fill = GridBagConstraints.BOTH;
			panelEditCreature.add(getPanelButton(), gbc_panelButton);
		}
		return panelEditCreature;
	}

	private JTextField getTxtName() {
		if (txtName == null) {
			txtName = new JTextField();
			txtName.setColumns(10);
		}
		return txtName;
	}

	private JTextField getTxtX() {
		if (txtX == null) {
			txtX = new JTextField();
			// The letter is real field text, not a hint, so reading the field returns "x" until
			// the user edits it; 4 columns keeps the field about four characters wide.
			txtX.setText("x");
			txtX.setColumns(4);
		}
		return txtX;
	}

	private JTextField getTxtY() {
		if (txtY == null) {
			txtY = new JTextField();
			txtY.setText("y");
			txtY.setColumns(4);
		}
		return txtY;
	}

	private JTextField getTxtZ() {
		if (txtZ == null) {
			txtZ = new JTextField();
			txtZ.setText("z");
			txtZ.setColumns(4);
		}
		return txtZ;
	}

	private JTextField getTxtMin() {
		if (txtMin == null) {
			txtMin = new JTextField();
			txtMin.setText("min");
		}
		return txtMin;
	}

	private JTextField getTxtMax() {
		if (txtMax == null) {
			txtMax = new JTextField();
			txtMax.setText("max");
		}
		return txtMax;
	}

	private JButton getBtnCreateNew() {
		if (btnCreateNew == null) {
			btnCreateNew = new JButton("Vložit novou");
		}
		return btnCreateNew;
	}

	private JButton getBtnGetXYZ() {
		if (btnGetXYZ == null) {
			btnGetXYZ = new JButton("Získat souřadnice");
		}
		return btnGetXYZ;
	}

	private JPanel getPanelPopsition() {
		if (panelPopsition == null) {
			panelPopsition = new JPanel();
			panelPopsition.setOpaque(false);
			// JPanel's default FlowLayout puts the three fields side by side, centred, at their
			// preferred widths.
			panelPopsition.add(getTxtX());
			panelPopsition.add(getTxtY());
			panelPopsition.add(getTxtZ());
		}
		return panelPopsition;
	}

	private JPanel getPanelSize() {
		if (panelSize == null) {
			panelSize = new JPanel();
			panelSize.setOpaque(false);
			GridBagLayout gbl_panelSize = new GridBagLayout();
			// columnWidths set minimum widths: min lands in column 0 (at least 82 px) and max in
			// column 1 (at least 28 px) through relative placement, while column 2 holds nothing
			// but still takes 31 px.
			gbl_panelSize.columnWidths = new int[] { 82, 28, 31, 0 };
			gbl_panelSize.rowHeights = new int[] { 19, 0 };
			gbl_panelSize.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
			gbl_panelSize.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			panelSize.setLayout(gbl_panelSize);
			GridBagConstraints gbc_txtMin = new GridBagConstraints();
			// Both fields carry weightx 1, so any spare width is split evenly between them.
			gbc_txtMin.weightx = 1.0;
			gbc_txtMin.fill = GridBagConstraints.HORIZONTAL;
			gbc_txtMin.insets = new Insets(0, 0, 0, 5);
			panelSize.add(getTxtMin(), gbc_txtMin);

			GridBagConstraints gbc_txtMax = new GridBagConstraints();
			gbc_txtMax.weightx = 1.0;
			gbc_txtMax.fill = GridBagConstraints.HORIZONTAL;
			panelSize.add(getTxtMax(), gbc_txtMax);
		}
		return panelSize;
	}

	private JPanel getPanelButton() {
		if (panelButton == null) {
			panelButton = new JPanel();
			panelButton.setOpaque(false);
			GridBagLayout gbl_panelButton = new GridBagLayout();
			// Column 0 holds no button but keeps 53 px, which indents the buttons in columns 1 and
			// 2 from the left edge.
			gbl_panelButton.columnWidths = new int[] { 53, 118, 155, 0 };
			gbl_panelButton.rowHeights = new int[] { 25, 0 };
			gbl_panelButton.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
			gbl_panelButton.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			panelButton.setLayout(gbl_panelButton);
			GridBagConstraints gbc_btnCreateNew = new GridBagConstraints();
			gbc_btnCreateNew.anchor = GridBagConstraints.NORTHWEST;
			gbc_btnCreateNew.insets = new Insets(0, 0, 0, 5);
			gbc_btnCreateNew.gridx = 1;
			gbc_btnCreateNew.gridy = 0;
			panelButton.add(getBtnCreateNew(), gbc_btnCreateNew);

			GridBagConstraints gbc_btnGetXYZ = new GridBagConstraints();
			gbc_btnGetXYZ.anchor = GridBagConstraints.NORTHWEST;
			gbc_btnGetXYZ.gridx = 2;
			gbc_btnGetXYZ.gridy = 0;
			panelButton.add(getBtnGetXYZ(), gbc_btnGetXYZ);
		}
		return panelButton;
	}

	/**
	 * Returns the controller last passed to setLoginController, or null if none was set.
	 */
	public LoginController getLoginController() {
		return loginController;
	}

	public void setLoginController(LoginController loginController) {
		this.loginController = loginController;
	}
}
