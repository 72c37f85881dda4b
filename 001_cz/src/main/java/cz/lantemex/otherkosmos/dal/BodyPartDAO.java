/*
 * Gives BodyPartModel the generic lookup, listing and saving of EntityDAO; getEntityClass tells
 * the base class which entity to query.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.BodyPartModel;

import jakarta.persistence.EntityManager;

public class BodyPartDAO extends EntityDAO<BodyPartModel> {

    public BodyPartDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        super(em, dataSourceFactory);
    }

    @Override
    protected Class<BodyPartModel> getEntityClass() {
        return BodyPartModel.class;
    }
}
