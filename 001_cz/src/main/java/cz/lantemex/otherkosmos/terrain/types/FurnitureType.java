/*
 * Describes two-block furniture pieces, libraries and chests, as a density, a height and
 * block-class parts at grid offsets from an origin. getBlockPoses turns the parts into positioned
 * block instances through BlockAndItemRegister once and caches them, getMaxX and getMaxY give the
 * extent, getBlockByPos resolves one offset, and getHeightById maps a scheme block back to its
 * furniture height.
 */
package cz.lantemex.otherkosmos.terrain.types;

import com.badlogic.gdx.math.GridPoint3;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftBackBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftFrontBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftLeftBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftRightBlock;
import cz.lantemex.otherkosmos.block.types.ChestRightBackBlock;
import cz.lantemex.otherkosmos.block.types.ChestRightFrontBlock;
import cz.lantemex.otherkosmos.block.types.ChestRightLeftBlock;
import cz.lantemex.otherkosmos.block.types.ChestRightRightBlock;
import cz.lantemex.otherkosmos.block.types.LibraryBackBlock;
import cz.lantemex.otherkosmos.block.types.LibraryFrontBlock;
import cz.lantemex.otherkosmos.block.types.LibraryLeftBlock;
import cz.lantemex.otherkosmos.block.types.LibraryRightBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.BuildingPlace;
import cz.lantemex.otherkosmos.terrain.BlockPos;
import cz.lantemex.otherkosmos.terrain.BlockPosClass;

import java.util.Arrays;
import java.util.List;

public enum FurnitureType {

      /**
       * F and B variants put their second part one step along x, R and L variants one step along
       * z; both library parts share one class, while a chest pairs a Right and a Left class.
       */
      LIBRARY_F(40, 4, new BlockPosClass(0, 0, 0,LibraryFrontBlock.class),new BlockPosClass(1, 0, 0,LibraryFrontBlock.class)),
      LIBRARY_B(40, 4,new BlockPosClass(0, 0, 0,LibraryBackBlock.class),new BlockPosClass(1, 0, 0,LibraryBackBlock.class)),

      LIBRARY_R(40, 4,new BlockPosClass(0, 0, 0,LibraryRightBlock.class),new BlockPosClass(0, 0, 1,LibraryRightBlock.class)),
      LIBRARY_L(40, 4,new BlockPosClass(0, 0, 0,LibraryLeftBlock.class),new BlockPosClass(0, 0, 1,LibraryLeftBlock.class)),

      CHEST_F(20, 1,new BlockPosClass(0, 0, 0, ChestRightFrontBlock.class),new BlockPosClass(1, 0, 0, ChestLeftFrontBlock.class)),
      CHEST_B(20, 1,new BlockPosClass(0, 0, 0, ChestRightBackBlock.class),new BlockPosClass(1, 0, 0, ChestLeftBackBlock.class)),

      CHEST_R(20, 1,new BlockPosClass(0, 0, 0, ChestRightRightBlock.class),new BlockPosClass(0, 0, 1, ChestLeftRightBlock.class)),
      CHEST_L(20, 1,new BlockPosClass(0, 0, 0, ChestRightLeftBlock.class),new BlockPosClass(0, 0, 1, ChestLeftLeftBlock.class));

    private final int density;
    private final int height;
    private final BlockPosClass[] blockPoses;
    /**
     * Filled by getBlockPoses on its first call and kept for the life of the constant;
     * BlockAndItemRegister must already resolve every part class by then.
     */
    private List<BlockPos> blockPos;

    FurnitureType(int density, int height, BlockPosClass ...blockPoses) {
        this.density = density;
        this.height = height;
        this.blockPoses = blockPoses;
    }

    private BlockPosClass[] getBlockPosesClasses() {
        return blockPoses;
    }

    public List<BlockPos> getBlockPoses() {
        if (blockPos == null) {
            // Stream.toList returns an unmodifiable list, so callers cannot alter the cached
            // parts.
            blockPos = Arrays.stream(blockPoses)
                    .map(classPos -> new BlockPos(classPos.getPos(), BlockAndItemRegister.getInstance().getBlockByClass(classPos.getId())))
                    .toList();
        }
        return blockPos;
    }

    /**
     * Starts from 0, so parts at negative offsets never lower the result; the current constants
     * give 1 for F and B variants and 0 for R and L.
     */
    public int getMaxX() {
        int x2 = 0;
        for (BlockPosClass blockPos : getBlockPosesClasses()) {
            int x = blockPos.getPos().x;
            if (x > x2) {
                x2 = x;
            }
        }
        return x2;
    }

    /**
     * Every current part has y offset 0, so this returns 0 for each constant.
     */
    public int getMaxY() {
        int y2 = 0;
        for (BlockPosClass blockPos : getBlockPosesClasses()) {
            int y = blockPos.getPos().y;
            if (y > y2) {
                y2 = y;
            }
        }
        return y2;
    }

    /**
     * Compares the given point with each part offset and returns null where no part sits, e.g.
     * LIBRARY_R at (1, 0, 0); the block is looked up in the register on every call instead of
     * coming from the cached list.
     */
    public IBlock getBlockByPos(int x, int y, int z) {
        GridPoint3 point = new GridPoint3(x, y, z);
        for (BlockPosClass blockPos : blockPoses) {
            if (blockPos.getPos().equals(point)) {
                return BlockAndItemRegister.getInstance().getBlockByClass(blockPos.getId());
            }
        }
        return null;
    }

    /**
     * Scans constants in declaration order and their parts in order, returning the height of the
     * first furniture whose part class the scheme block's concreteBlock accepts via isType, e.g. a
     * ChestLeftFrontBlock gives CHEST_F's height 1; -1 means no furniture matched.
     */
    public static int getHeightById(BuildingPlace.SchemeBlock id) {
        for (FurnitureType furnitureType : FurnitureType.values()) {
                for (BlockPosClass blockPos : furnitureType.getBlockPosesClasses()) {
                    if (id.concreteBlock.isType(blockPos.getId())) {
                        return furnitureType.getHeight();
                    }
                }
        }
        return -1;
    }

    public int getHeight() {
        return height;
    }

    public int getDensity() {
        return density;
    }
}
