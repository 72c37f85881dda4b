/*
 * Builds a panel showing the game title, a species list area and a column of two navigation
 * buttons over the shared background image. Each component is created once by its lazy getter and
 * cached in a field. The constructor calls getBackgroundedPanel, which assembles the whole tree
 * through nested getter calls. The list area currently holds only a heading label.
 */
package cz.lantemex.otherkosmos.desktop.swingui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SpeciesListWindow extends JPanel {
	private JBackgroundedPanel backgroundedPanel;
	private JLabel lblTitlText;
	private JPanel tablePanel;
	private JPanel buttonPanel;
	private JButton btnCreatures;
	private JButton btnSpecies;
	private JLabel lblTableTitle;

	/**
	 * Create the panel.
	 */
	public SpeciesListWindow() {
		initComponents();
	}

	private void initComponents() {
		// BorderLayout is set so that the background panel, added at CENTER, fills the whole
		// panel.
		setLayout(new BorderLayout());
		add(getBackgroundedPanel(), BorderLayout.CENTER);
	}

	/**
	 * Column 0 holds the title at row 0 and the list area at row 1. Column 1 holds the button
	 * panel, which starts at row 0 and is the only child with vertical weight, so it takes the
	 * full height.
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
			gbcLblTitlText.insets = new Insets(10, 10, 10, 50);
			gbcLblTitlText.gridx = 0;
			gbcLblTitlText.gridy = 0;
			backgroundedPanel.add(getLblTitlText(), gbcLblTitlText);
			GridBagConstraints gbcTablePanel = new GridBagConstraints();
			// With horizontal weight only, the list area widens with the window but keeps its
			// preferred height.
			gbcTablePanel.weightx = 1.0;
			gbcTablePanel.insets = new Insets(0, 0, 5, 0);
			gbcTablePanel.fill = GridBagConstraints.BOTH;
			gbcTablePanel.gridx = 0;
			gbcTablePanel.gridy = 1;
			backgroundedPanel.add(getTablePanel(), gbcTablePanel);
			GridBagConstraints gbcButtonPanel = new GridBagConstraints();
			gbcButtonPanel.weighty = 1.0;
			gbcButtonPanel.gridheight = 3;
			gbcButtonPanel.fill = GridBagConstraints.BOTH;
			gbcButtonPanel.gridx = 1;
			gbcButtonPanel.gridy = 0;
			backgroundedPanel.add(getButtonPanel(), gbcButtonPanel);
		}
		return backgroundedPanel;
	}

	/**
	 * Shows the panel in a window of its own.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		// EXIT_ON_CLOSE ends the JVM when this standalone window closes. pack sizes the frame to
		// the panel's preferred size.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new SpeciesListWindow());
		frame.pack();
		frame.setVisible(true);
	}

	private JLabel getLblTitlText() {
		if (lblTitlText == null) {
			lblTitlText = new JLabel("The Other Kosmos");
			lblTitlText.setFont(new Font("Blocked Regular", Font.BOLD, 33));
			lblTitlText.setForeground(Color.WHITE);
		}
		return lblTitlText;
	}
	private JPanel getTablePanel() {
		if (tablePanel == null) {
			tablePanel = new JPanel();
			tablePanel.setOpaque(false);
			GridBagLayout gblTablePanel = new GridBagLayout();
			// The second entry of each array describes a column or row beyond the label and
			// carries a tiny Double.MIN_VALUE weight. The label's own weights of 1.0 dominate
			// column 0 and row 0, so its cell absorbs nearly all spare space and the centred label
			// sits in the middle of the panel.
			gblTablePanel.columnWidths = new int[] {0, 0};
			gblTablePanel.rowHeights = new int[] {0, 0};
			gblTablePanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
			gblTablePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			tablePanel.setLayout(gblTablePanel);
			GridBagConstraints gbcLblTableTitle = new GridBagConstraints();
			gbcLblTableTitle.weighty = 1.0;
			gbcLblTableTitle.weightx = 1.0;
			gbcLblTableTitle.gridx = 0;
			gbcLblTableTitle.gridy = 0;
			tablePanel.add(getLblTableTitle(), gbcLblTableTitle);
		}
		return tablePanel;
	}
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.setOpaque(false);
			GridBagLayout gblButtonPanel = new GridBagLayout();
			// Column 0 is at least 114 px wide, and each button row is at least 25 px tall. The
			// trailing row and column are the only ones with weight, so they take the spare space
			// and keep the buttons packed at the top left.
			gblButtonPanel.columnWidths = new int[] {114, 0};
			gblButtonPanel.rowHeights = new int[] {25, 25, 0};
			gblButtonPanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
			gblButtonPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
			buttonPanel.setLayout(gblButtonPanel);
			GridBagConstraints gbcBtnCreatures = new GridBagConstraints();
			gbcBtnCreatures.fill = GridBagConstraints.BOTH;
			// Fill BOTH makes both buttons equally wide, and the internal padding makes them
			// taller than their text alone needs.
			gbcBtnCreatures.ipady = 20;
			gbcBtnCreatures.anchor = GridBagConstraints.WEST;
			// This 2 px bottom inset and the next button's 2 px top inset leave a 4 px gap between
			// the two buttons.
			gbcBtnCreatures.insets = new Insets(0, 0, 2, 0);
			gbcBtnCreatures.gridx = 0;
			gbcBtnCreatures.gridy = 0;
			buttonPanel.add(getBtnCreatures(), gbcBtnCreatures);
			GridBagConstraints gbcBtnSpecies = new GridBagConstraints();
			gbcBtnSpecies.fill = GridBagConstraints.BOTH;
			gbcBtnSpecies.ipady = 20;
			gbcBtnSpecies.insets = new Insets(2, 0, 2, 0);
			gbcBtnSpecies.gridx = 0;
			gbcBtnSpecies.gridy = 1;
			buttonPanel.add(getBtnSpecies(), gbcBtnSpecies);

		}
		return buttonPanel;
	}
	private JButton getBtnCreatures() {
		if (btnCreatures == null) {
			btnCreatures = new JButton("Creature List");
			btnCreatures.setBorderPainted(false);
			btnCreatures.setForeground(Color.WHITE);
			btnCreatures.setBackground(Color.GREEN);
		}
		return btnCreatures;
	}
	private JButton getBtnSpecies() {
		if (btnSpecies == null) {
			btnSpecies = new JButton("Species List");
			btnSpecies.setBorderPainted(false);
			btnSpecies.setForeground(Color.WHITE);
			btnSpecies.setBackground(Color.GREEN);
		}
		return btnSpecies;
	}
	private JLabel getLblTableTitle() {
		if (lblTableTitle == null) {
			lblTableTitle = new JLabel("Species List");
			lblTableTitle.setForeground(Color.WHITE);
		}
		return lblTableTitle;
	}
}
