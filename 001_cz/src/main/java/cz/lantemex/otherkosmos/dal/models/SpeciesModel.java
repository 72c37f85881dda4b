/*
 * Stores a species: its name, description, shared stat set, population size, a completeness flag,
 * a model string, its body parts and its spawn. QuestObjectiveModel can target a species, and
 * QuestModel matches creatures against it with Objects.equals.
 */
package cz.lantemex.otherkosmos.dal.models;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;

import java.util.List;

/**
 * Model z DB reprezentujici Species.
 */
@Entity
public class SpeciesModel extends BaseOrmEntity {
    private String name;
    private String description;
    /**
     * Only MERGE cascades here. Merging a species also merges its stat set, but persisting a
     * species does not persist a new stat set, so under standard JPA rules that stat set must
     * already be stored.
     */
    @ManyToOne(cascade = CascadeType.MERGE)
    private StatSetModel statSet;
    private int populationSize;
    private boolean complete;
    private String model;

    /**
     * The inverse side; the link is owned by BodyPartModel.speciesModel, so changing only this
     * list does not change the stored relation.
     */
    @OneToMany(mappedBy = "speciesModel")
    private List<BodyPartModel> bodyParts;

    /**
     * Persisting or saving a species also stores a new spawn it points to, so a spawn need not be
     * saved first.
     */
    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    private SpawnModel spawn;

    public SpeciesModel() {
    }

    /**
     * This constructor marks the species as complete, while the no-argument constructor leaves
     * complete false. The stat set, spawn and model stay null.
     */
    public SpeciesModel(String name, String description, int populationSize) {
        this.name = name;
        this.description = description;
        this.populationSize = populationSize;
        this.complete = true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public StatSetModel getStatSet() {
        return statSet;
    }

    public void setStatSet(StatSetModel statSet) {
        this.statSet = statSet;
    }

    public int getPopulationSize() {
        return populationSize;
    }

    public void setPopulationSize(int populationSize) {
        this.populationSize = populationSize;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public List<BodyPartModel> getBodyParts() {
        return bodyParts;
    }

    public void setBodyParts(List<BodyPartModel> bodyParts) {
        this.bodyParts = bodyParts;
    }

    public SpawnModel getSpawn() {
        return spawn;
    }

    public void setSpawn(SpawnModel spawn) {
        this.spawn = spawn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
