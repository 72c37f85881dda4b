/*
 * Gives StatSetModel the generic lookup, listing and saving of EntityDAO; getEntityClass tells the
 * base class which entity to query.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.StatSetModel;

import jakarta.persistence.EntityManager;

public class StatSetDAO extends EntityDAO<StatSetModel> {
    public StatSetDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        super(em, dataSourceFactory);
    }

    @Override
    protected Class<StatSetModel> getEntityClass() {
        return StatSetModel.class;
    }
}
