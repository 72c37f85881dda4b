package cz.lantemex.otherkosmos.dal.models;

import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

/**
 * Common superclass of the entities: holds the generated id. An id of 0 marks an entity not yet
 * stored.
 */
@MappedSuperclass
public abstract class BaseOrmEntity {
    /**
     * With IDENTITY the database assigns the id on insert, so it is 0 until the row is written.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    public BaseOrmEntity() {
    }

    /**
     * For an entity whose id is already known.
     */
    public BaseOrmEntity(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
