/*
 * A marker interface that extends IdentifiableElement and declares no members.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import cz.lantemex.otherkosmos.block.IdentifiableElement;

public interface ItemOld extends IdentifiableElement {

}
