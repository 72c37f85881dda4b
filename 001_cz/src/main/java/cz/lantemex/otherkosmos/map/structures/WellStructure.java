/*
 * Builds a small stone well with water in the centre and an oak rim on top, returned as a map from
 * position keys to blocks, and checks whether a site can hold it. generate needs stone and oak but
 * treats water as optional, lays the inherited foundation, then adds three layers above baseY
 * centred on baseX, baseZ. Unlike the watchtower, no rotation is applied, so the keys come back
 * exactly as placed.
 */
package cz.lantemex.otherkosmos.map.structures;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.block.types.WoodOakBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel5;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;

import java.util.HashMap;
import java.util.Map;

/**
 * WellStructure - A small stone well structure
 * Size: 3x3x3 (width x height x depth)
 * Contains a water block in the center
 */
public class WellStructure extends Structure {
    
    public WellStructure() {
        this.width = 3;
        this.height = 3;
        this.depth = 3;
    }
    
    @Override
    public Map<String, IBlock> generate(int baseX, int baseY, int baseZ) {
        Map<String, IBlock> blocks = new HashMap<>();
        
        IBlock stoneBlock = BlockAndItemRegister.getInstance()
            .getBlockByClass(StoneBlock.class);
        IBlock woodBlock = BlockAndItemRegister.getInstance()
            .getBlockByClass(WoodOakBlock.class);
        IBlock waterBlock = BlockAndItemRegister.getInstance()
            .getBlockByClass(WaterFluidBlockLevel5.class);
        
        // Water is left out of this check, so a missing water block still gives a well, only with
        // an empty centre cell.
        if (stoneBlock == null || woodBlock == null) {
            System.err.println("WellStructure: Required blocks not available!");
            return blocks;
        }
        
        // Add foundation
        blocks.putAll(buildFoundation(baseX, baseY, baseZ, width, depth, stoneBlock));
        
        // Well ring structure (hollow center)
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // Layer baseY+1 is a full 3x3: the centre gets water and the other 8 cells get
                // stone; for example, baseX 5 and baseZ 7 put the water at (5, baseY+1, 7).
                if (x == 0 && z == 0) {
                    // Center is water
                    if (waterBlock != null) {
                        blocks.put(generateKey(baseX, baseY+1, baseZ), waterBlock);
                    }
                } else {
                    // Outer ring is stone
                    blocks.put(generateKey(baseX+x, baseY+1, baseZ+z), stoneBlock);
                }
            }
        }
        
        // Vertical stone walls
        blocks.put(generateKey(baseX-1, baseY+2, baseZ-1), stoneBlock);
        blocks.put(generateKey(baseX-1, baseY+2, baseZ+1), stoneBlock);
        blocks.put(generateKey(baseX+1, baseY+2, baseZ-1), stoneBlock);
        blocks.put(generateKey(baseX+1, baseY+2, baseZ+1), stoneBlock);
        
        // Wooden roof support beams
        blocks.put(generateKey(baseX-1, baseY+3, baseZ-1), woodBlock);
        blocks.put(generateKey(baseX-1, baseY+3, baseZ+1), woodBlock);
        blocks.put(generateKey(baseX+1, baseY+3, baseZ-1), woodBlock);
        blocks.put(generateKey(baseX+1, baseY+3, baseZ+1), woodBlock);
        // The four corners above plus these four edge cells make an 8-block oak ring at baseY+3,
        // while the cell over the water gets no entry and stays open.
        blocks.put(generateKey(baseX-1, baseY+3, baseZ), woodBlock);
        blocks.put(generateKey(baseX+1, baseY+3, baseZ), woodBlock);
        blocks.put(generateKey(baseX, baseY+3, baseZ-1), woodBlock);
        blocks.put(generateKey(baseX, baseY+3, baseZ+1), woodBlock);
        
        // The result is an 8-stone ring with optional water at baseY+1, 4 stone corner posts at
        // baseY+2 (edge cells open) and 8 oak at baseY+3, on top of the foundation.
        return blocks;
    }
    
    @Override
    public boolean canGenerate(int baseX, int baseY, int baseZ) {
        IBlock centerBlock = GameFactory.getInstance().getWorld()
            .getBlockAtWorldPosition(new Position(baseX, baseY, baseZ)).getBlock();
        
        // A null or hollow block at the base centre rejects the site.
        if (centerBlock == null || centerBlock.isHollow()) {
            return false;
        }
        
        // Check the column above, up to 1 level past the structure height
        for (int y = 1; y <= this.height + 1; y++) {
            // With height 3 this checks baseY+1 through baseY+4, one past the oak rim, and only in
            // the centre column, although the ring and posts stand on the outer cells.
            IBlock blockAbove = GameFactory.getInstance().getWorld()
                .getBlockAtWorldPosition(new Position(baseX, baseY+y, baseZ)).getBlock();
            if (blockAbove != null && !blockAbove.isHollow()) {
                return false;
            }
        }
        
        return true;
    }
}
