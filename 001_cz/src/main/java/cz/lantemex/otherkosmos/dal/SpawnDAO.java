/*
 * Gives SpawnModel the generic lookup, listing and saving of EntityDAO; getEntityClass tells the
 * base class which entity to query.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.SpawnModel;

import jakarta.persistence.EntityManager;

public class SpawnDAO extends EntityDAO<SpawnModel> {
    public SpawnDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        super(em, dataSourceFactory);
    }

    @Override
    protected Class<SpawnModel> getEntityClass() {
        return SpawnModel.class;
    }
}
