/*
 * Lazily builds and caches the whole persistence layer behind one process-wide instance.
 * getInstance returns that instance, and getEm opens one EntityManager from the factory and keeps
 * it. Each DAO getter builds its DAO once, handing it that same EntityManager and this factory,
 * and returns the cached DAO afterwards. As a result every DAO works on one shared persistence
 * context and one transaction, so a transaction begun through one DAO is also the one every other
 * DAO sees.
 */
package cz.lantemex.otherkosmos.dal;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.Persistence;

public class DataSourceFactory {
    /**
     * Created on the first call to getEntityManagerFactory, which getEm triggers.
     */
    private EntityManagerFactory entityManagerFactory;
    /**
     * The single EntityManager passed to every DAO; once opened it is never replaced by this
     * class.
     */
    private EntityManager em;

    // specific DAOS
    private SpawnDAO spawnDAO;
    private BodyPartDAO bodyPartDAO;
    private CreatureDAO creatureDAO;
    private ExperienceDAO experienceDAO;
    private QuestDAO questDAO;
    private QuestObjectiveDAO questObjectiveDAO;
    private SpeciesDAO speciesDAO;
    private StatSetDAO statSetDAO;
    private UserDAO userDAO;
    private HoldableInventoryDAO holdableInventoryDAO;
    private InventoryDAO inventoryDAO;
    private InventoryTypeDAO inventoryTypeDAO;
    private AdditionalSettingsDAO additionalSettingsDAO;

    /**
     * The singleton, created by the first getInstance call.
     */
    private static DataSourceFactory factory;

    /**
     * Every call after the first returns the same object, so all callers share its EntityManager
     * and DAOs.
     */
    public static DataSourceFactory getInstance() {
        if (factory == null) {
            factory = new DataSourceFactory();
        }
        return factory;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private DataSourceFactory() {
    }

    public EntityManagerFactory getEntityManagerFactory() {
        if (entityManagerFactory == null) {
             // The argument names the persistence unit that JPA resolves from the application's
             // persistence configuration; creation happens only once.
             entityManagerFactory =  Persistence.createEntityManagerFactory("npc-database");
        }
        return entityManagerFactory;
    }

    public EntityManager getEm() {
        if (em == null) {
            // Opened once; later calls return this same manager, including after transactions
            // commit or roll back.
            em = getEntityManagerFactory().createEntityManager();
        }
        return em;
    }

    /**
     * Each getter below follows the same pattern: build the DAO on the first call with getEm() and
     * this factory, then return the cached one.
     */
    public SpawnDAO getSpawnDAO() {
        if (this.spawnDAO == null) {
            spawnDAO = new SpawnDAO(getEm(), this);
        }
        return this.spawnDAO;
    }
    public BodyPartDAO getBodyPartDAO() {
        if (this.bodyPartDAO == null) {
            bodyPartDAO = new BodyPartDAO(getEm(), this);
        }
        return this.bodyPartDAO;
    }
    public CreatureDAO getCreatureDAO() {
        if (this.creatureDAO == null) {
            creatureDAO = new CreatureDAO(getEm(), this);
        }
        return this.creatureDAO;
    }

    public ExperienceDAO getExperienceDAO() {
        if (this.experienceDAO == null) {
            experienceDAO = new ExperienceDAO(getEm(), this);
        }
        return this.experienceDAO;
    }

    public QuestDAO getQuestDAO() {
        if (this.questDAO == null) {
            questDAO = new QuestDAO(getEm(), this);
        }
        return this.questDAO;
    }

    public QuestObjectiveDAO getQuestObjectiveDAO() {
        if (this.questObjectiveDAO == null) {
            questObjectiveDAO = new QuestObjectiveDAO(getEm(), this);
        }
        return this.questObjectiveDAO;
    }
    
    public SpeciesDAO getSpeciesDAO() {
        if (this.speciesDAO == null) {
            speciesDAO = new SpeciesDAO(getEm(), this);
        }
        return this.speciesDAO;
    }
    
    public StatSetDAO getStatSetDAO() {
        if (this.statSetDAO == null) {
            statSetDAO = new StatSetDAO(getEm(), this);
        }
        return this.statSetDAO;
    }
    public UserDAO getUserDAO() {
        if (this.userDAO == null) {
            userDAO = new UserDAO(getEm(), this);
        }
        return this.userDAO;
    }
    public HoldableInventoryDAO getHoldableInventoryDAO() {
        if (this.holdableInventoryDAO == null) {
            holdableInventoryDAO = new HoldableInventoryDAO(getEm(), this);
        }
        return this.holdableInventoryDAO;
    }
    public InventoryDAO getInventoryDAO() {
        if (this.inventoryDAO == null) {
            inventoryDAO = new InventoryDAO(getEm(), this);
        }
        return this.inventoryDAO;
    }
    public InventoryTypeDAO getInventoryTypeDAO() {
        if (this.inventoryTypeDAO == null) {
            inventoryTypeDAO = new InventoryTypeDAO(getEm(), this);
        }
        return this.inventoryTypeDAO;
    }
    public AdditionalSettingsDAO getAdditionalSettingsDAO() {
        if (this.additionalSettingsDAO == null) {
            additionalSettingsDAO = new AdditionalSettingsDAO(getEm(), this);
        }
        return this.additionalSettingsDAO;
    }

}
