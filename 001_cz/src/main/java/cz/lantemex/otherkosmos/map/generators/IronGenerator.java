/*
 * Places iron ore deposits during terrain generation. generate seeds a Random with the iron noise
 * of the chunk grid position and, on a roll of at most 0.01, builds one deposit. The deposit code
 * finds the surface at the chunk centre, picks a vertical band below it, and scatters parts within
 * ±16 blocks. Each layer of a part grows from overlapping discs kept inside the 3x3 chunk grid
 * around the source chunk. The shared key set ironMap collects the cells, and the last step writes
 * them into the terrain.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.MathUtils;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.CoalBlock;
import cz.lantemex.otherkosmos.block.types.FrozenWaterBlock;
import cz.lantemex.otherkosmos.block.types.IronBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel5;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.HashSet;
import java.util.Random;

public class IronGenerator implements MineralGenerator {

   private final int minCircleRadius = 1;
   private final int maxCircleRadius = 2;
   private final int minCirclesCount = 3;
   private final int maxCirclesCount = 5;
   private final int minDepositAreaHeight = 10;
   private final int maxDepositAreaHeight = 15;
   private final int minDepositPartHeight = 1;
   private final int maxDepositPartHeight = 2;
   private final int minPartsCount = 5;
   private final int maxPartsCount = 10;
   private final double chunkSpawnProbability = 0.01;
   private final int offset = 1;

   /**
    * Keys of every cell chosen for the current deposit; replaced at the start of each deposit, so
    * generateCircle can skip cells taken by earlier layers.
    */
   private HashSet<String> ironMap;

   private void generateIronDeposit(int x, int z) {
      ironMap = new HashSet<>();
      //finds chunk for given coordinates
      Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(x, z);

      //finds close chunks for given coordinates
      HashSet<Long> chunkPositions = new HashSet<>();
      // Hashes of the 3x3 chunk grid (offset 1) around the source chunk; generateCircle drops any
      // disc that reaches outside it.
      for (int i = -offset; i <= offset; i++) {
         for (int j = -offset; j <= offset; j++) {
            chunkPositions.add(Utils.hashOfPosition(i + x, j + z));
         }
      }

      int centerX = (int) (chunk.getWorldPosition().x + Chunk.WIDTH / 2f);
      int centerZ = (int) (chunk.getWorldPosition().z + Chunk.WIDTH / 2f);
      int terrainHeight = 0;
      //finds height of terrain at chunk center
      for (int y = 255; y > 0; y--) {
         IBlock blockId = chunk.getLocalBlockClass(centerX, y, centerZ);
         if (blockId.isHollow() || blockId.getOrigBlock().getClass() == FrozenWaterBlock.class || blockId.getOrigBlock().getClass() == WaterFluidBlockLevel5.class) {
            continue;
         }
         terrainHeight = y;
         break;
      }
      //gets noise for iron
      int noise = (int) GameFactory.getInstance().getNoiseManager().getIronNoise(centerX, centerZ);
      Random r = new Random(noise);
      //generates if iron deposit area width and its Y position
      int  depositAreaWidth      = r.nextInt(maxDepositAreaHeight - minDepositAreaHeight + 1) + minDepositAreaHeight;
      int  depositSpawnAreaWidth = depositAreaWidth - 1;
      // The band must fit under the surface; e.g. width 12 with terrainHeight 8 returns with
      // nothing placed.
      if (terrainHeight < depositAreaWidth) {
         return;
      }
      // Top of the band falls in [depositAreaWidth, terrainHeight]; e.g. width 12 and surface 64
      // give a Y from 12 to 64.
      int depositAreaY = r.nextInt(terrainHeight - depositAreaWidth + 1) + depositAreaWidth;
      //generates iron deposit parts count
      int partsCount = r.nextInt(maxPartsCount - minPartsCount + 1) + minPartsCount;

      for (int i = 0; i < partsCount; i++) {
         //generates iron block position and base
         int partX      = centerX + r.nextInt(32) - 16;
         int partZ      = centerZ + r.nextInt(32) - 16;
         // Part tops fall in [depositAreaY - depositSpawnAreaWidth, depositAreaY]; e.g.
         // depositAreaY 40 and width 12 give 29 to 40.
         int partY      = r.nextInt((depositAreaY) - (depositAreaY - depositSpawnAreaWidth) + 1) + (depositAreaY - depositSpawnAreaWidth);
         int partHeight = r.nextInt(maxDepositPartHeight - minDepositPartHeight + 1) + minDepositPartHeight;

         for (int j = 0; j < partHeight; j++) {
            HashSet<String> ironHeightMap = new HashSet<>();
            ironHeightMap.add(Utils.createKeyXYZ(partX, partY - j, partZ));

            int circlesCount = r.nextInt(maxCirclesCount - minCirclesCount + 1) + minCirclesCount;

            for (int k = 0; k < circlesCount; k++) {
               //expanding iron circles
               int     randomPosition  = r.nextInt(ironHeightMap.size());
               int     currentIndex    = 0;
               Position position       = null;
               for (String s : ironHeightMap) {
                  if (randomPosition == currentIndex) {
                     position = Utils.keyToPosition(s);
                     break;
                  }
                  currentIndex++;
               }
               int     radius  = r.nextInt(maxCircleRadius - minCircleRadius + 1) + minCircleRadius;
               boolean success = generateCircle(position.getIntX(), position.getIntY(), position.getIntZ(), radius, ironHeightMap, chunkPositions);
               // A disc that reached outside the allowed chunks added nothing, so k is stepped
               // back to still get circlesCount discs.
               if (!success) { //out of range
                  k--;
               }
            }
            // Merged only once the layer is complete, so generateCircle's skip check sees earlier
            // layers and parts but not the layer still growing.
            ironMap.addAll(ironHeightMap);
         }
      }

      setIronDepositToTerrain();
   }

   /**
    * Grows a flat disc at height y by testing the square from -radius to radius - 1 on each axis
    * and keeping cells within Euclidean distance radius. For example, radius 1 tests four cells
    * and keeps the three at distance 0 or 1. Cells already in ironMap are skipped, and one cell in
    * a chunk outside chunkPositions discards the whole disc and returns false.
    */
   private boolean generateCircle(int x, int y, int z, int radius, HashSet<String> ironHeightMap, HashSet<Long> chunkPositions) {
      HashSet<String> circleMap = new HashSet<>();
      //generates each part of circle - square
      for (int i = -radius; i < radius; i++) {
         for (int j = -radius; j < radius; j++) {
            int posX = i + x;
            int posZ = j + z;
            if (ironMap.contains(Utils.createKeyXYZ(posX, y, posZ))) {
               continue;
            }

            // Floor division sends negative coordinates to the chunk below, so -1 belongs to chunk
            // -1 rather than 0.
            if (!chunkPositions.contains(Utils.hashOfPosition((int) Math.floor(posX / (float) Chunk.WIDTH), (int) Math.floor(posZ / (float) Chunk.WIDTH)))) {
               return false;
            }
            //if in radius length then add to map
            double distance = Math.sqrt(Math.pow(i, 2) + Math.pow(j, 2));
            if (distance <= radius) {
               circleMap.add(Utils.createKeyXYZ(posX, y, posZ));
            }
         }
      }
      //union of two sets
      ironHeightMap.addAll(circleMap);
      return true;
   }

   /**
    * Looks up each cell's chunk by floor division and leaves hollow, frozen water, level-5 water
    * and coal blocks unchanged, so coal written earlier by CoalGenerator survives.
    */
   private void setIronDepositToTerrain() {
      //converts map of iron parts of deposit to terrain data
      for (String key : ironMap) {
         Position position = Utils.keyToPosition(key);
         Chunk ch = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(MathUtils.floor(position.getX() / Chunk.WIDTH), MathUtils.floor(position.getZ() / Chunk.WIDTH));
         IBlock blockId = ch.getLocalBlockClass(position);
         if (blockId.isHollow() || blockId.getOrigBlock().getClass() == FrozenWaterBlock.class || blockId.getOrigBlock().getClass() == WaterFluidBlockLevel5.class
                 || blockId.getOrigBlock().getClass() == CoalBlock.class) {
            continue;
         }
         //sets iron block to terrain data
         ch.setBlock(position.getIntX(), position.getIntY(), position.getIntZ(), BlockAndItemRegister.getInstance().getBlockByClass(IronBlock.class));
      }
   }

   @Override
   public void generate(int chunkX, int chunkZ) {
      // The roll for a chunk repeats whenever its noise value does; a value at or below 0.01
      // builds a deposit.
      int noise = (int) GameFactory.getInstance().getNoiseManager().getIronNoise(chunkX, chunkZ);
      Random r = new Random(noise);
      double value = r.nextDouble(); //get probability
      if (value <= chunkSpawnProbability) { //deposit will be created
         generateIronDeposit(chunkX, chunkZ);
      }
   }

   /**
    * One-chunk reach, the same offset that bounds chunkPositions.
    */
   @Override
   public int getOffset() {
      return offset;
   }
}
