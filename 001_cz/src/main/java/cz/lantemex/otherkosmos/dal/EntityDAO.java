/*
 * Base class giving each entity DAO find-by-id, list-all, merge, persist, refresh and transaction
 * control over one EntityManager; subclasses only name their entity class through getEntityClass.
 * save and insert open and commit their own transaction, while the InTrans variants expect the
 * caller to begin one with beginTransaction and end it with commitTransaction or
 * rollbackTransaction.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.BaseOrmEntity;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NonUniqueResultException;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public abstract class EntityDAO<T extends BaseOrmEntity> {

    private EntityManager em;

    private DataSourceFactory dataSourceFactory;

    public EntityDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        this.em = em;
        this.dataSourceFactory = dataSourceFactory;
    }

    protected abstract Class<T> getEntityClass();

    protected EntityManager getEm() {
        return em;
    }

    /**
     * Returns null when no row has this id, as EntityManager.find does.
     */
    public T get(long id) {
        return getEm().find(getEntityClass(), id);
    }

    /**
     * Builds a criteria query that selects every row of the entity class, with no filter or
     * ordering.
     */
    public List<T> getAll() {
        CriteriaBuilder cb = getEm().getCriteriaBuilder();
        CriteriaQuery<T> query = cb.createQuery(getEntityClass());
        Root<T> selectFromRoot = query.from(getEntityClass());
        return getEm().createQuery(query.select(selectFromRoot)).getResultList();
    }

    /**
     * The lock is this DAO object; other DAOs from the same factory share the EntityManager but
     * not this lock.
     */
    public synchronized void save(T entity) {
        inTransaction(() -> saveInTrans(entity));
    }
    /**
     * Runs work in a transaction of its own. One that fails is rolled back, so the shared
     * EntityManager can begin the next.
     */
    protected void inTransaction(Runnable work) {
        getEm().getTransaction().begin();
        try {
            work.run();
            getEm().getTransaction().commit();
        } finally {
            if (getEm().getTransaction().isActive()) {
                getEm().getTransaction().rollback();
            }
        }
    }
    public synchronized void saveInTrans(T entity) {
        getEm().merge(entity);
    }
    /**
     * Persists a new entity in its own transaction, where save merges instead.
     */
    public synchronized void insert(T entity) {
        getEm().getTransaction().begin();
        insertInTrans(entity);
        getEm().getTransaction().commit();
    }
    public synchronized void insertInTrans(T entity) {
        getEm().persist(entity);
    }
    
    public synchronized void refresh( T entity ){
    	getEm().refresh(entity);
    }

    public synchronized void beginTransaction() {getEm().getTransaction().begin();};
    
    public synchronized void commitTransaction() {getEm().getTransaction().commit();};

    public synchronized void rollbackTransaction() {getEm().getTransaction().rollback();};
    
    public DataSourceFactory getDataSourceFactory() {
        return dataSourceFactory;
    }
    
    /**
     * Detaches every managed entity in the shared EntityManager, so it affects all DAOs, not only
     * this one.
     */
    public void clearCache() {
    	getEm().clear();
    }
    
    /**
     * This T is the method's own type parameter, independent of the entity type; it returns null
     * for no rows, the row for one, and throws NonUniqueResultException for two or more.
     */
    public <T> T getSingleResultOrNull(TypedQuery<T> query) {
    	List<T> results = query.getResultList();
    	if (results.isEmpty()) {
    		return null;
    	}
    	else if (results.size() == 1) {
    		return results.get(0);
    	}
    	throw new NonUniqueResultException();
    }

}
