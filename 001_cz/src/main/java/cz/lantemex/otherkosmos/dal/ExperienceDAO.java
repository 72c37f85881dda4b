/*
 * Gives ExperienceModel the generic lookup, listing and saving of EntityDAO; getEntityClass tells
 * the base class which entity to query.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.ExperienceModel;

import jakarta.persistence.EntityManager;

public class ExperienceDAO extends EntityDAO<ExperienceModel> {

    public ExperienceDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        super(em, dataSourceFactory);
    }

    @Override
    protected Class<ExperienceModel> getEntityClass() {
        return ExperienceModel.class;
    }
}
