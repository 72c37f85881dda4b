/*
 * Reads a block's BLOCK_HARDNESS property lazily, defaulting to 0.0 when the property is absent.
 */
package cz.lantemex.otherkosmos.extensions.bows.block.wrapper;

import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.IBlock;

public class HardnessBlockWrapper extends BaseBlockWrapper {
  /**
   * Null until the first getHardness call; afterwards the cached value is returned and later
   * property changes are not re-read.
   */
  private Double hardness;

  public HardnessBlockWrapper(IBlock originalBlock) {
    super(originalBlock);
  }

  public double getHardness() {
    if (hardness == null) {
      hardness = getDoublePropertyOrDefault("BLOCK_HARDNESS", 0.0);
    }
    return hardness;
  }
}
