/*
 * Builds a modal, movable quest dialog that lists one quest giver's quests and lets the player
 * accept, abandon or hand them in. refresh() stores the giver in a static field and fills the list
 * with quest titles in list order, so a list index is also an index into the giver's quest list.
 * Selecting a title shows its description and objectives, and refreshButtonsVisibility() then
 * shows only the buttons that fit that quest's state. Each button changes the giver's quest state,
 * updates the player's active quests and the giver's indicator, and grants experience.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.dal.Enumerations.ExperienceType;
import cz.lantemex.otherkosmos.dal.Enumerations.QuestState;
import cz.lantemex.otherkosmos.dal.models.QuestModel;
import cz.lantemex.otherkosmos.dal.models.QuestObjectiveModel;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.generators.BiomeGenerator;
import cz.lantemex.otherkosmos.map.generators.ModelGenerator;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.screen.GameScreen;
import cz.lantemex.otherkosmos.utils.ExperienceHelper;

public class QuestWindow extends Window {

	private GameScreen screen;
	private MainClass game;
	private List<String> selectBoxWidget;
	/**
	 * Static, so every QuestWindow shares one label; each init() replaces it, and the most
	 * recently built window's label is the one the handlers write to.
	 */
	private static Label questDescriptionLbl;
	private Table questObjetivesTable;
	/**
	 * Static and shared like the label; set only by refresh() and read by the list, the three
	 * buttons and refreshButtonsVisibility().
	 */
	private static Creature questGiver;
	Button acceptBtn;
	Button completeBtn;
	Button abandonBtn;

	public QuestWindow(GameScreen screen, MainClass game, Skin skin) {
		super("Ukoly", skin);
		this.game = game;
		this.screen = screen;
		this.setMovable(true);
		this.setModal(true);
		this.init(skin);
	}

	/**
	 * Sizes the window and its content to 30% of the current screen in each dimension; at 1280x720
	 * that gives 384x216, so the list and the right column each get 192 px.
	 */
	private void init(Skin skin) {
		Container<Table> tableContainer = new Container<>();
    float sw = Gdx.graphics.getWidth();
    float sh = Gdx.graphics.getHeight();
    float cw = sw * 0.3f;
    float ch = sh * 0.3f;

    this.setWidth(cw);
    this.setHeight(ch);
    tableContainer.setSize(cw, ch);
    // Centres the container: at 1280x720 it is placed at ((1280-384)/2, (720-216)/2) = (448, 252).
    tableContainer.setPosition((sw - cw) / 2f, (sh - ch) / 2f);
    tableContainer.fillX();
    tableContainer.pad(30f, 30f, 20f, 20f);
    Table table = new Table(skin);

		selectBoxWidget = new List<>(skin);
    selectBoxWidget.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Selection index from the list; List returns -1 when nothing is selected.
				int i = selectBoxWidget.getSelectedIndex();
				// Guards against a window opened with no giver, no selection, or an index past the
				// giver's quest list.
				if (i < 0 || questGiver == null || questGiver.getQuests() == null || questGiver.getQuests().size() <= i) {
					return;
				}
				QuestModel quest = questGiver.getQuests().get(i);
				questDescriptionLbl.setText(quest.getDescription());
				refreshButtonsVisibility();
				
				// Cleared first so the previous selection's objective labels do not pile up under
				// the new quest.
				questObjetivesTable.clear();
				
				for (QuestObjectiveModel questObjective : quest.getQuestObjectives()) {
					// One full-width row per objective, with text from getDisplayName for this
					// quest's type.
					questObjetivesTable.row().colspan(3).expandX().fillX();
					Label objectiveLbl = new Label(questObjective.getDisplayName(quest.getType()), skin);
					questObjetivesTable.add(objectiveLbl);
				}
			}
		});
		table.row().colspan(3).expandX().fillX();
		table.add(selectBoxWidget).width(cw / 2f).align(Align.topLeft);

    Table rightTable = new Table(skin);
    questDescriptionLbl = new Label("asdfasfdasfadsf", skin);
    questDescriptionLbl.setAlignment(Align.topLeft);
    questDescriptionLbl.setHeight(ch / 2f);
		rightTable.row().colspan(3).expand().fill().align(Align.topLeft).height(ch / 2f);
		rightTable.add(questDescriptionLbl).align(Align.topLeft);
    table.add(rightTable).width(cw / 2f).colspan(3);

		tableContainer.setActor(table);
		this.add(tableContainer);

		// Created after the description label's row, so the objectives appear below the
		// description in the right column.
		questObjetivesTable = new Table(skin);
		rightTable.row().colspan(3).expandX().fillX().align(Align.topLeft);
		rightTable.add(questObjetivesTable).align(Align.topLeft);

		Table buttonTable = new Table(skin);
		rightTable.row().colspan(3).expandX().fillX();
		rightTable.add(buttonTable).colspan(3);

		acceptBtn = new TextButton("Prijmout", skin.get(TextButton.TextButtonStyle.class));
		acceptBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				int i = selectBoxWidget.getSelectedIndex();
				// The selected index is used directly against the giver's list, which depends on
				// refresh() having listed titles in the same order.
				if (questGiver != null && questGiver.getQuests() != null && questGiver.getQuests().size() > i) {
					QuestModel quest = questGiver.getQuests().get(i);
					((World)GameFactory.getInstance().getWorld()).getPlayer().addActiveQuest(new QuestModel(quest));
					quest.setState(QuestState.ACCEPTED);
					questGiver.updateQuestIndicator();
					ExperienceHelper.createQuestExperienceByPlayer(questGiver, ExperienceType.QUEST_ACCEPTED);
				}
				// Runs even when nothing was accepted; after a successful accept the state is
				// ACCEPTED, so only the abandon button stays visible.
				refreshButtonsVisibility();
			}
		});

		abandonBtn = new TextButton("Opustit", skin.get(TextButton.TextButtonStyle.class));
		abandonBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				int i = selectBoxWidget.getSelectedIndex();
				boolean done = false;
				if (questGiver != null && questGiver.getQuests() != null && questGiver.getQuests().size() > i) {
					QuestModel quest = questGiver.getQuests().get(i);
					// Moving back to NEW makes the quest acceptable again, and the accept button
					// reappears on the refresh below.
					quest.setState(QuestState.NEW);
					((World)GameFactory.getInstance().getWorld()).getPlayer().removeActiveQuest(quest);
					questGiver.updateQuestIndicator();
					ExperienceHelper.createQuestExperienceByPlayer(questGiver, ExperienceType.QUEST_ABANDONED);
				}
				refreshButtonsVisibility();
			}
		});

		completeBtn = new TextButton("Odevzdat", skin.get(TextButton.TextButtonStyle.class));
		completeBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				int i = selectBoxWidget.getSelectedIndex();
				if (questGiver != null && questGiver.getQuests() != null && questGiver.getQuests().size() > i) {
					QuestModel quest = questGiver.getQuests().get(i);
					// CLOSED matches no state in refreshButtonsVisibility, so a handed-in quest
					// never shows a button again.
					quest.setState(QuestState.CLOSED);
					((World)GameFactory.getInstance().getWorld()).getPlayer().completeQuest(quest);
					questGiver.updateQuestIndicator();
					ExperienceHelper.createQuestExperienceByPlayer(questGiver, ExperienceType.QUEST_COMPLETED);
				}
				refreshButtonsVisibility();
				// Rebuilds the list and clears the description and objectives, so the window
				// reflects the giver's updated quests after hand-in.
				refresh(questGiver);
				acceptBtn.setVisible(false);
				completeBtn.setVisible(false);
				abandonBtn.setVisible(false);
			}
		});
		buttonTable.row().fillX().expandX();
		buttonTable.add(acceptBtn);
		buttonTable.add(abandonBtn);
		buttonTable.add(completeBtn);
	}

	/**
	 * Order matters: the current screen is dropped before the world, physics and generator caches
	 * are rebuilt, and only then is a fresh GameScreen set.
	 */
	public void resetGame() {
		game.setScreen(null, true);
		GameFactory.getInstance().regenerate();
		Physics.dispose();
		Physics.fullInit();
		BiomeGenerator.clear();
		ModelGenerator.clear();
		game.setScreen(new GameScreen(game), true);
	}

	/**
	 * Resets every widget before the null and empty checks, so a giver without quests leaves an
	 * empty list and no buttons.
	 */
	public void refresh(Creature questGiver) {
		QuestWindow.questGiver = questGiver;
		selectBoxWidget.clearItems();
		questDescriptionLbl.setText("");
		acceptBtn.setVisible(false);
		completeBtn.setVisible(false);
		abandonBtn.setVisible(false);
		questObjetivesTable.clear();
		if (questGiver == null || questGiver.getQuests() == null || questGiver.getQuests().size() == 0) {
			return;
		}
		// Titles are added in the same order as getQuests(), keeping list and quest indices
		// aligned.
		selectBoxWidget.setItems(questGiver.getQuests().stream().map(item -> item.getTitle()).toArray(String[]::new));
	}

	/**
	 * State to buttons: NEW shows accept; ACCEPTED shows abandon; COMPLETED shows complete and
	 * abandon; any other state, such as CLOSED, shows none.
	 */
	public void refreshButtonsVisibility() {
		int i = selectBoxWidget.getSelectedIndex();
		if (questGiver == null || questGiver.getQuests() == null || questGiver.getQuests().size() <= i) {
			return;
		}
		QuestModel quest = questGiver.getQuests().get(i);
		acceptBtn.setVisible(quest.getState() == QuestState.NEW);
		completeBtn.setVisible(quest.getState() == QuestState.COMPLETED);
		abandonBtn.setVisible(quest.getState() == QuestState.ACCEPTED || quest.getState() == QuestState.COMPLETED);
	}
}
