/*
 * Builds a small ruin from stone and brick. The ruin has a foundation from the inherited
 * buildFoundation, a full stone floor one level up, and a brick ring wall on higher layers that
 * loses more blocks the higher it goes. The random generator is seeded from the base location, and
 * the finished block map is rotated as a whole. canGenerate checks for solid ground with open
 * space above before generation is attempted.
 */
package cz.lantemex.otherkosmos.map.structures;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.BrickBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RuinStructure extends Structure {

    private final float degradation;

    public RuinStructure() {
        this(0.45f);
    }

    public RuinStructure(float degradation) {
        this.width = 5;
        this.height = 3;
        this.depth = 5;
        // Clamped so the per-layer loss stays between 0 and 1.
        this.degradation = Math.max(0f, Math.min(1f, degradation));
    }

    @Override
    public Map<String, IBlock> generate(int baseX, int baseY, int baseZ) {
        Map<String, IBlock> blocks = new HashMap<>();

        IBlock stoneBlock = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
        IBlock brickBlock = BlockAndItemRegister.getInstance().getBlockByClass(BrickBlock.class);

        if (stoneBlock == null || brickBlock == null) {
            System.err.println("RuinStructure: Required blocks not available!");
            // Returns an empty map when either block type is not registered.
            return blocks;
        }

        // Seeded only from baseX and baseZ, so the same location always yields the same broken
        // walls.
        Random rng = new Random(baseX * 73856093L ^ baseZ * 19349663L);

        int halfW = width / 2;
        int halfD = depth / 2;

        blocks.putAll(buildFoundation(baseX, baseY, baseZ, width, depth, stoneBlock));

        // Full stone floor one above the foundation. halfW and halfD are both 2, so x and z run
        // from -2 to 2.
        for (int x = -halfW; x <= halfW; x++) {
            for (int z = -halfD; z <= halfD; z++) {
                blocks.put(generateKey(baseX + x, baseY + 1, baseZ + z), stoneBlock);
            }
        }

        for (int y = 2; y <= height; y++) {
            for (int x = -halfW; x <= halfW; x++) {
                for (int z = -halfD; z <= halfD; z++) {
                    if ((x == -halfW || x == halfW || z == -halfD || z == halfD)) {
                        // Loss grows with height. With the default 0.45 and height 3, y 2 drops
                        // about 15% of wall blocks and y 3 about 30%.
                        float layerDegradation = degradation * (y - 1) / height;

                        if (rng.nextFloat() > layerDegradation) {
                            blocks.put(generateKey(baseX + x, baseY + y, baseZ + z), brickBlock);
                        }
                    }
                }
            }
        }

        Rotation rotation = getRotationForPosition(baseX, baseZ);
        // The rotation is picked from baseX and baseZ and applied to the whole map after all
        // layers are built.
        blocks = rotateBlocks(blocks, baseX, baseZ, rotation);
        return blocks;
    }

    @Override
    public boolean canGenerate(int baseX, int baseY, int baseZ) {
        IBlock centerBlock = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(baseX, baseY, baseZ)).getBlock();
        if (centerBlock == null || centerBlock.isHollow()) {
            return false;
        }
        for (int y = 1; y <= height + 1; y++) {
            IBlock blockAbove = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(baseX, baseY + y, baseZ)).getBlock();
            if (blockAbove != null && !blockAbove.isHollow()) {
                return false;
            }
        }
        return true;
    }

    public float getDegradation() {
        return degradation;
    }
}
