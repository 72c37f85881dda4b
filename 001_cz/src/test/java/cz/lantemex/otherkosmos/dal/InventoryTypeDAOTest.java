/*
 * Checks that an inventory type saved through the DAO from DataSourceFactory is found again by its
 * enum value, and that it is null before the save.
 */
package cz.lantemex.otherkosmos.dal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cz.lantemex.otherkosmos.dal.InventoryTypeDAO.InventoryType;
import cz.lantemex.otherkosmos.dal.models.InventoryTypeModel;

import org.junit.jupiter.api.Test;

class InventoryTypeDAOTest {

    @Test
    void createdTypeIsFoundAgain() {
        InventoryTypeDAO types = DataSourceFactory.getInstance().getInventoryTypeDAO();
        assertNull(types.getType(InventoryType.HOLD));
        types.save(new InventoryTypeModel(InventoryType.HOLD));
        // Compares against the first entry of getAll, so the test expects HOLD to be the only
        // stored type at this point.
        assertEquals(types.getAll().get(0).getId(), types.getType(InventoryType.HOLD).getId());
    }
}
