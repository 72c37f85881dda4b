/*
 * Gives QuestModel the generic lookup, listing and saving of EntityDAO; getEntityClass tells the
 * base class which entity to query.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.QuestModel;

import jakarta.persistence.EntityManager;

public class QuestDAO extends EntityDAO<QuestModel> {

    public QuestDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        super(em, dataSourceFactory);
    }

    @Override
    protected Class<QuestModel> getEntityClass() {
        return QuestModel.class;
    }
}
