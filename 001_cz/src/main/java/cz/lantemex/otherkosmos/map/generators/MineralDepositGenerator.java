/*
 * Runs each mineral generator for a chunk in list order, coal before iron, then stamps this
 * generator's ID on the chunk as lastGeneratorID. The reported offset is the largest reach among
 * the mineral generators.
 */
package cz.lantemex.otherkosmos.map.generators;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.map.Chunk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//A generator of various types of minerals.
public class MineralDepositGenerator implements Generator {

   private List<MineralGenerator> mineralGenerators = new ArrayList<>();
   private int offset;
   /**
    * Stays 0 until setGeneratorID is called, and generate stamps whatever it holds.
    */
   private int generatorID;

   public MineralDepositGenerator() {
      mineralGenerators.add(new CoalGenerator());
      mineralGenerators.add(new IronGenerator());
      offset = Collections.max(mineralGenerators, Comparator.comparing(g -> g.getOffset())).getOffset();
   }

   @Override
   public void generate(int chunkX, int chunkZ) {
      for (MineralGenerator mg : mineralGenerators) {
         mg.generate(chunkX, chunkZ); // Generates different types of minerals
      }
      Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(chunkX, chunkZ);
      chunk.lastGeneratorID = generatorID;
   }

   @Override
   public int getGeneratorID() {
      return generatorID;
   }

   @Override
   public int getGeneratorOffset() {
      return offset;
   }

   @Override
   public void setGeneratorID(int id) {
      generatorID = id;
   }
}
