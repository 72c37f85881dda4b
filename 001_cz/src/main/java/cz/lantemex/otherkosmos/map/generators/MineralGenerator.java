/*
 * Contract for one mineral type: generate for a chunk, report its chunk reach.
 */
package cz.lantemex.otherkosmos.map.generators;

public interface MineralGenerator {

  void generate(int chunkX, int chunkZ);

  int getOffset();
}
