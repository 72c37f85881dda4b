/*
 * Contract for items a block can dispense, given the world plus that block's provider and
 * position.
 */
package cz.lantemex.otherkosmos.extensions.bows.item;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public interface Dispensable {
  void dispense(IWorld world, BlockProvider blockProvider, Position blockPosition);
}
