/*
 * Gives HoldableInventoryModel the generic lookup, listing and saving of EntityDAO; getEntityClass
 * tells the base class which entity type to query.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.HoldableInventoryModel;

import jakarta.persistence.EntityManager;

public class HoldableInventoryDAO extends EntityDAO<HoldableInventoryModel> {

    public HoldableInventoryDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        super(em, dataSourceFactory);
    }

    @Override
    protected Class<HoldableInventoryModel> getEntityClass() {
        return HoldableInventoryModel.class;
    }
}
