/*
 * Observer that receives the block the player collided with.
 */
package cz.lantemex.otherkosmos.physics;

import cz.lantemex.otherkosmos.block.IBlock;

public interface IPlayerBlockCollisionObserver
{
    void updateBlockCollision(IBlock block);
}
