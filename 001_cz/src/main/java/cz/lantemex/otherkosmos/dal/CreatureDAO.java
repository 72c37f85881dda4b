/*
 * Gives CreatureModel the generic lookup, listing and saving of EntityDAO; getEntityClass tells
 * the base class which entity to query.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.CreatureModel;

import jakarta.persistence.EntityManager;

public class CreatureDAO extends EntityDAO<CreatureModel> {

    public CreatureDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        super(em, dataSourceFactory);
    }

    @Override
    protected Class<CreatureModel> getEntityClass() {
        return CreatureModel.class;
    }
}
