/*
 * Stores the settings for a spawn: a position, a time window given as two values in seconds, and a
 * minimum and maximum distance from a start point. It is a plain data holder. Nothing checks that
 * afterTimeSec is below beforeTimeSec or that the minimum distance is below the maximum.
 * SpeciesModel links to it with a persist cascade, so a new spawn is saved together with its
 * species.
 */
package cz.lantemex.otherkosmos.dal.models;

import cz.lantemex.otherkosmos.map.Position;

import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;

@Entity
public class SpawnModel extends BaseOrmEntity {

    /**
     * Embedded, so the position's fields are stored as columns in this entity's own table and have
     * no identity of their own.
     */
    @Embedded
    private Position position;

    private int afterTimeSec;
    private int beforeTimeSec;
    private double minDistanceFromStart;
    private double maxDistanceFromStart;

    public SpawnModel() {
    }

    public SpawnModel(Position position, int afterTimeSec, int beforeTimeSec, double minDistanceFromStart, double maxDistanceFromStart) {
        this.position = position;
        this.afterTimeSec = afterTimeSec;
        this.beforeTimeSec = beforeTimeSec;
        this.minDistanceFromStart = minDistanceFromStart;
        this.maxDistanceFromStart = maxDistanceFromStart;
    }

    /**
     * The time and distance fields keep their Java defaults of 0 and 0.0.
     */
    public SpawnModel(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public int getAfterTimeSec() {
        return afterTimeSec;
    }

    public void setAfterTimeSec(int afterTimeSec) {
        this.afterTimeSec = afterTimeSec;
    }

    public int getBeforeTimeSec() {
        return beforeTimeSec;
    }

    public void setBeforeTimeSec(int beforeTimeSec) {
        this.beforeTimeSec = beforeTimeSec;
    }

    public double getMinDistanceFromStart() {
        return minDistanceFromStart;
    }

    public void setMinDistanceFromStart(double minDistanceFromStart) {
        this.minDistanceFromStart = minDistanceFromStart;
    }

    public double getMaxDistanceFromStart() {
        return maxDistanceFromStart;
    }

    public void setMaxDistanceFromStart(double maxDistanceFromStart) {
        this.maxDistanceFromStart = maxDistanceFromStart;
    }
}
