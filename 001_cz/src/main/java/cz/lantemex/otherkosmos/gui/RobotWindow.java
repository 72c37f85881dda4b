/*
 * Builds a modal window for the robot the player last clicked: a name field on the left for
 * renaming it, and side-by-side robot and player inventory grids sharing one DragAndDrop on the
 * right. Widgets are made once in the constructor, but the layout is rebuilt on every
 * setVisible(true), because the inventory grid needs the current robot. The close, cancel and
 * successful save actions only clear the player's "name robot window opened" flag. The title shows
 * whether the robot's position is covered by the robot network.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.gui.components.InventorySlots;
import cz.lantemex.otherkosmos.physics.robot.NetworkService;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.screen.GameScreen;

public class RobotWindow extends Window {
	TextField robotNameTextField;
	Label enterRobotsNameLabel;
	TextButton saveAndExitButton;
	Label nameIsNotAvailableLabel;
	TextButton cancelButton;
	Table table;

	private Button closeButton;

	/**
	 * Set only in setVisible(true), from the player's clicked actor; init() and
	 * updateWindowLabel() both read it, so they depend on that assignment happening first.
	 */
	Robot robot;
	Skin skin;
	GameScreen screen;
	DragAndDrop dragAndDrop;

	public RobotWindow(GameScreen screen, MainClass game, Skin skin, DragAndDrop dragAndDrop) {
		super("Robot", skin);
		this.setMovable(true);
		this.setModal(true);

		this.skin = skin;
		this.screen = screen;
		this.dragAndDrop = dragAndDrop;

		enterRobotsNameLabel = new Label("Enter robot's name", skin);
		robotNameTextField = new TextField("", skin);
		saveAndExitButton = new TextButton("SAVE AND EXIT", skin);
		nameIsNotAvailableLabel = new Label("", skin);
		cancelButton = new TextButton("CANCEL", skin);
		nameIsNotAvailableLabel.setColor(1, 0, 0, 1);
		nameIsNotAvailableLabel.setVisible(false);

		closeButton = new TextButton("X", skin);
		closeButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				GameFactory.getInstance().getWorld().getPlayer()
						.setNameRobotWindowOpened(false);
			}
		});

		// Sized with the window's top padding in both dimensions, giving a square button that fits
		// the title bar.
		this.getTitleTable().add(closeButton).size(this.getPadTop(), this.getPadTop());

		this.table = new Table(skin);

		saveAndExitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				final RobotController robotController = RobotController.getInstance();
				final String newName = robotNameTextField.getText();
				// On success the robot keeps its new name and the field is locked until the next
				// setVisible(true) unlocks it. On failure the field is emptied and the red label
				// is shown, and the window stays open.
				if (robotController.isNameAvailable(newName)) {
					robotController.renameRobot(robot.getName(), newName);
					robotNameTextField.setDisabled(true);
					nameIsNotAvailableLabel.setVisible(false);
					GameFactory.getInstance().getWorld().getPlayer()
							.setNameRobotWindowOpened(false);
				} else {
					robotNameTextField.setText("");
					nameIsNotAvailableLabel.setText("Name is not available!");
					nameIsNotAvailableLabel.setVisible(true);
				}
				// Dropping keyboard focus stops later key presses from still going into the text
				// field; the stage check covers a field that is not on any stage.
				if (robotNameTextField.getStage() != null) {
					robotNameTextField.getStage().setKeyboardFocus(null);
				}
			}
		});

		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameFactory.getInstance().getWorld().getPlayer()
					.setNameRobotWindowOpened(false);
			}
		});
	}

	/**
	 * Clears and re-adds all children, so calling it again replaces the previous layout and
	 * inventory grids instead of adding more.
	 */
	public void init() {
		clearChildren();
		table.clearChildren();

		final float windowWidth = 1152f;
		final float windowHeight = 648f;
		this.setWidth(windowWidth);
		this.setHeight(windowHeight);
		final float screenWidth = 1280f;
		final float screenHeight = 720f;
		// Centres on a fixed 1280x720 layout, not the real screen: (1280-1152)/2 = 64 and
		// (720-648)/2 = 36.
		final float posX = (screenWidth - this.getWidth()) / 2f;
		final float posY = (screenHeight - this.getHeight()) / 2f;
		this.setPosition(posX, posY);

		Table mainTable = new Table(skin);
		mainTable.pad(20f);
		mainTable.defaults().top();

		Table leftPanel = createLeftPanel();
		Table rightPanel = createRightPanel();

		mainTable.add(leftPanel).width(300f).top().padRight(30f);
		mainTable.add(rightPanel).expand().fill();

		add(mainTable).expand().fill();
		// pack() resizes the window to its layout's preferred size, so the position above was
		// computed from 1152x648, not from the final size.
		pack();
	}

	private Table createLeftPanel() {
		Table left = new Table(skin);
		left.defaults().pad(6f).left();

		left.add(enterRobotsNameLabel).row();
		left.add(robotNameTextField).width(220f).row();
		left.add(nameIsNotAvailableLabel).row();
		left.add(saveAndExitButton).padTop(15f).row();
		left.add(cancelButton).padTop(5f).row();

		return left;
	}

	private Table createRightPanel() {
		Table right = new Table(skin);
		right.defaults().pad(10f);

		Label robotInvLabel = new Label("Robot inventory", skin);
		Label playerInvLabel = new Label("Your inventory", skin);

		right.add(robotInvLabel).expandX().left();
		right.add(playerInvLabel).expandX().left();
		right.row();

		// The robot's inventory grid is built from the current robot, so a new one is made each
		// time init() runs.
		InventorySlots robotSlots = new InventorySlots(
			screen.getStage(),
			robot.getInventory(),
			dragAndDrop,
			5f
		);

		InventorySlots playerSlots = new InventorySlots(
			screen.getStage(),
			GameFactory.getInstance().getInventoryManager().getMainInventory(),
			dragAndDrop,
			5f
		);

		right.add(robotSlots).padRight(40f);
		right.add(playerSlots);

		return right;
	}

	private void updateWindowLabel() {
		NetworkService service = RobotController.getInstance().getNetworkService();
		// The coverage test runs right away, but the title change is posted with postRunnable and
		// shows on a later frame.
		if (service.isCovered(GameFactory.getInstance().getWorld(), robot.getPosition())) {
			Gdx.app.postRunnable(() -> {
				getTitleLabel().setText("Robot ONLINE");
				getTitleLabel().setColor(Color.GREEN);
			});
		} else {
			Gdx.app.postRunnable(() -> {
				getTitleLabel().setText("Robot OFFLINE");
				getTitleLabel().setColor(Color.RED);
			});
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Disable text field if visible is false
		robotNameTextField.setDisabled(!visible);

		// Set name of robot if visible is true
		if (visible) {
			// Cast without a type check; the clicked actor must be a Robot when the window is
			// shown.
			robot = (Robot) GameFactory.getInstance().getWorld().getPlayer().getClickedActor();
			init();
			// Fills the field with the current name after init(), overwriting whatever was left in
			// it before.
			robotNameTextField.setText(robot.getName());
			updateWindowLabel();
		}

		super.setVisible(visible);
	}
}
