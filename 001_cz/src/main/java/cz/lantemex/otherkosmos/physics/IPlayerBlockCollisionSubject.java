/*
 * Subject side of the player-block collision observer pattern: it registers, unregisters and
 * notifies an observer with the block hit.
 */
package cz.lantemex.otherkosmos.physics;

import cz.lantemex.otherkosmos.block.IBlock;

public interface IPlayerBlockCollisionSubject
{
    void registerBlockCollisionObserver(IPlayerBlockCollisionObserver observer);
    void unregisterBlockCollisionObserver();
    void notifyBlockCollisionObserver(IBlock block);
}
