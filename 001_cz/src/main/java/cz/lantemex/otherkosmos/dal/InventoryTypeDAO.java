/*
 * Looks up inventory type rows by name and counts a character's inventory rows of one type.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.CharacterModel;
import cz.lantemex.otherkosmos.dal.models.InventoryTypeModel;

import jakarta.persistence.EntityManager;

public class InventoryTypeDAO extends EntityDAO<InventoryTypeModel> {

    public InventoryTypeDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        super(em, dataSourceFactory);
    }

    @Override
    protected Class<InventoryTypeModel> getEntityClass() {
        return InventoryTypeModel.class;
    }

    /**
     * Counts InventoryModel rows, not type rows, for this character and type; the Long count is
     * converted to int through its text.
     */
    public int getSize(CharacterModel charModel, InventoryTypeModel type) {
        return Integer.parseInt(getEm()
                .createQuery("select COUNT(e) FROM InventoryModel e WHERE e.charModel = :char AND e.type = :type")
                .setParameter("char", charModel)
                .setParameter("type", type)
                .getSingleResult()
                .toString());
    }

    /**
     * Matches on the enum's name string, such as "MainInventory" for MAIN, and returns the first
     * match or null.
     */
    public InventoryTypeModel getType(InventoryType type) {
        return getEm()
                .createQuery("select e FROM InventoryTypeModel e where e.name = :type", InventoryTypeModel.class)
                .setParameter("type", type.getName())
                .getResultList().stream().findFirst().orElse(null);
    }

    /**
     * Each constant carries the exact name string that getType searches for.
     */
    public enum InventoryType {
        MAIN("MainInventory"),
        HOLD("HoldInventory");

        private String name;

        InventoryType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

}
