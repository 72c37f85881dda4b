package cz.lantemex.otherkosmos.terrain;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;

import java.util.List;

/**
 * A class to store position parameters for blocks.
 */
public class PlantBlockParameters {

    /**
     * Class of the block
     */
    private final Class<? extends IBlock> blockID;

    /**
     * Chance for this block
     */
    private final int chance;

    /**
     * Classes of the blocks this block can be placed on.
     */
    private final List<Class<? extends IBlock>> availableBlockClasses;

    private IBlock block;

    private List<IBlock> availableBlocks;

    /**
     * @param blockID                 class of the block
     * @param chance                  chance for this block
     * @param availableBlockClasses   classes of the blocks this block can be placed on
     */
    public PlantBlockParameters(Class<? extends IBlock> blockID, int chance, Class<? extends IBlock>... availableBlockClasses) {
        this.blockID = blockID;
        this.chance = chance;
        // List.of makes an unmodifiable copy and throws NullPointerException if any class passed
        // is null.
        this.availableBlockClasses = List.of(availableBlockClasses);
    }

    public Class<? extends IBlock> getBlockID() {
        return blockID;
    }
    
    /**
     * Resolved from the register on first call and cached; a null result is looked up again on
     * every call.
     */
    public IBlock getBlock() {
    	if (this.block == null) {
            this.block = BlockAndItemRegister.getInstance().getBlockByClass(this.blockID);
    	}
    	return block;
    }

    public int getChance() {
        return chance;
    }

    /**
     * Returns a list of blocks this block can be placed on, resolved lazily from their classes.
     * @return List of blocks
     */
    public List<IBlock> getAvailableBlocks() { 
    	// Resolved once; later changes in the register are not seen. The list from toList() is
    	// unmodifiable.
    	if (this.availableBlocks == null) {
    		this.availableBlocks = this.availableBlockClasses.stream()
        			.<IBlock>map(c -> BlockAndItemRegister.getInstance().getBlockByClass(c)).toList();

    	}
    	return this.availableBlocks;
    }
}
