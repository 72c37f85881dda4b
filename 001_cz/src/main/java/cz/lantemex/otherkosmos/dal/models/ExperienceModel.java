/*
 * Persisted record of one experience that an owner had of a subject. Each side is described by
 * three optional parts: a CreatureModel, a SpeciesModel and a CreatureType. The record also
 * carries an experience type, a flag telling whether the subject was the player, and free-text
 * extra information. The creature and species links are many-to-one, so many experiences can point
 * at the same creature or species.
 */
package cz.lantemex.otherkosmos.dal.models;

import cz.lantemex.otherkosmos.dal.Enumerations;
import cz.lantemex.otherkosmos.physics.CreatureType;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.ManyToOne;

@Entity
public class ExperienceModel extends BaseOrmEntity{

    @ManyToOne
    private CreatureModel ownerCreature;

    @ManyToOne
    private SpeciesModel ownerSpecies;

    /**
     * Both CreatureType fields and the experience type are stored as constant names, so renaming
     * an enum constant breaks the reading of rows already saved.
     */
    @Enumerated(EnumType.STRING)
    private CreatureType ownerCreatureType;

    @ManyToOne
    private CreatureModel subjectCreature;

    @ManyToOne
    private SpeciesModel subjectSpecies;

    @Enumerated(EnumType.STRING)
    private CreatureType subjectCreatureType;

    @Enumerated(EnumType.STRING)
    private Enumerations.ExperienceType type;

    /**
     * true - the character(player)
     * false - the creature
     * **/
    private boolean subjectIsPlayer;

    /**
     * Plain string with no structure enforced here.
     */
    private String additionalInfo;

    /**
     * The no-argument constructor is what JPA uses when it loads rows.
     */
    public ExperienceModel(){

    }

    /**
     * Sets the owner fields, then the subject fields, then type, flag and info. Several parameters
     * share a type, so swapping owner and subject arguments still compiles.
     */
    public ExperienceModel(CreatureModel ownerCreature, SpeciesModel ownerSpecies, CreatureType ownerCreatureType, CreatureModel subjectCreature, SpeciesModel subjectSpecies, CreatureType subjectCreatureType, Enumerations.ExperienceType type, boolean subjectIsPlayer, String additionalInfo) {
        this.ownerCreature = ownerCreature;
        this.ownerSpecies = ownerSpecies;
        this.ownerCreatureType = ownerCreatureType;
        this.subjectCreature = subjectCreature;
        this.subjectSpecies = subjectSpecies;
        this.subjectCreatureType = subjectCreatureType;
        this.type = type;
        this.subjectIsPlayer = subjectIsPlayer;
        this.additionalInfo = additionalInfo;
    }

    public CreatureModel getOwnerCreature() {
        return ownerCreature;
    }

    public void setOwnerCreature(CreatureModel ownerCreature) {
        this.ownerCreature = ownerCreature;
    }

    public SpeciesModel getOwnerSpecies() {
        return ownerSpecies;
    }

    public void setOwnerSpecies(SpeciesModel ownerSpecies) {
        this.ownerSpecies = ownerSpecies;
    }

    public CreatureType getOwnerCreatureType() {
        return ownerCreatureType;
    }

    public void setOwnerCreatureType(CreatureType ownerCreatureType) {
        this.ownerCreatureType = ownerCreatureType;
    }

    public CreatureModel getSubjectCreature() {
        return subjectCreature;
    }

    public void setSubjectCreature(CreatureModel subjectCreature) {
        this.subjectCreature = subjectCreature;
    }

    public SpeciesModel getSubjectSpecies() {
        return subjectSpecies;
    }

    public void setSubjectSpecies(SpeciesModel subjectSpecies) {
        this.subjectSpecies = subjectSpecies;
    }

    public CreatureType getSubjectCreatureType() {
        return subjectCreatureType;
    }

    public void setSubjectCreatureType(CreatureType subjectCreatureType) {
        this.subjectCreatureType = subjectCreatureType;
    }

    public Enumerations.ExperienceType getType() {
        return type;
    }

    public void setType(Enumerations.ExperienceType type) {
        this.type = type;
    }

    public boolean isSubjectIsPlayer() {
        return subjectIsPlayer;
    }

    public void setSubjectIsPlayer(boolean subjectIsPlayer) {
        this.subjectIsPlayer = subjectIsPlayer;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
