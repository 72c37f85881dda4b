/*
 * Gives QuestObjectiveModel the generic lookup, listing and saving of EntityDAO; getEntityClass
 * tells the base class which entity type to query.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.QuestObjectiveModel;

import jakarta.persistence.EntityManager;

public class QuestObjectiveDAO extends EntityDAO<QuestObjectiveModel> {

    public QuestObjectiveDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        super(em, dataSourceFactory);
    }

    @Override
    protected Class<QuestObjectiveModel> getEntityClass() {
        return QuestObjectiveModel.class;
    }
}
