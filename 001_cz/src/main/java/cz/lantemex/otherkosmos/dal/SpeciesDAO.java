/*
 * Adds two queries that split SpeciesModel rows by their complete flag.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.SpeciesModel;

import jakarta.persistence.EntityManager;

import java.util.List;

public class SpeciesDAO extends EntityDAO<SpeciesModel> {
    public SpeciesDAO(EntityManager em, DataSourceFactory factory) {
        super(em, factory);
    }

    @Override
    protected Class<SpeciesModel> getEntityClass() {
        return SpeciesModel.class;
    }

    /**
     * Returns species whose complete flag is true; a row with a null flag would match neither this
     * query nor getAllIncomplete.
     */
    public List<SpeciesModel> getAllComplete() {
        return getEm()
                .createQuery("select s from SpeciesModel s where s.complete = TRUE", SpeciesModel.class)
                .getResultList();
    }

    /**
     * Returns species whose complete flag is false.
     */
    public List<SpeciesModel> getAllIncomplete() {
        return getEm()
                .createQuery("select s from SpeciesModel s where s.complete = FALSE", SpeciesModel.class)
                .getResultList();
    }

}
