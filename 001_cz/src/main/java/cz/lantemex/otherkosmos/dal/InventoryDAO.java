/*
 * Queries and changes a character's InventoryModel rows, splitting its slots by SlotID into a
 * holdable part and a main part.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.CharacterModel;
import cz.lantemex.otherkosmos.dal.models.InventoryModel;

import jakarta.persistence.EntityManager;

import java.util.List;

public class InventoryDAO extends EntityDAO<InventoryModel> {

    public InventoryDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        super(em, dataSourceFactory);
    }

    @Override
    protected Class<InventoryModel> getEntityClass() {
        return InventoryModel.class;
    }

    /**
     * Uses getSingleResult, so it throws if the character has no inventory row or more than one.
     */
    public InventoryModel get(CharacterModel charModel) {
        return getEm()
                .createQuery("select e FROM InventoryModel e WHERE e.charModel = :char", InventoryModel.class)
                .setParameter("char", charModel)
                .getSingleResult();
    }

    /**
     * The untyped COUNT query returns an Object holding a Long, turned into an int through its
     * text. A row with SlotID 8 is counted here, one with SlotID 9 by getInventorySize.
     */
    public int getHoldableInventorySize(CharacterModel charModel) {
        return Integer.parseInt(getEm()
                .createQuery("select COUNT(e) FROM InventoryModel e WHERE e.charModel = :char AND e.SlotID < 9")
                .setParameter("char", charModel)
                .getSingleResult()
                .toString());
    }

    public int getInventorySize(CharacterModel charModel) {
        return Integer.parseInt(getEm()
                .createQuery("select COUNT(e) FROM InventoryModel e WHERE e.charModel = :char AND e.SlotID > 8")
                .setParameter("char", charModel)
                .getSingleResult()
                .toString());
    }

    /**
     * Removes every given row in one transaction; if any remove fails, inTransaction rolls all of
     * them back.
     */
    public void delete(List<InventoryModel> inventory) {
        inTransaction(() -> {
            for (int i = 0; i < inventory.size(); i++) {
                getEm().remove(inventory.get(i));
            }
        });
    }

    /**
     * Merges the changed row in a transaction of its own.
     */
    public void update(InventoryModel invModel) {
        inTransaction(() -> getEm().merge(invModel));
    }
}
