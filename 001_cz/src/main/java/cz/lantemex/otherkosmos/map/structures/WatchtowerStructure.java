/*
 * Builds a hollow 3x3 tower as a map from position keys to blocks, and checks whether a site can
 * hold it. generate fetches stone, brick and oak from the register and lays the inherited
 * foundation. It then adds three solid stone levels, six brick ring levels with one gap, and an
 * oak platform at baseY+10. Last, it rotates the whole map by a rotation chosen from baseX and
 * baseZ.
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

/**
 * WatchtowerStructure - A tall tower for surveillance
 * Size: 3x10x3 (width x height x depth)
 */
public class WatchtowerStructure extends Structure {
    
    public WatchtowerStructure() {
        this.width = 3;
        this.height = 10;
        this.depth = 3;
    }
    
    @Override
    public Map<String, IBlock> generate(int baseX, int baseY, int baseZ) {
        Map<String, IBlock> blocks = new HashMap<>();
        
        IBlock stoneBlock = BlockAndItemRegister.getInstance()
            .getBlockByClass(StoneBlock.class);
        IBlock brickBlock = BlockAndItemRegister.getInstance()
            .getBlockByClass(BrickBlock.class);
        IBlock woodBlock = BlockAndItemRegister.getInstance()
            .getBlockByClass(WoodOakBlock.class);
        
        // All three blocks are required, so if any lookup fails the caller gets an empty map
        // rather than a partial tower.
        if (stoneBlock == null || brickBlock == null || woodBlock == null) {
            System.err.println("WatchtowerStructure: Required blocks not available!");
            return blocks;
        }
        
        // Add foundation
        blocks.putAll(buildFoundation(baseX, baseY, baseZ, width, depth, stoneBlock));
        
        // Lower section (levels 1-3): Solid stone
        for (int y = 1; y <= 3; y++) {
            // x and z run from -1 to 1, so the tower is centred on baseX, baseZ, with 9 stone
            // blocks per level and 27 over levels 1 to 3.
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    blocks.put(generateKey(baseX+x, baseY+y, baseZ+z), stoneBlock);
                }
            }
        }
        
        // Upper section (levels 4-9): Hollow with brick walls
        for (int y = 4; y <= 9; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    // In a 3x3 square every cell except the centre lies on an edge, so each level
                    // gets 8 bricks and the centre (0, 0) is left out, forming the hollow shaft.
                    if (x == -1 || x == 1 || z == -1 || z == 1) {
                        // Keep space for entrance at level 4
                        if (y != 4 || x != 0 || z != 1) {
                            blocks.put(generateKey(baseX+x, baseY+y, baseZ+z), brickBlock);
                        }
                    }
                }
            }
        }
        
        // Top platform
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                blocks.put(generateKey(baseX+x, baseY+10, baseZ+z), woodBlock);
            }
        }
        
        // Apply rotation based on position
        Structure.Rotation rotation = getRotationForPosition(baseX, baseZ);
        // Rotation runs on the finished map, so every coordinate above is written in unrotated
        // space around baseX and baseZ.
        blocks = rotateBlocks(blocks, baseX, baseZ, rotation);
        
        return blocks;
    }
    
    @Override
    public boolean canGenerate(int baseX, int baseY, int baseZ) {
        IBlock centerBlock = GameFactory.getInstance().getWorld()
            .getBlockAtWorldPosition(new Position(baseX, baseY, baseZ)).getBlock();
        
        if (centerBlock == null || centerBlock.isHollow()) {
            return false;
        }
        
        // Check the column above, up to 2 levels past the structure height
        for (int y = 1; y <= this.height + 2; y++) {
            // With height 10 this checks baseY+1 through baseY+12, two past the platform at
            // baseY+10; only the centre column is tested, not the rest of the footprint.
            IBlock blockAbove = GameFactory.getInstance().getWorld()
                .getBlockAtWorldPosition(new Position(baseX, baseY+y, baseZ)).getBlock();
            if (blockAbove != null && !blockAbove.isHollow()) {
                return false;
            }
        }
        
        return true;
    }
}
