/*
 * Persisted body part of a species. It holds a part type, a controllable flag and integer x and y
 * values, and it links many parts to one SpeciesModel.
 */
package cz.lantemex.otherkosmos.dal.models;

import cz.lantemex.otherkosmos.dal.Enumerations;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.ManyToOne;

@Entity
public class BodyPartModel extends BaseOrmEntity{
    /**
     * Stored in a column named bodyPartType, as the enum constant's name rather than its ordinal,
     * so renaming a constant leaves existing rows unreadable.
     */
    @Column(name = "bodyPartType")
    @Enumerated(EnumType.STRING)
    private Enumerations.BodyPartType type;
    private boolean controllable;
    private int x;
    private int y;

    @ManyToOne
    private SpeciesModel speciesModel;

    public BodyPartModel() {
    }

    /**
     * The isControllable argument fills the controllable field, whose accessors are isControllable
     * and setControllable.
     */
    public BodyPartModel(Enumerations.BodyPartType type, boolean isControllable, int x, int y, SpeciesModel speciesModel) {
        this.type = type;
        this.controllable = isControllable;
        this.x = x;
        this.y = y;
        this.speciesModel = speciesModel;
    }

    public Enumerations.BodyPartType getType() {
        return type;
    }

    public void setType(Enumerations.BodyPartType type) {
        this.type = type;
    }

    public boolean isControllable() {
        return controllable;
    }

    public void setControllable(boolean isControllable) {
        this.controllable = isControllable;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public SpeciesModel getSpeciesModel() {
        return speciesModel;
    }

    public void setSpeciesModel(SpeciesModel speciesModel) {
        this.speciesModel = speciesModel;
    }
}
