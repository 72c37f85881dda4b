/*
 * Inventory item base for ammunition, passing name, stack size, damage and texture to ItemType and
 * leaving AmmoItem's methods to subclasses.
 */
package cz.lantemex.otherkosmos.extensions.bows.item;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public abstract class BaseAmmoItem extends ItemType implements AmmoItem {
  protected BaseAmmoItem(String name, int maxStackSize, int maxDamage, RegionDescriptor texture) {
    super(name, maxStackSize, maxDamage, texture);
  }
}
