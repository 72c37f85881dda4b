package cz.lantemex.otherkosmos.extensions.blueprintbuild.helpers;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.IBlock;

/**
 * Container for storing Block information. Position X,Y,Z and block id
 */
public class BlockVector {
    /**
     * Position X coordinate
     */
    public int x;
    /**
     * Position Y coordinate
     */
    public int y;
    /**
     * Position Z coordinate
     */
    public int z;
    /**
     * Stored position to Vector
     */
    public Vector3 position;
    /**
     * Id of block type
     */
    public IBlock blockId;

    public BlockVector(int x, int y, int z, IBlock blockId) {
        this.x = x;
        this.y = y;
        this.z = z;
        // Builds a separate Vector3 from the integer coordinates, so it always holds whole
        // numbers.
        this.position = new Vector3(this.x, this.y, this.z);
        this.blockId = blockId;
    }

    public BlockVector(Vector3 position, IBlock blockId) {
        // The casts truncate toward zero, so (1.7, -0.5, 2) gives x=1, y=0, z=2. The given vector
        // is kept as is, and it is not copied, so changes made to it later also show through
        // getPosition but not through x, y and z.
        this.x = (int)position.x;
        this.y = (int) position.y;
        this.z = (int) position.z;
        this.position = position;
        this.blockId = blockId;
    }

    /**
     * blockId stays null here, so toString throws on an instance made with this constructor until
     * blockId is set.
     */
    public BlockVector() {
        this.x = 0;
        this.y = 0;
        this.z = 0;
        this.position = new Vector3(this.x, this.y, this.z);
    }

    /**
     * Get block in the block vector
     *
     * @return Block at position of the block vector
     */
    public IBlock getBlockId() {
        return blockId;
    }

    /**
     * Get position
     *
     * @return Position of the block
     */
    public Vector3 getPosition() {
        return position;
    }

    /**
     * Get x position of the block vector
     *
     * @return X position of block vector
     */
    public int getIntX() {
        // Reads from position, not from the x field, so the getters and the public fields can
        // differ if either is changed after construction.
        return (int) position.x;
    }

    /**
     * Get y position of the block vector
     *
     * @return Y position of block vector
     */
    public int getIntY() {
        return (int) position.y;
    }

    /**
     * Get z position of the block vector
     *
     * @return Z position of block vector
     */
    public int getIntZ() {
        return (int) position.z;
    }

    @Override
    public String toString() {
        // Keeps only the simple class name: the text after the last dot.
        String blockName = this.blockId.getClass().toString();
        blockName = blockName.substring(blockName.lastIndexOf(".")+1);
        return "BlockVector{block=" + blockName + "position=" + this.position + ", blockId=" + this.blockId + "}";
    }

}
