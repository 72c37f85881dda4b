/*
 * Finds the highest block in each vertical column of a 16 by 64 by 16 chunk that does not belong
 * to the pass-through set. getMapIterationMethod scans whole layers from the top.
 * getMapRayCastMethod walks each column down and stops at the first hit. castRays records every
 * cell a downward ray crosses, sampling columns at a chosen stride. All three use isBanned to
 * decide whether a block lets the scan continue.
 */
package cz.lantemex.otherkosmos.map.light;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.CSDarkBlueBlock;
import cz.lantemex.otherkosmos.block.types.CSOrangeBlock;
import cz.lantemex.otherkosmos.block.types.DeadBushBlock;
import cz.lantemex.otherkosmos.block.types.FlowerRedBlock;
import cz.lantemex.otherkosmos.block.types.FlowerYellowBlock;
import cz.lantemex.otherkosmos.block.types.LeavesCherryFruitBlock;
import cz.lantemex.otherkosmos.block.types.MelonGrownBlock;
import cz.lantemex.otherkosmos.block.types.MelonRottenBlock;
import cz.lantemex.otherkosmos.block.types.PotatoGrowingBlock;
import cz.lantemex.otherkosmos.block.types.PotatoRottenBlock;
import cz.lantemex.otherkosmos.block.types.StrawBlock;
import cz.lantemex.otherkosmos.block.types.WheatGrownBlock;
import cz.lantemex.otherkosmos.block.types.WheatRottenBlock;
import cz.lantemex.otherkosmos.block.types.WoodCherryBlock;
import cz.lantemex.otherkosmos.block.types.WoodOakBlock;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodOakBlockCut;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.math3.util.Pair;

public class ChunkLightManager {
    public static final int WIDTH = 16;
    public static final int HEIGHT = 64;

    /**
     * Block classes that a scan passes through. The lookup uses the block's exact runtime class,
     * so a subclass of a listed class stops the scan.
     */
    private Set<Class<? extends IBlock>> bannedIds = new HashSet<>(Arrays.asList(
            AirBlock.class,
            StrawBlock.class,
            CSOrangeBlock.class,
            CSDarkBlueBlock.class,
            FlowerRedBlock.class,
            FlowerYellowBlock.class,
            WoodOakBlock.class,
            WoodOakBlockCut.class,
            WheatGrownBlock.class,
            PotatoGrowingBlock.class,
            MelonGrownBlock.class,
            WheatRottenBlock.class,
            PotatoRottenBlock.class,
            MelonRottenBlock.class,
            LeavesCherryFruitBlock.class,
            WoodCherryBlock.class,
            DeadBushBlock.class
    ));

    private Set<Integer> rayCastBannedIds = new HashSet<>(Arrays.asList(
            0,
            189,
            8,
            18,
            17

    ));


    /**
     * Layers run from y 63 down, and each layer covers every (x, z). The first stopping block met
     * in a column is therefore its highest, so each column adds at most one entry, and a column
     * holding only pass-through or null blocks adds none.
     */
    public HashMap<Position,IBlock> getMapIterationMethod(Chunk chunk){
        HashMap<Position,IBlock> map = new HashMap<>();
        // Columns already resolved. Each column is stored at most once, so at most 256 slots are
        // filled and the counter stays inside the array.
        Pair<Integer, Integer> found[] = new Pair[WIDTH * WIDTH];
        int foundCounter = 0;
        for (int y = (HEIGHT - 1); y != -1; y--){
            for (int x = 0; x < WIDTH; x++){
                for (int z = 0; z < WIDTH; z++){
                    IBlock block = chunk.getBlock(x,y,z);
                    if (!isBanned(chunk.getBlock(x,y,z)) && !pairArraySearch(found, new Pair(x,z))){
                        found[foundCounter] = new Pair(x,z);
                        map.put(new Position(x,y,z), block);
                        foundCounter++;
                    }
                }
            }
        }
        return map;
    }

    /**
     * Builds the same column-top map, but finishes one column at a time and leaves it at its first
     * stop, skipping the blocks beneath.
     */
    public HashMap<Position, IBlock> getMapRayCastMethod(Chunk chunk){
        HashMap<Position,IBlock> map = new HashMap<>();
        int step = 1;
        int y = (HEIGHT -1);
        int x = 0;
        int z = 0;
        boolean finishedFlag = false;
        while (!finishedFlag){
            if (y >= 0)
            {
                if (isBanned(chunk.getBlock(x,y,z)))
                {
                    y--;
                }
                else
                {
                    IBlock currentBlock = chunk.getBlock(x,y,z);
                    map.put(new Position(x,y,z), currentBlock);
                    // Any negative y sends the next pass into the reset branch, which moves on to
                    // the next column.
                    y = -3;
                    continue;
                }
            }
            else
            {
                //Reset position
                y = (HEIGHT -1);
                // x runs 0 to 15 for each z. After column (15, 15), z reaches 16 and the loop
                // ends, so each of the 256 columns is visited once.
                x+= step;
                if (x == WIDTH){
                    x =0;
                    if (++z == WIDTH){
                        finishedFlag = true;
                    }
                }
            }
        }
        return map;
    }


    public boolean pairArraySearch(Pair<Integer,Integer> array[], Pair<Integer, Integer> item){
        for (int i = 0; i < array.length; i++){
            if (array[i] == null){
                continue;
            }
            if (array[i].getFirst() == item.getFirst() && array[i].getSecond() == item.getSecond()){
                return true;
            }
        }
        return false;
    }

    public boolean isBanned(IBlock block) {
        // A null block is treated as pass-through, so a missing block never stops a scan.
        if (block == null || bannedIds.contains(block.getClass())) {
            return true;
        }
        return false;
    }

    //Returns every position visited by the downward rays cast through the chunk
    public List<Position> castRays(Chunk chunk, int step){
        List<Position> rayMap = new ArrayList<>();
        int y = (HEIGHT -1);
        int x = 0;
        int z = 0;
        boolean finishedFlag = false;
        while (!finishedFlag){
            if (y >= 0)
            {
                // A ray walks down through the block classes that light passes through.
                if (isBanned(chunk.getBlock(x,y,z)))
                {
                    rayMap.add(new Position(x,y,z));
                    y--;
                }
                else
                {
                    rayMap.add(new Position(x,y,z));
                    //Set y to -100 to trigger next branch and save perf!
                    y = -100;
                    continue;
                }
            }
            else
            {
                //Reset position
                y = (HEIGHT -1);
                x+= step;
                if (x >= WIDTH){
                    x =0;
                    z+= step;
                    if (z >= WIDTH){
                        finishedFlag = true;
                    }
                }
            }
        }
        return rayMap;
    }


}
