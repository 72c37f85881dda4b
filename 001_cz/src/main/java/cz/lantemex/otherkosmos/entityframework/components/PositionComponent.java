/*
 * Holds a float world position as a pooled component and converts it to the integer block grid and
 * to chunks on x and z, whose width each caller passes in. Block methods floor each coordinate,
 * chunk methods floor x / width and z / width, and neighbour methods shift a floored block
 * position by the offsets of the nested Direction enum, building a new PositionComponent per
 * result. The add and sub overloads change this instance in place and return it for chaining,
 * while getters allocate new vectors. equals and hashCode compare exact float values.
 */
package cz.lantemex.otherkosmos.entityframework.components;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.utils.Utils;

import java.util.Objects;

import static cz.lantemex.otherkosmos.entityframework.components.PositionComponent.Direction.*;

public class PositionComponent extends BasePoolableComponent {

    public float x;
    public float y;
    public float z;

    /**
     * Starts at the origin; the no-argument constructor is also what the engine pool uses to
     * create instances.
     */
    public PositionComponent() {
        this(0, 0, 0);
    }

    public PositionComponent(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Lets block coordinates be passed directly; each int is widened to float.
     */
    public PositionComponent(int x, int y, int z) {
        this((float) x, (float) y, (float) z);
    }

    /**
     * Copies the three values, so later changes to the vector do not move this position.
     */
    public PositionComponent(Vector3 position) {
        this(position.x, position.y, position.z);
    }

    @Override
    public void reset() {
        // Returns a recycled instance to the origin.
        x = y = z = 0;
    }

    /**
     * Hashes the exact floats, so two points inside the same block with different fractions
     * usually give different values.
     */
    public int getPositionHash() {
        return Objects.hash(x, y, z);
    }

    /**
     * Index per axis is floor(coord / width), with y fixed at 0; with width 16, x = 20 gives 1 and
     * x = -1 gives floor(-0.0625) = -1, so negatives fall into the chunk below zero, not chunk 0.
     */
    public Vector3 getChunkIndex(int chunkWidth) {
        return new Vector3(MathUtils.floor(x / chunkWidth), 0, MathUtils.floor(z / chunkWidth));
    }

    /**
     * Uses the same x and z indices as getChunkIndex and hands them to Utils.hashOfPosition.
     */
    public long getChunkPositionHash(int chunkWidth) {
        return Utils.hashOfPosition(MathUtils.floor(x / chunkWidth), MathUtils.floor(z / chunkWidth));
    }

    /**
     * Chunk origin in world units is index times width: with width 16, x = 20 gives 16 and x = -1
     * gives -16.
     */
    public Vector3 getChunkPosition(int chunkWidth) {
        return new Vector3(
                MathUtils.floor(x / chunkWidth) * chunkWidth,
                0,
                MathUtils.floor(z / chunkWidth) * chunkWidth
        );
    }

    /**
     * getBlockPosition already returns a fresh vector, so shifting it touches no shared state.
     */
    public PositionComponent getBlockPosition(Direction dir) {
        return new PositionComponent(dir.shift(getBlockPosition()));
    }

    public Vector3 getBlockPosition() {
        // Floors rather than truncates, so x = -0.5 lands in block -1.
        return new Vector3(MathUtils.floor(x), MathUtils.floor(y), MathUtils.floor(z));
    }

    /**
     * Offset within the chunk on x and z is the floored block minus the chunk origin, which stays
     * in 0..width-1 for a positive width even with negatives: x = -1, width 16 gives -1 - (-1 *
     * 16) = 15. y is the floored world y.
     */
    public Vector3 getBlockChunkPosition(int chunkWidth) {
        float x = MathUtils.floor(this.x);
        float xDivChunk = MathUtils.floor(this.x / chunkWidth);
        float y = MathUtils.floor(this.y);
        float z = MathUtils.floor(this.z);
        float zDivChunk = MathUtils.floor(this.z / chunkWidth);

        return new Vector3(x - xDivChunk * chunkWidth, y, z - zDivChunk * chunkWidth);
    }

    /**
     * Mixes the exact coordinates with a block id, so the same spot with different blocks gives
     * different keys.
     */
    public int getBlockPositionHash(byte blockId) {
        return Objects.hash(x, y, z, blockId);
    }

    /**
     * Bitwise AND with chunkWidth - 1, a modulo for a power-of-two width; with width 16, x = 20
     * gives 20 & 15 = 4, as getBlockChunkPosition does.
     */
    public Vector3 getBlockLocalChunkPosition(int chunkWidth) {
        // The mask also handles negatives: width 16, x = -1 gives -1 & 15 = 15, the same as
        // getBlockChunkPosition.
        return new Vector3(
                binaryMulConversion(x, chunkWidth - 1),
                MathUtils.floor(y),
                binaryMulConversion(z, chunkWidth - 1));
    }

    public PositionComponent[] getAroundBlockPositions() {
        // Builds one neighbour per listed direction, in the listed order, so an array index maps
        // to the direction at that place in this list.
        return getAroundSpecificBlockPositions(
                TOP,
                TOP_RIGHT,
                TOP_LEFT,
                TOP_FRONT,
                TOP_FRONT_RIGHT,
                TOP_FRONT_LEFT,
                TOP_BACK,
                TOP_BACK_RIGHT,
                TOP_BACK_LEFT,
                BOTTOM,
                BOTTOM_RIGHT,
                BOTTOM_LEFT,
                BOTTOM_FRONT,
                BOTTOM_FRONT_RIGHT,
                BOTTOM_FRONT_LEFT,
                BOTTOM_BACK,
                BOTTOM_BACK_RIGHT,
                BOTTOM_BACK_LEFT,
                TOP,
                BOTTOM,
                LEFT,
                RIGHT,
                FRONT,
                FRONT_RIGHT,
                FRONT_LEFT,
                BACK,
                BACK_RIGHT,
                BACK_LEFT
        );
    }

    public PositionComponent[] getAroundAttachedBlockPositions() {
        // Face neighbours only: the directions that differ from this block on a single axis.
        return getAroundSpecificBlockPositions(
                TOP,
                BOTTOM,
                LEFT,
                RIGHT,
                FRONT,
                BACK
        );
    }

    public PositionComponent getAroundSpecificBlockPosition(Direction direction) {
        // Exactly one direction is passed, so the array is never empty and index 0 always exists.
        return getAroundSpecificBlockPositions(direction)[0];
    }

    public PositionComponent[] getAroundSpecificBlockPositions(Direction... directions) {
        // Returns null, not an empty array, when no directions are given; callers must check
        // before indexing.
        if (directions.length == 0)
            return null;

        // Floored once, then copied per direction with cpy because shift adds into the vector it
        // receives; without the copy each entry would carry the offsets of all earlier directions.
        Vector3 blockPos = getBlockPosition();
        PositionComponent[] positions = new PositionComponent[directions.length];
        for (int i = 0; i < directions.length; i++) {
            positions[i] = new PositionComponent(directions[i].shift(blockPos.cpy()));
        }
        return positions;
    }

    public Vector3 getPosition() {
        // A new Vector3 on each call, so changing it leaves this component as it was.
        return new Vector3(x, y, z);
    }

    /**
     * Changes this instance and returns it so calls chain: p.add(1, 0, 0).sub(0.5f) moves x by
     * +0.5 and y and z by -0.5.
     */
    public PositionComponent add(float x, float y, float z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public PositionComponent add(float val) {
        // Adds the same amount to all three axes.
        return add(val, val, val);
    }

    public PositionComponent add(Vector3 add) {
        return add(add.x, add.y, add.z);
    }

    public PositionComponent add(PositionComponent add) {
        // Goes through getPosition, which allocates a temporary vector.
        return add(add.getPosition());
    }

    public PositionComponent sub(float x, float y, float z) {
        this.x -= x;
        this.y -= y;
        this.z -= z;
        return this;
    }

    public PositionComponent sub(float val) {
        // Subtracts the same amount from all three axes.
        return sub(val, val, val);
    }

    public PositionComponent sub(Vector3 sub) {
        return sub(sub.x, sub.y, sub.z);
    }

    public PositionComponent sub(PositionComponent sub) {
        return sub(sub.getPosition());
    }

    /**
     * The mask must be width - 1 for a power-of-two width; with width 10 the mask 9 turns 13 into
     * 9, not 13 mod 10 = 3.
     */
    private int binaryMulConversion(float val, int mul) {
        return MathUtils.floor(val) & mul;
    }

    public int distance(PositionComponent position) {
        // Straight-line distance truncated toward zero, so 1.9 becomes 1.
        return (int) Vector3.dst(x, y, z, position.x, position.y, position.z);
    }

    @Override
    public String toString() {
        // The casts truncate toward zero, so -0.5 prints as 0, unlike the floored block position
        // -1.
        return String.format("[%d %d %d]", (int) x, (int) y, (int) z);
    }

    @Override
    public boolean equals(Object obj) {
        // Exact float comparison; hashCode below agrees with it, so equal positions hash alike.
        PositionComponent other = (obj instanceof PositionComponent) ? (PositionComponent) obj : null;
        return other != null && other.x == x && other.y == y && other.z == z;
    }

    @Override
    public int hashCode() {
        // Adding 0.0f turns -0.0 into 0.0, which equals treats as the same value.
        return Objects.hash(x + 0.0f, y + 0.0f, z + 0.0f);
    }

    /**
     * Each constant's trailing comment gives its x, y, z offset; shift applies exactly that
     * offset.
     */
    public enum Direction {

        TOP,                     // [+0, +1, +0]
        TOP_RIGHT,               // [+1, +1, +0]
        TOP_LEFT,                // [-1, +1, +0]
        TOP_FRONT,               // [+0, +1, -1]
        TOP_FRONT_RIGHT,         // [+1, +1, -1]
        TOP_FRONT_LEFT,          // [-1, +1, -1]
        TOP_BACK,                // [+0, +1, +1]
        TOP_BACK_RIGHT,          // [+1, +1, +1]
        TOP_BACK_LEFT,           // [-1, +1, +1]
        BOTTOM,                  // [+0, -1, +0]
        BOTTOM_RIGHT,            // [+1, -1, +0]
        BOTTOM_LEFT,             // [-1, -1, +0]
        BOTTOM_FRONT,            // [+0, -1, -1]
        BOTTOM_FRONT_RIGHT,      // [+1, -1, -1]
        BOTTOM_FRONT_LEFT,       // [-1, -1, -1]
        BOTTOM_BACK,             // [+0, -1, +1]
        BOTTOM_BACK_RIGHT,       // [+1, -1, +1]
        BOTTOM_BACK_LEFT,        // [-1, -1, +1]
        LEFT,                    // [-1, +0, +0]
        RIGHT,                   // [+1, +0, +0]
        FRONT,                   // [+0, +0, -1]
        FRONT_RIGHT,             // [+1, +0, -1]
        FRONT_LEFT,              // [-1, +0, -1]
        BACK,                    // [+0, +0, +1]
        BACK_RIGHT,              // [+1, +0, +1]
        BACK_LEFT;               // [-1, +0, +1]

        /**
         * Matches the number of constants in this enum.
         */
        public static int TOTAL_DIRECTIONS = 26;
        public static int TOTAL_ATTACHED_DIRECTIONS = 8;

        /**
         * Adds this direction's offset into pos and returns that same vector, so callers pass a
         * copy when the original must stay unchanged.
         */
        public Vector3 shift(Vector3 pos) {
            switch (this) {
                case TOP:
                    pos.add(0, +1, +0);
                    break;
                case TOP_RIGHT:
                    pos.add(+1, +1, +0);
                    break;
                case TOP_LEFT:
                    pos.add(-1, +1, +0);
                    break;
                case TOP_FRONT:
                    pos.add(+0, +1, -1);
                    break;
                case TOP_FRONT_RIGHT:
                    pos.add(+1, +1, -1);
                    break;
                case TOP_FRONT_LEFT:
                    pos.add(-1, +1, -1);
                    break;
                case TOP_BACK:
                    pos.add(+0, +1, +1);
                    break;
                case TOP_BACK_RIGHT:
                    pos.add(+1, +1, +1);
                    break;
                case TOP_BACK_LEFT:
                    pos.add(-1, +1, +1);
                    break;
                case BOTTOM:
                    pos.add(+0, -1, +0);
                    break;
                case BOTTOM_RIGHT:
                    pos.add(+1, -1, +0);
                    break;
                case BOTTOM_LEFT:
                    pos.add(-1, -1, +0);
                    break;
                case BOTTOM_FRONT:
                    pos.add(+0, -1, -1);
                    break;
                case BOTTOM_FRONT_RIGHT:
                    pos.add(+1, -1, -1);
                    break;
                case BOTTOM_FRONT_LEFT:
                    pos.add(-1, -1, -1);
                    break;
                case BOTTOM_BACK:
                    pos.add(+0, -1, +1);
                    break;
                case BOTTOM_BACK_RIGHT:
                    pos.add(+1, -1, +1);
                    break;
                case BOTTOM_BACK_LEFT:
                    pos.add(-1, -1, +1);
                    break;
                case LEFT:
                    pos.add(-1, +0, +0);
                    break;
                case RIGHT:
                    pos.add(+1, +0, +0);
                    break;
                case FRONT:
                    pos.add(+0, +0, -1);
                    break;
                case FRONT_RIGHT:
                    pos.add(+1, +0, -1);
                    break;
                case FRONT_LEFT:
                    pos.add(-1, +0, -1);
                    break;
                case BACK:
                    pos.add(+0, +0, +1);
                    break;
                case BACK_RIGHT:
                    pos.add(+1, +0, +1);
                    break;
                case BACK_LEFT:
                    pos.add(-1, +0, +1);
                    break;
            }
            return pos;
        }
    }
}
