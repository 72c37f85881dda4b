/*
 * Immutable 3D point with float coordinates, embeddable in a JPA entity, plus the nested Direction
 * enum that names the 26 neighbour cells of a block. Neighbour lookups floor the point to its
 * block cell, then add a Direction offset to a fresh vector. Chunk methods divide x and z by
 * Chunk.WIDTH with flooring, so negative coordinates fall into negative chunks. Block orientations
 * are stored as one byte holding two Direction ordinals, which getLocalXYZFromOrientation turns
 * into a rotation matrix. The ordinal order of Direction matters because those bytes depend on it.
 */
package cz.lantemex.otherkosmos.map;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.utils.Utils;

import jakarta.persistence.Embeddable;

import java.util.Objects;

@Embeddable
public class Position {

    /**
     * The first six constants are face neighbours and carry an Axis. The other twenty are edge and
     * corner neighbours and have a null axis.
     */
    public enum Direction {
        FRONT(Axis.Z),
        BACK(Axis.Z),
        RIGHT(Axis.X),
        LEFT(Axis.X),
        TOP(Axis.Y),
        BOTTOM(Axis.Y),
        TOP_RIGHT,
        TOP_LEFT,
        TOP_FRONT,
        TOP_FRONT_RIGHT,
        TOP_FRONT_LEFT,
        TOP_BACK,
        TOP_BACK_RIGHT,
        TOP_BACK_LEFT,
        BOTTOM_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_FRONT,
        BOTTOM_FRONT_RIGHT,
        BOTTOM_FRONT_LEFT,
        BOTTOM_BACK,
        BOTTOM_BACK_RIGHT,
        BOTTOM_BACK_LEFT,
        FRONT_RIGHT,
        FRONT_LEFT,
        BACK_RIGHT,
        BACK_LEFT;
        
        public enum Axis {
        	X, Y, Z
        }
        
        /**
         * Equals the number of enum constants.
         */
        public static int TOTAL_DIRECTIONS = 26;
        
        public static int TOTAL_ATTACHED_DIRECTIONS = 8;

        /**
         * getVertical and getHorizontal return these arrays themselves, so a caller that writes
         * into one changes it for every later caller.
         */
        private static Direction[] VERTICAL = new Direction[] { TOP, BOTTOM };
        private static Direction[] HORIZONTAL = new Direction[] { FRONT, BACK, RIGHT, LEFT };
        
        private final Axis axis;

        public static Direction[] getVertical() {
            return VERTICAL;
        }
        public static Direction[] getHorizontal() {
            return HORIZONTAL;
        }
        
        private Direction() {
            this.axis = null;
        }
        
        private Direction(Axis axis) {
            this.axis = axis;
        }
        
        /**
         * Vector3.add changes pos in place and returns it, so callers that need the original pass
         * a copy, as getAroundSpecificBlockPositions does with cpy().
         */
        public Vector3 shift(Vector3 pos) {
            return pos.add(toVector3());
        }

        public static Direction getPerpendicularFromVector3(Vector3 vec) {
            var ax = Math.abs(vec.x);
            var ay = Math.abs(vec.y);
            var az = Math.abs(vec.z);
            // Ties go to x first, then y. A zero vector falls into the x branch and returns RIGHT,
            // because 0 > 0 is false. +x is LEFT and -x is RIGHT, as in toVector3.
            if (ax >= ay && ax >= az) {
				return vec.x > 0 ? LEFT : RIGHT;
			} else if (ay >= ax && ay >= az) {
				return vec.y > 0 ? TOP : BOTTOM;
			} else {
                return vec.z > 0 ? FRONT : BACK;
            }
        }

        /**
         * Each component is -1, 0 or 1, and each call builds a new vector, so shift may change it
         * freely. LEFT is +x and RIGHT is -x, FRONT is +z and TOP is +y; for example
         * TOP_FRONT_RIGHT gives (-1, 1, 1).
         */
        public Vector3 toVector3() {
            return switch (this) {
            case TOP -> new Vector3(0, 1, 0);
            case TOP_RIGHT -> new Vector3(-1, 1, 0);
            case TOP_LEFT -> new Vector3(1, 1, 0);
            case TOP_FRONT -> new Vector3(0, 1, 1);
            case TOP_FRONT_RIGHT -> new Vector3(-1, 1, 1);
            case TOP_FRONT_LEFT -> new Vector3(1, 1, 1);
            case TOP_BACK -> new Vector3(0, 1, -1);
            case TOP_BACK_RIGHT -> new Vector3(-1, 1, -1);
            case TOP_BACK_LEFT -> new Vector3(1, 1, -1);
            case BOTTOM -> new Vector3(0, -1, 0);
            case BOTTOM_RIGHT -> new Vector3(-1, -1, 0);
            case BOTTOM_LEFT -> new Vector3(1, -1, 0);
            case BOTTOM_FRONT -> new Vector3(0, -1, 1);
            case BOTTOM_FRONT_RIGHT -> new Vector3(-1, -1, 1);
            case BOTTOM_FRONT_LEFT -> new Vector3(1, -1, 1);
            case BOTTOM_BACK -> new Vector3(0, -1, -1);
            case BOTTOM_BACK_RIGHT -> new Vector3(-1, -1, -1);
            case BOTTOM_BACK_LEFT -> new Vector3(1, -1, -1);
            case LEFT -> new Vector3(1, 0, 0);
            case RIGHT -> new Vector3(-1, 0, 0);
            case FRONT -> new Vector3(0, 0, 1);
            case FRONT_RIGHT -> new Vector3(-1, 0, 1);
            case FRONT_LEFT -> new Vector3(1, 0, 1);
            case BACK -> new Vector3(0, 0, -1);
            case BACK_RIGHT -> new Vector3(-1, 0, -1);
            case BACK_LEFT -> new Vector3(1, 0, -1);
            default -> null;
            };
        }

        public Vector3 oldtoVector3() {
            return switch (this) {
            case TOP -> new Vector3(0, 1, 0);
            case TOP_RIGHT -> new Vector3(1, 1, 0);
            case TOP_LEFT -> new Vector3(-1, 1, 0);
            case TOP_FRONT -> new Vector3(0, 1, -1);
            case TOP_FRONT_RIGHT -> new Vector3(1, 1, -1);
            case TOP_FRONT_LEFT -> new Vector3(-1, 1, -1);
            case TOP_BACK -> new Vector3(0, 1, 1);
            case TOP_BACK_RIGHT -> new Vector3(1, 1, 1);
            case TOP_BACK_LEFT -> new Vector3(-1, 1, 1);
            case BOTTOM -> new Vector3(0, -1, 0);
            case BOTTOM_RIGHT -> new Vector3(1, -1, 0);
            case BOTTOM_LEFT -> new Vector3(-1, -1, 0);
            case BOTTOM_FRONT -> new Vector3(0, -1, -1);
            case BOTTOM_FRONT_RIGHT -> new Vector3(1, -1, -1);
            case BOTTOM_FRONT_LEFT -> new Vector3(-1, -1, -1);
            case BOTTOM_BACK -> new Vector3(0, -1, 1);
            case BOTTOM_BACK_RIGHT -> new Vector3(1, -1, 1);
            case BOTTOM_BACK_LEFT -> new Vector3(-1, -1, 1);
            case LEFT -> new Vector3(-1, 0, 0);
            case RIGHT -> new Vector3(1, 0, 0);
            case FRONT -> new Vector3(0, 0, 1);
            case FRONT_RIGHT -> new Vector3(1, 0, 1);
            case FRONT_LEFT -> new Vector3(-1, 0, 1);
            case BACK -> new Vector3(0, 0, -1);
            case BACK_RIGHT -> new Vector3(1, 0, -1);
            case BACK_LEFT -> new Vector3(-1, 0, -1);
            default -> null;
            };
        }

        /**
         * Each result is the direction whose toVector3 is the negated vector; for example
         * TOP_FRONT_RIGHT (-1, 1, 1) maps to BOTTOM_BACK_LEFT (1, -1, -1).
         */
        public Direction getOpposite() {
            return switch (this) {
                case TOP -> BOTTOM;
                case TOP_RIGHT -> BOTTOM_LEFT;
                case TOP_LEFT -> BOTTOM_RIGHT;
                case TOP_FRONT -> BOTTOM_BACK;
                case TOP_FRONT_RIGHT -> BOTTOM_BACK_LEFT;
                case TOP_FRONT_LEFT -> BOTTOM_BACK_RIGHT;
                case TOP_BACK -> BOTTOM_FRONT;
                case TOP_BACK_RIGHT -> BOTTOM_FRONT_LEFT;
                case TOP_BACK_LEFT -> BOTTOM_FRONT_RIGHT;
                case BOTTOM -> TOP;
                case BOTTOM_RIGHT -> TOP_LEFT;
                case BOTTOM_LEFT -> TOP_RIGHT;
                case BOTTOM_FRONT -> TOP_BACK;
                case BOTTOM_FRONT_RIGHT -> TOP_BACK_LEFT;
                case BOTTOM_FRONT_LEFT -> TOP_BACK_RIGHT;
                case BOTTOM_BACK -> TOP_FRONT;
                case BOTTOM_BACK_RIGHT -> TOP_FRONT_LEFT;
                case BOTTOM_BACK_LEFT -> TOP_FRONT_RIGHT;
                case LEFT -> RIGHT;
                case RIGHT -> LEFT;
                case FRONT -> BACK;
                case FRONT_RIGHT -> BACK_LEFT;
                case FRONT_LEFT -> BACK_RIGHT;
                case BACK -> FRONT;
                case BACK_RIGHT -> FRONT_LEFT;
                case BACK_LEFT -> FRONT_RIGHT;
                default -> throw new IllegalArgumentException();
            };
        }
        
        /**
         * Null for the twenty edge and corner directions.
         */
        public Axis getAxis() {
        	return axis;
        }
    }
    
    /**
     * Packs the up and front directions into a single orientation byte.
     * @return orientation byte (up ordinal in bits 3-5, front ordinal in bits 0-2)
     */
    public static byte getOrientation(Direction up, Direction front) {
    	// Example: up TOP (ordinal 4) and front FRONT (ordinal 0) give 4 << 3 = 32, so the byte is
    	// 32. Each field is decoded from three bits, so only ordinals 0 to 7 (the six faces,
    	// TOP_RIGHT and TOP_LEFT) read back unchanged.
    	int upI = up.ordinal() << 3; //left shift by 3 spaces
    	int frontI = front.ordinal();
    	return (byte)(upI | frontI);
    }
    
    public static Direction getUpDirectionFromOrientation(byte orientation) {
    	// The byte is sign-extended to int, but mask 56 keeps only bits 3 to 5. For 32: 32 & 56 =
    	// 32, and 32 >> 3 = 4, which is TOP.
    	return Direction.values()[(orientation&(8+16+32)) >> 3]; //direction = bits 3-5 of orientation
    }
    
    public static Direction getFrontDirectionFromOrientation(byte orientation) {
    	// Mask 7 keeps bits 0 to 2. For 32 the result is 0, which is FRONT.
    	return Direction.values()[orientation&(1+2+4)]; //direction = 3 right-most bits from orientation
    }
    
    /**
     * Calculates 3x3 matrix that represents block rotation from identity basis.
     * @param orientation
     * @return 3x3 rotation matrix
     */
    public static Matrix3 getLocalXYZFromOrientation(byte orientation) {
    	// The columns are side, up and front, because M00/M10/M20 fill column 0 and so on.
    	// Example: up TOP (0,1,0) and front FRONT (0,0,1) give side (1,0,0), so the matrix is the
    	// identity.
    	Matrix3 localXYZ = null;
    	Vector3 up = getUpDirectionFromOrientation(orientation).toVector3();
        Vector3 front = getFrontDirectionFromOrientation(orientation).toVector3();
        // cpy is needed because crs overwrites its receiver. Without it, up would hold the side
        // vector before being written into column 1.
        Vector3 side = up.cpy().crs(front);
	    localXYZ = new Matrix3();
	    localXYZ.val[Matrix3.M00] = side.x;
	    localXYZ.val[Matrix3.M10] = side.y;
	    localXYZ.val[Matrix3.M20] = side.z;
	    localXYZ.val[Matrix3.M01] = up.x;
	    localXYZ.val[Matrix3.M11] = up.y;
	    localXYZ.val[Matrix3.M21] = up.z;
	    localXYZ.val[Matrix3.M02] = front.x;
	    localXYZ.val[Matrix3.M12] = front.y;
	    localXYZ.val[Matrix3.M22] = front.z;
	    return localXYZ;
    }

    /**
     * The fields are final, so every add and sub returns a new Position.
     */
    private final float x;
    private final float y;
    private final float z;

    public Position() {
        this(0.0f, 0.0f, 0.0f);
    }

    public Position(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Position(int x, int y, int z) {
    	this((float)x, (float)y, (float)z);
    }

    public Position(Vector3 position) {
        this(position.x, position.y, position.z);
    }

    public Position(Position pos) {
        this(pos.x, pos.y, pos.z);
    }

    /**
     * Gives the same value as hashCode. It uses the raw floats, so two points inside the same
     * block usually hash differently.
     */
    public int getPositionHash() {
        return Objects.hash(x, y, z);
    }

    public Vector3 getChunkIndex() {
        // Flooring the quotient, rather than casting it, puts negative coordinates into negative
        // chunks: with a width of 16, x = -1 gives floor(-0.0625) = -1, not 0. Only x and z are
        // chunked, and y is always 0.
        return new Vector3(MathUtils.floor(x/Chunk.WIDTH), 0, MathUtils.floor(z/Chunk.WIDTH));
    }
    
    public long getChunkPositionHash() {
        // Uses the same chunk indices as getChunkIndex, combined into a long by
        // Utils.hashOfPosition.
        return Utils.hashOfPosition(MathUtils.floor(x/Chunk.WIDTH), MathUtils.floor(z/Chunk.WIDTH));
    }

    public Vector3 getChunkPosition() {
        // The chunk origin in world units is the index times the width; with a width of 16, x = -1
        // gives -16.
        return new Vector3(MathUtils.floor(x/Chunk.WIDTH)*Chunk.WIDTH, 0, MathUtils.floor(z/Chunk.WIDTH)*Chunk.WIDTH);
    }
    
    /**
     * Returns the neighbour of the block cell containing this point. getBlockPosition returns a
     * fresh vector, so shift's in-place add touches nothing else.
     */
    public Position getBlockPosition(Direction dir) {
    	return new Position(dir.shift(getBlockPosition()));
    }

    /**
     * Floors each coordinate; -0.5 becomes -1.
     */
    public Vector3 getBlockPosition() {
        return new Vector3(MathUtils.floor(x), MathUtils.floor(y), MathUtils.floor(z));
    }
    
    public Vector3 getBlockChunkPosition() {
    	// Gives the block's offset inside its chunk, in the range 0 to WIDTH-1, as floor(x) -
    	// floor(x/WIDTH)*WIDTH. With width 16 and x = -0.5: -1 - (-1*16) = 15. The y value is
    	// floored but not reduced.
    	final float x = MathUtils.floor(this.x);
        final float xDivChunk = MathUtils.floor(this.x/Chunk.WIDTH);
        final float y = MathUtils.floor(this.y);
        final float z = MathUtils.floor(this.z);
        final float zDivChunk = MathUtils.floor(this.z/Chunk.WIDTH);
        return new Vector3((x-(xDivChunk*Chunk.WIDTH)), y, (z-(zDivChunk*Chunk.WIDTH)));
    }
    
    /**
     * Uses the unfloored coordinates plus the class of getOrigBlock(). The same spot therefore
     * hashes differently for blocks of different classes, and blockId must not be null.
     */
    public int getBlockPositionHash(IBlock blockId) {
        return Objects.hash(x, y, z, blockId.getOrigBlock().getClass());
    }

    public Vector3 getBlockLocalChunkPosition() {
        // Masks the low four bits instead of subtracting the chunk origin, so it agrees with
        // getBlockChunkPosition when Chunk.WIDTH is 16.
        return new Vector3(binaryMulConversion(x), MathUtils.floor(y), binaryMulConversion(z));
    }
    
    public static Direction[] getAroundBlockDirections() {
    	// Builds a new array on every call, so callers may reorder or overwrite it.
    	return new Direction[] {
    			Direction.TOP, Direction.TOP_RIGHT, Direction.TOP_LEFT, Direction.TOP_FRONT, 
    			Direction.TOP_FRONT_RIGHT, Direction.TOP_FRONT_LEFT, 
    			Direction.TOP_BACK, Direction.TOP_BACK_RIGHT, Direction.TOP_BACK_LEFT,
                Direction.BOTTOM, Direction.BOTTOM_RIGHT, Direction.BOTTOM_LEFT, Direction.BOTTOM_FRONT, 
    			Direction.BOTTOM_FRONT_RIGHT, Direction.BOTTOM_FRONT_LEFT,
                Direction.BOTTOM_BACK, Direction.BOTTOM_BACK_RIGHT, Direction.BOTTOM_BACK_LEFT,
                Direction.TOP, Direction.BOTTOM, Direction.LEFT, Direction.RIGHT, Direction.FRONT, 
    			Direction.FRONT_RIGHT, Direction.FRONT_LEFT, Direction.BACK, Direction.BACK_RIGHT, Direction.BACK_LEFT                      
    	};
    }
    
    public static Direction[] getAroundAttachedBlockDirections() {
    	// Lists only the six face neighbours.
    	return new Direction[] {
    			Direction.TOP, Direction.BOTTOM, Direction.LEFT, Direction.RIGHT, Direction.FRONT, Direction.BACK                   
    	};
    }
    
    public Position[] getAroundBlockPositions() {
        return getAroundSpecificBlockPositions(getAroundBlockDirections());
    }
    
    public Position[] getAroundAttachedBlockPositions() {
        return getAroundSpecificBlockPositions(getAroundAttachedBlockDirections());
    }
    
    public Position getAroundSpecificBlockPosition(Direction direction) {
    	// Always passes exactly one direction, so the null result for an empty list cannot occur
    	// here.
    	return getAroundSpecificBlockPositions(direction)[0];
    }

    public Position[] getAroundSpecificBlockPositions(Direction...directions) {
    	// An empty argument list returns null rather than an empty array, so callers passing a
    	// computed array must check for null.
    	if (directions.length == 0)
    		return null;
        final Vector3 blockPos = getBlockPosition();
        final Position[] positions = new Position[directions.length];
        // Each direction shifts its own copy of blockPos, because shift changes its argument.
        // Without cpy the offsets would pile up from one neighbour to the next.
        for (int i = 0; i < directions.length; i++)
            positions[i] = new Position(directions[i].shift(blockPos.cpy()));
        return positions;
    }
    
    public int getIntX() {
    	// Truncates toward zero: -0.5 gives 0, where getFloorX gives -1.
    	return (int)x;
    }
    
    public int getIntY() {
    	return (int)y;
    }
    
    public int getIntZ() {
    	return (int)z;
    }
    
    public int getFloorX() {
    	return (int)Math.floor(x);
    }
    
    public int getFloorY() {
    	return (int)Math.floor(y);
    }
    
    public int getFloorZ() {
    	return (int)Math.floor(z);
    }
    
    public Vector3 getPosition() {
    	return new Vector3(x, y, z);
    }
    
    /**
     * Returns a new Position and leaves this one unchanged.
     */
    public Position add(float x, float y, float z) {
    	return new Position(this.x + x, this.y + y, this.z + z);
    }
    
    public Position add(float val) {
    	return add(val, val, val);
    }
    
    public Position add(Vector3 add) {
        return add(add.x, add.y, add.z);
    }
    
    public Position add(Position add) {
    	return add(add.getPosition());
    }
    
    /**
     * Uses the toVector3 offsets, so add(LEFT) increases x by 1.
     */
    public Position add(Direction dir) {
        return add(dir.toVector3());
    }
    
    public Position sub(float x, float y, float z) {
    	return new Position(this.x - x, this.y - y, this.z - z);
    }
    
    public Position sub(float val) {
    	return sub(val, val, val);
    }
    
    public Position sub(Vector3 sub) {
        return sub(sub.x, sub.y, sub.z);
    }
    
    public Position sub(Position sub) {
    	return sub(sub.getPosition());
    }
    
    // floored coordinate masked to the chunk-local range 0-15
    private int binaryMulConversion(float val) {
        return binaryMulConversion(val, 15);
    }
    
    /**
     * The & keeps the low bits of the two's-complement value, so floor(-1.0) = -1 and -1 & 15 =
     * 15. mul works as a range limit only when it is one less than a power of two.
     */
    private int binaryMulConversion(float val, int mul) {
        return MathUtils.floor(val) & mul;
    }
    
    public int distance(Position position) {
    	// Measures from this point's exact floats to the other point's truncated coordinates, then
    	// truncates the result. For example, from (0,0,0) to (3.9,4,0) it uses (3,4,0) and returns
    	// 5.
    	return (int)Vector3.dst(x, y, z, position.getIntX(), position.getIntY(), position.getIntZ());
    }

    @Override
    public String toString() {
        // Truncates each coordinate, so (-0.5, 0, 0) prints as [0 0 0].
        return String.format("[%d %d %d]", (int)x, (int)y, (int)z);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares exact floats, so points inside the same block are unequal unless their
        // coordinates match exactly.
        final Position other = (obj instanceof Position) ? (Position)obj : null;
        return other != null && other.x == x && other.y == y && other.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
