/*
 * Persists the name of an InventoryTypeDAO.InventoryType as its own entity, which inventory slot
 * rows can reference.
 */
package cz.lantemex.otherkosmos.dal.models;

import cz.lantemex.otherkosmos.dal.InventoryTypeDAO;

import jakarta.persistence.Entity;

@Entity
public class InventoryTypeModel extends BaseOrmEntity {
    private String name;
    public InventoryTypeModel() { }
    public InventoryTypeModel(InventoryTypeDAO.InventoryType type) {
        this.name = type.getName();
    }
}
