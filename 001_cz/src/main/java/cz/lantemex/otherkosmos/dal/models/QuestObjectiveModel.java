/*
 * Describes one quest objective: its target creature, species or item id, the required count
 * (field number, stored in the column orderNumber) and the progress so far. QuestModel raises
 * progress through increaseProgress and tests isCompleted. The copy constructor keeps the id and
 * the targets but sets progress back to 0, so each quest instance counts from zero. getDisplayName
 * builds the UI text for a given quest type.
 */
package cz.lantemex.otherkosmos.dal.models;

import cz.lantemex.otherkosmos.dal.Enumerations;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

/**
 * Model reprezentující DB QuestObjective.
 */
@Entity
public class QuestObjectiveModel extends BaseOrmEntity {
    /**
     * Owning side of QuestModel.questObjectives, which is mapped by this field.
     */
    @ManyToOne
    private QuestModel quest;

    @ManyToOne
    private CreatureModel creature;
    @ManyToOne
    private SpeciesModel species;
    private Integer itemID;

    /**
     * The Java name and the column name differ, so queries written against the table must use
     * orderNumber.
     */
    @Column(name = "orderNumber")
    private int number;
    private int progress = 0;

    /**
     * The references to the quest, creature and species are shared with the source, while progress
     * is set to 0 whatever the source had.
     */
    public QuestObjectiveModel(QuestObjectiveModel questObjective) {
        super(questObjective.getId());

        this.quest = questObjective.quest;
        this.creature = questObjective.creature;
        this.species = questObjective.species;
        this.itemID = questObjective.itemID;
        this.number = questObjective.number;
        this.progress = 0;
    }

    public QuestObjectiveModel(long id, QuestModel quest, CreatureModel creature,
                               SpeciesModel species, Integer itemID,
                               int number, int progress) {
        super(id);
        this.quest = quest;
        this.creature = creature;
        this.species = species;
        this.itemID = itemID;
        this.number = number;
        this.progress = progress;
    }

    public QuestObjectiveModel(QuestModel quest, CreatureModel creature,
                               SpeciesModel species, Integer itemID,
                               int number, int progress) {
        this(0, quest, creature, species, itemID, number, progress);
    }

    public QuestObjectiveModel() {
    }

    public QuestModel getQuest() {
        return quest;
    }

    public void setQuest(QuestModel quest) {
        this.quest = quest;
    }

    public CreatureModel getCreature() {
        return creature;
    }

    public void setCreature(CreatureModel creature) {
        this.creature = creature;
    }

    public SpeciesModel getSpecies() {
        return species;
    }

    public void setSpecies(SpeciesModel species) {
        this.species = species;
    }

    public Integer getItemID() {
        return itemID;
    }

    public void setItemID(Integer itemID) {
        this.itemID = itemID;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Zvedne o jedna progress objective.
     */
    public void increaseProgress() {
        // There is no upper bound, so progress can pass number. isCompleted compares with <=, so
        // the objective stays completed.
        setProgress(getProgress() + 1);
    }

    /**
     * Vrati nazev v posloupnosti quest objective -> pro zobrazeni v UI.
     *
     * @return Sekvence dle typu questu.
     */
    public String getDisplayName(Enumerations.QuestType questType) {
        // When both a species and a creature are set, the species name wins. If neither is set,
        // only the prefix is used. For a KILL objective on a species named S with number 5 the
        // result is "Zabij S: 5x". Any other type gives just ": 5x", and COLLECT with a null
        // itemID prints null through string concatenation.
        String subject = "";
        if (questType == Enumerations.QuestType.COLLECT) {
            subject += "Nasbirej predmet " + itemID;
        } else if (questType == Enumerations.QuestType.KILL) {
            subject += "Zabij ";
            if (this.species != null)
                subject += this.species.getName();
            else if (this.creature != null)
                subject += this.creature.getName();
        } else if (questType == Enumerations.QuestType.INTERACT) {
            subject += "Promluv s ";
            if (this.species != null)
                subject += this.species.getName();
            else if (this.creature != null)
                subject += this.creature.getName();
        } else if (questType == Enumerations.QuestType.EXPLORE) {
            subject += "Objev";
        }

        return subject + ": " + this.number + "x";
    }

    /**
     * Objective je completed -> osetreno, aby to nejak nepretecit.
     * @return Je completed or not.
     */
    public boolean isCompleted() {
        // A number of 0 or less counts as completed even when progress is 0.
        return this.number <= this.progress;
    }

}
