package cz.lantemex.otherkosmos.extensions.bows;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;

import cz.lantemex.otherkosmos.block.Block;

/**
 * Utils contains common utilities used across the module
 */
public class Utils {

    public enum Side {

        TOP(0,1,0),
        BOTTOM(0,-1,0),

        /**
         * LEFT points to +x and RIGHT to -x, matching the faces getSide returns for hits on those
         * x planes.
         */
        LEFT(1,0,0),
        RIGHT(-1,0,0),

        FRONT(0,0,1),
        BACK(0,0,-1);

        private final Vector3 direction;

        Side (float x, float y, float z) {
            this.direction = new Vector3(x,y,z);
        }

        /**
         * Returns null for any byte not in the table, so callers must check.
         */
        public static Side fromByte(byte value) {

            switch (value) {
                case (byte) 0x04: return Side.TOP;
                case (byte) 0x05: return Side.BOTTOM;
                case (byte) 0x23: return Side.LEFT;
                case (byte) 0x22: return Side.RIGHT;
                case (byte) 0x00: return Side.FRONT;
                case (byte) 0x21: return Side.BACK;
                default : return null;
            }
        }

        /**
         * Must stay the inverse of fromByte for every constant.
         */
        public byte getByte() {

            return switch(this) {
                case TOP -> (byte) 0x04;
                case BOTTOM -> (byte) 0x05;
                case LEFT -> (byte) 0x23;
                case RIGHT -> (byte) 0x22;
                case FRONT -> (byte) 0x00;
                case BACK -> (byte) 0x21;
            };
        }

        /**
         * One-to-one mapping by name with Block.Side.
         */
        public static Side getSide(Block.Side side) {

            return switch(side) {
                case TOP -> TOP;
                case BOTTOM -> BOTTOM;
                case LEFT -> LEFT;
                case RIGHT -> RIGHT;
                case FRONT -> FRONT;
                case BACK -> BACK;
            };


        }

        /**
         * Returns a copy so callers cannot change the shared constant vector.
         */
        public Vector3 getDirection() {
            return direction.cpy();
        }

        /**
         * Example: position (2,3,4) with offset 0.5 on TOP gives (2,3.5,4).
         */
        public Vector3 getOffset(Vector3 position, float offset) {
            return position.cpy().add(direction.cpy().scl(offset));
        }
    }

    /**
     * Returns the face of the unit block at blockPosition that the player's ray hits first, or
     * null when the ray misses.
     */
    public static Side getSide(Vector3 blockPosition, Vector3 playerPosition, Vector3 playerDirection) {
        Ray ray = new Ray(playerPosition, playerDirection);
        Vector3 blockPos = blockPosition.cpy();
        // The box spans blockPos to blockPos plus one on every axis.
        BoundingBox boundingBox = new BoundingBox(blockPos, blockPos.cpy().add(1));

        // Variable to store the intersection point
        Vector3 intersection = new Vector3();

        // Check if the ray hits the bounding box
        if (Intersector.intersectRayBounds(ray, boundingBox, intersection)) {
            // Determine which face of the bounding box was hit
            float epsilon = 0.01f; // Small value to handle edge cases
            // Faces are tested x, then y, then z, so a hit on an edge or corner within epsilon
            // resolves to the earlier axis.
            if (Math.abs(intersection.x - blockPos.x) < epsilon) {
                return Side.RIGHT; // Hit the left face of the block
            } else if (Math.abs(intersection.x - (blockPos.x + 1)) < epsilon) {
                return Side.LEFT; // Hit the right face of the block
            } else if (Math.abs(intersection.y - blockPos.y) < epsilon) {
                return Side.BOTTOM; // Hit the bottom face of the block
            } else if (Math.abs(intersection.y - (blockPos.y + 1)) < epsilon) {
                return Side.TOP; // Hit the top face of the block
            } else if (Math.abs(intersection.z - blockPos.z) < epsilon) {
                return Side.BACK; // Hit the back face of the block
            } else if (Math.abs(intersection.z - (blockPos.z + 1)) < epsilon) {
                return Side.FRONT; // Hit the front face of the block
            }
        }

        // If the ray does not hit the block, return null
        return null;
    }



}
