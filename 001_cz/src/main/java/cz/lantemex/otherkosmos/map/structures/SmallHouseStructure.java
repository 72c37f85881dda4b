/*
 * Builds a 5×5 house centred on the base point: a foundation, a stone floor, two rows of brick
 * wall with a one-block opening, and a wooden roof, keyed by "x_y_z". generate stacks these layers
 * and then applies the rotation derived from the position. canGenerate samples the ground at the
 * centre and at the four corners, and the air column above the centre.
 */
package cz.lantemex.otherkosmos.map.structures;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.BrickBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.block.types.WoodOakBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;

import java.util.HashMap;
import java.util.Map;

public class SmallHouseStructure extends Structure {
    public SmallHouseStructure() {
        this.width = 5;
        this.height = 4;
        this.depth = 5;
    }

    @Override
    public Map<String, IBlock> generate(int baseX, int baseY, int baseZ) {
        Map<String, IBlock> blocks = new HashMap<>();

        IBlock stoneBlock = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
        IBlock woodBlock = BlockAndItemRegister.getInstance().getBlockByClass(WoodOakBlock.class);
        IBlock brickBlock = BlockAndItemRegister.getInstance().getBlockByClass(BrickBlock.class);
        
        // If any of the three block types is missing, an empty map is returned instead of a partly
        // built house.
        if (stoneBlock == null || woodBlock == null || brickBlock == null) {
            System.err.println("SmallHouseStructure: Required blocks not available!");
            return blocks;
        }

        // For the odd sizes 5 and 5 both values are 2, so the loops over -2..2 cover exactly width
        // × depth columns, which matches buildFoundation's footprint.
        int halfW = width / 2;
        int halfD = depth / 2;

        Map<String, IBlock> foundation = buildFoundation(baseX, baseY, baseZ, width, depth, stoneBlock);
        blocks.putAll(foundation);

        for (int x = -halfW; x <= halfW; x++) {
            for (int z = -halfD; z <= halfD; z++) {
                blocks.put(generateKey(baseX + x, baseY + 1, baseZ + z), stoneBlock);
            }
        }

        for (int y = 2; y < height; y++) {
            for (int x = -halfW; x <= halfW; x++) {
                for (int z = -halfD; z <= halfD; z++) {
                    // Only perimeter cells receive brick, so the interior of wall rows y = 2 and 3
                    // stays empty.
                    if (x == -halfW || x == halfW || z == -halfD || z == halfD) {
                        // Leaves the cell at x = 0 on the +Z edge open at y = 2 only, which makes
                        // a one-high doorway. The rotation applied later can turn this opening to
                        // any side.
                        if (!(z == halfD && x == 0 && y == 2)) {
                            blocks.put(generateKey(baseX + x, baseY + y, baseZ + z), brickBlock);
                        }
                    }
                }
            }
        }

        for (int x = -halfW; x <= halfW; x++) {
            for (int z = -halfD; z <= halfD; z++) {
                // The roof lies at baseY + 4, directly on top of the highest wall row at baseY +
                // 3.
                blocks.put(generateKey(baseX + x, baseY + height, baseZ + z), woodBlock);
            }
        }

        Rotation rotation = getRotationForPosition(baseX, baseZ);
        blocks = rotateBlocks(blocks, baseX, baseZ, rotation);

        return blocks;
    }

    @Override
    public boolean canGenerate(int baseX, int baseY, int baseZ) {
        int halfW = width / 2;
        int halfD = depth / 2;

        IBlock centerBlock = GameFactory.getInstance().getWorld()
                .getBlockAtWorldPosition(new Position(baseX, baseY, baseZ)).getBlock();
        
        if (centerBlock == null || centerBlock.isHollow()) {
            return false;
        }

        // One of the four ground corners may be missing or hollow, but two or more reject the
        // site.
        int hollowCount = 0;
        int[][] corners = {{-halfW, -halfD}, {-halfW, halfD}, {halfW, -halfD}, {halfW, halfD}};

        for (int[] corner : corners) {
            IBlock block = GameFactory.getInstance().getWorld()
                    .getBlockAtWorldPosition(new Position(baseX + corner[0], baseY, baseZ + corner[1])).getBlock();
            if (block == null || block.isHollow()) {
                hollowCount++;
            }
        }

        if (hollowCount > 1) {
            return false;
        }

        // Checks baseY + 1 through baseY + 5 at the centre, one cell above the roof, and rejects
        // the site if any of them is solid.
        for (int y = 1; y <= height + 1; y++) {
            IBlock blockAbove = GameFactory.getInstance().getWorld()
                    .getBlockAtWorldPosition(new Position(baseX, baseY + y, baseZ)).getBlock();
            
            if (blockAbove != null && !blockAbove.isHollow()) {
                return false;
            }
        }

        System.out.println("SmallHouseStructure: canGenerate check PASSED!");
        return true;
    }
}
