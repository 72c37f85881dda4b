/*
 * Builds a small open stone shelter centred on the base point: a foundation down to solid ground,
 * a 3×3 stone floor, four corner pillars and a wooden roof. The blocks are returned as a map keyed
 * by "x_y_z", which generate then turns by the rotation that Structure derives from the base X and
 * Z.
 */
package cz.lantemex.otherkosmos.map.structures;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.block.types.WoodOakBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;

import java.util.HashMap;
import java.util.Map;

public class SimpleStructure extends Structure {
    public SimpleStructure() {
        this.width = 3;
        this.height = 5;
        this.depth = 3;
    }

    @Override
    public Map<String, IBlock> generate(int baseX, int baseY, int baseZ) {
        Map<String, IBlock> blocks = new HashMap<>();

        IBlock stoneBlock = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
        IBlock woodBlock = BlockAndItemRegister.getInstance().getBlockByClass(WoodOakBlock.class);
        
        // If either block type is missing from the register, an empty map is returned, so nothing
        // partial gets placed.
        if (stoneBlock == null || woodBlock == null) {
            System.err.println("SimpleStructure: Required blocks not available!");
            return blocks;
        }

        blocks.putAll(buildFoundation(baseX, baseY, baseZ, width, depth, stoneBlock));

        // The offsets x - 1 and z - 1 span -1..1, the same columns buildFoundation covers because
        // 3 / 2 = 1. The floor sits at baseY + 1, just above the highest possible foundation cell
        // at baseY.
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < depth; z++) {
                blocks.put(generateKey(baseX + x - 1, baseY + 1, baseZ + z - 1), stoneBlock);
            }
        }

        // Corner pillars only
        for (int y = 2; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int z = 0; z < depth; z++) {
                    if ((x == 0 || x == width - 1) && (z == 0 || z == depth - 1)) {
                        blocks.put(generateKey(baseX + x - 1, baseY + y, baseZ + z - 1), stoneBlock);
                    }
                }
            }
        }

        // The roof is at baseY + height, one above the last pillar layer at baseY + 4, so roof and
        // pillar keys never coincide.
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < depth; z++) {
                blocks.put(generateKey(baseX + x - 1, baseY + height, baseZ + z - 1), woodBlock);
            }
        }

        Rotation rotation = getRotationForPosition(baseX, baseZ);
        blocks = rotateBlocks(blocks, baseX, baseZ, rotation);

        return blocks;
    }

    @Override
    public boolean canGenerate(int baseX, int baseY, int baseZ) {
        IBlock centerBlock = GameFactory.getInstance().getWorld()
                .getBlockAtWorldPosition(new Position(baseX, baseY, baseZ)).getBlock();
        
        // Only the centre column is sampled: the base must be a present, non-hollow block, and
        // baseY + 1 through baseY + 5 must be absent or hollow.
        if (centerBlock == null || centerBlock.isHollow()) {
            return false;
        }

        for (int y = 1; y <= height; y++) {
            IBlock blockAbove = GameFactory.getInstance().getWorld()
                    .getBlockAtWorldPosition(new Position(baseX, baseY + y, baseZ)).getBlock();
            
            if (blockAbove != null && !blockAbove.isHollow()) {
                return false;
            }
        }

        System.out.println("SimpleStructure: canGenerate check PASSED!");
        return true;
    }
}
