/*
 * Holds an entrance as fixed world coordinates plus the compass side it faces. The nested
 * Direction turns by quarter turns to follow a structure's Rotation and parses short or full
 * direction tokens.
 */
package cz.lantemex.otherkosmos.map.structures;

public class StructureEntrance {
    public enum Direction {
        NORTH, EAST, SOUTH, WEST;

        /**
         * Each Structure.Rotation becomes that many steps through NORTH, EAST, SOUTH, WEST. NONE
         * falls to the default and returns this unchanged.
         */
        public Direction rotate(Structure.Rotation rotation) {
            switch (rotation) {
                case ROT_90:
                    return rotateSteps(1);
                case ROT_180:
                    return rotateSteps(2);
                case ROT_270:
                    return rotateSteps(3);
                default:
                    return this;
            }
        }

        private Direction rotateSteps(int steps) {
            // Wraps with modulo 4: WEST is ordinal 3, and one step gives index 0, which is NORTH.
            int idx = (this.ordinal() + steps) % 4;
            return Direction.values()[idx];
        }

        /**
         * The token is trimmed and upper-cased, so "n" and " North " both match. null and any
         * unrecognised token both give NORTH.
         */
        public static Direction fromToken(String token) {
            if (token == null) {
                return NORTH;
            }
            String t = token.trim().toUpperCase();
            switch (t) {
                case "N":
                case "NORTH":
                    return NORTH;
                case "E":
                case "EAST":
                    return EAST;
                case "S":
                case "SOUTH":
                    return SOUTH;
                case "W":
                case "WEST":
                    return WEST;
                default:
                    return NORTH;
            }
        }
    }

    private final int worldX;
    private final int worldY;
    private final int worldZ;
    private final Direction direction;

    public StructureEntrance(int worldX, int worldY, int worldZ, Direction direction) {
        this.worldX = worldX;
        this.worldY = worldY;
        this.worldZ = worldZ;
        this.direction = direction;
    }

    public int getWorldX() {
        return worldX;
    }

    public int getWorldY() {
        return worldY;
    }

    public int getWorldZ() {
        return worldZ;
    }

    public Direction getDirection() {
        return direction;
    }
}
