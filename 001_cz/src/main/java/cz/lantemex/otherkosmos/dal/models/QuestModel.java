/*
 * Holds a stored quest definition (title, description, prerequisite quest, giver model, required
 * reputation, type and objectives) plus two transient runtime fields, the quest state and the live
 * giver creature, which are never written to the database. The copy constructor turns a loaded
 * definition into a separate instance for one owner, with state NEW and objective copies whose
 * progress starts at 0. updateQuestsProgress is the runtime path. It first calls
 * abandonAllActiveQuests on the objective creature. It then raises progress on matching objectives
 * in the owner's active quests of one type, and when every objective is done it completes the
 * quest for a player, or closes it and passes QUEST_COMPLETED experience to ExperienceHelper.
 * checkIfIsCompleted and isCreatureObjective read the same objective list.
 */
package cz.lantemex.otherkosmos.dal.models;

import cz.lantemex.otherkosmos.ai.ITarget;
import cz.lantemex.otherkosmos.dal.Enumerations;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.utils.ExperienceHelper;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Transient;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Model reprezentující DB Quest.
 */
@Entity
public class QuestModel extends BaseOrmEntity {
    private String title;
    private String description;
    @ManyToOne
    private QuestModel preQuest;
    @ManyToOne
    private CreatureModel questGiverModel;
    private int reputationRequired;
    @Enumerated(EnumType.STRING)
    private Enumerations.QuestType type;
    /**
     * The inverse side of the relation; the link is owned by QuestObjectiveModel.quest. The list
     * can be null on instances built by hand, and the methods below treat null as having no
     * objectives.
     */
    @OneToMany(mappedBy = "quest")
    private List<QuestObjectiveModel> questObjectives;

    /**
     * Not stored, so every instance loaded from the database or copied starts as NEW.
     */
    @Transient
    private Enumerations.QuestState state = Enumerations.QuestState.NEW;
    @Transient
    private Creature questGiver;

    public QuestModel() {
    }

    /**
     * Konstruktor pro vytvoreni questu z DB.
     *
     * @param quest Model questu z DB.
     */
    public QuestModel(QuestModel quest) {
        // Keeps the source's id, so the copy has the same database identity as the definition it
        // came from.
        super(quest.getId());

        this.title = quest.title;
        this.description = quest.description;
        this.preQuest = quest.preQuest;
        this.questGiverModel = quest.questGiverModel;
        this.reputationRequired = quest.reputationRequired;
        this.type = quest.type;
        this.state = Enumerations.QuestState.NEW;
        // The live giver is shared by reference and not cloned.
        this.questGiver = quest.questGiver;

        // A new list of objective copies, so progress on this instance leaves the source's
        // objectives untouched. Each copy still points at the source quest through its own quest
        // field. The source list must not be null, because the loop reads it directly.
        this.questObjectives = new ArrayList<>();
        for (QuestObjectiveModel objective : quest.getQuestObjectives()) {
            this.questObjectives.add(new QuestObjectiveModel(objective));
        }
    }

    public QuestModel(long id, String title,
                      String description,
                      QuestModel preQuest,
                      CreatureModel questGiverModel,
                      int reputationRequired, Enumerations.QuestType type,
                      ArrayList<QuestObjectiveModel> questObjectives,
                      Enumerations.QuestState state,
                      Creature questGiver) {
        super(id);
        this.title = title;
        this.description = description;
        this.preQuest = preQuest;
        this.questGiverModel = questGiverModel;
        this.reputationRequired = reputationRequired;
        this.type = type;
        // Stores the caller's list itself, so later changes the caller makes to it show up here.
        this.questObjectives = questObjectives;
        this.state = state;
        this.questGiver = questGiver;
    }

    public QuestModel(String title,
                      String description,
                      QuestModel preQuest,
                      CreatureModel questGiverModel,
                      int reputationRequired, Enumerations.QuestType type,
                      ArrayList<QuestObjectiveModel> questObjectives, Enumerations.QuestState state,
                      Creature questGiver) {
        // Delegates with id 0 for callers that supply no id.
        this(0, title, description, preQuest, questGiverModel,reputationRequired, type, questObjectives, state, questGiver);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public QuestModel getPreQuest() {
        return preQuest;
    }

    public void setPreQuest(QuestModel preQuest) {
        this.preQuest = preQuest;
    }

    public CreatureModel getQuestGiverModel() {
        return questGiverModel;
    }

    public void setQuestGiverModel(CreatureModel questGiverModel) {
        this.questGiverModel = questGiverModel;
    }

    public int getReputationRequired() {
        return reputationRequired;
    }

    public void setReputationRequired(int reputationRequired) {
        this.reputationRequired = reputationRequired;
    }

    public Enumerations.QuestType getType() {
        return type;
    }

    public void setType(Enumerations.QuestType type) {
        this.type = type;
    }

    public List<QuestObjectiveModel> getQuestObjectives() {
        return questObjectives;
    }

    public void setQuestObjectives(List<QuestObjectiveModel> questObjectives) {
        this.questObjectives = questObjectives;
    }

    public Enumerations.QuestState getState() {
        return state;
    }

    public void setState(Enumerations.QuestState state) {
        this.state = state;
    }

    public Creature getQuestGiver() {
        return questGiver;
    }

    public void setQuestGiver(Creature questGiver) {
        this.questGiver = questGiver;
    }

    /**
     * Zkontroluje, jestli je quest completed. -> vsechny jeho objectives maji progress alespon number.
     */
    public void checkIfIsCompleted() {
        // A CLOSED quest is never evaluated again.
        if (this.state == Enumerations.QuestState.CLOSED)
            return;

        // A null list counts as having no objectives, so the quest completes at once. An empty
        // list gives the same result, because the loop below never clears the completed flag.
        if (this.questObjectives == null) {
            this.state = Enumerations.QuestState.COMPLETED;
            return;
        }

        boolean completed = true;
        for (QuestObjectiveModel objective : this.questObjectives) {
            if (!objective.isCompleted()) {
                completed = false;
                break;
            }
        }

        // If any objective is unfinished the state is left as it was; this method never moves a
        // quest out of COMPLETED.
        if (completed)
            this.state = Enumerations.QuestState.COMPLETED;
    }

    /**
     * Zjisti, jeslti je dane vozidlo objective v ramci questu.
     * @param creature  Vozidlo, ktere kontrolujeme.
     * @return Je součást nebo ne
     */
    public boolean isCreatureObjective(Creature creature) {
        // A null creature or a null objective list gives false, with no exception.
        if (creature == null || this.questObjectives == null)
            return false;

        for (QuestObjectiveModel obj : this.questObjectives) {
            // Matches on either the specific creature or its species; a field the creature
            // leaves null matches nothing.
            if (creature.getCreatureModel() != null && Objects.equals(creature.getCreatureModel(), obj.getCreature())
                    || creature.getSpeciesModel() != null && Objects.equals(creature.getSpeciesModel(), obj.getSpecies())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Abandon vsechny aktivni questy vozidla creature.
     * @param creature  Vozidlo, ktere quest abandoni.
     */
    public static void abandonAllActiveQuests(Creature creature) {
        // The creature must not be null. Each active quest is reset to NEW and produces
        // QUEST_ABANDONED experience for the giver. This method removes nothing from the list; it
        // only resets the state.
        for (QuestModel quest : creature.getActiveQuests()) {
            quest.state = Enumerations.QuestState.NEW;

            if (creature.getSpeciesModel() != null)
                //  Cilovym vozidlem je Spawnable
                ExperienceHelper.createQuestExperienceBySpecies(
                        quest.questGiver,
                        creature,
                        Enumerations.ExperienceType.QUEST_ABANDONED);
            else
                //  Cilovym vozidlem je Companion
                ExperienceHelper.createQuestExperienceByCreatureType(
                        quest.questGiver,
                        creature,
                        Enumerations.ExperienceType.QUEST_ABANDONED);
        }
    }

    /**
     * Updatne progress vsech questu, ktere ma progressOwner aktivni a jejichz typ je pozadovany.
     *
     * @param objectiveCreature Vozidlo, ktere updatne progress objectives.
     * @param progressOwner     Vozidlo, ktere updatne progress questu.
     * @param questType        Typ questu, ktery chceme updatnout.
     */
    public static void updateQuestsProgress(Creature objectiveCreature, ITarget progressOwner,
                                            Enumerations.QuestType questType) {
        //  Cilove vozidlo opusti vsechny sve aktivni questy
        abandonAllActiveQuests(objectiveCreature);

        // Only quests of the requested type that have a non-null objective list are processed;
        // other quests are skipped without any change.
        for (QuestModel quest : progressOwner.getActiveQuests()) {
            if (quest.type == questType && quest.questObjectives != null) {
                boolean isQuestCompleted = true;
                // Because of the else-if, each objective gets at most one increment per call, and
                // a creature match is checked before a species match. For example, an objective
                // with number 3 and progress 2 that matches rises to 3 and then counts as
                // completed.
                for (QuestObjectiveModel objective : quest.questObjectives) {
                    if (objectiveCreature.getCreatureModel() != null
                            && Objects.equals(objectiveCreature.getCreatureModel(), objective.getCreature())) {
                        objective.increaseProgress();
                    } else if (objectiveCreature.getSpeciesModel() != null
                            && Objects.equals(objectiveCreature.getSpeciesModel(), objective.getSpecies())) {
                        objective.increaseProgress();
                    }

                    //  Quest je splnen, jen pokud jsou splneny vsechny objectives
                    if (isQuestCompleted && !objective.isCompleted()) {
                        isQuestCompleted = false;
                    }
                }

                if (isQuestCompleted) {
                    // Players take the completeQuest path. Any other owner is cast to Creature
                    // below, so an owner that is neither a Player nor a Creature would cause a
                    // ClassCastException.
                    if (progressOwner instanceof Player) {
                        progressOwner.completeQuest(quest);
                    } else {
                        progressOwner.closeQuest(quest);

                        if (((Creature) progressOwner).getSpeciesModel() != null)
                            //  Cilovym vozidlem je Spawnable
                            ExperienceHelper.createQuestExperienceBySpecies(
                                    quest.questGiver,
                                    (Creature) progressOwner,
                                    Enumerations.ExperienceType.QUEST_COMPLETED);
                        else
                            //  Cilovym vozidlem je Companion
                            ExperienceHelper.createQuestExperienceByCreatureType(
                                    quest.questGiver,
                                    (Creature) progressOwner,
                                    Enumerations.ExperienceType.QUEST_COMPLETED);
                    }
                }
            }
        }
    }

}
