/*
 * Declares one method through which an implementer names the IdentifiableElement subclass it
 * supports.
 */
package cz.lantemex.otherkosmos.items;

import cz.lantemex.otherkosmos.block.IdentifiableElement;

public interface ActorForIdentifableElement {

    Class<? extends IdentifiableElement> getSupportedIdentifableElement();

}
