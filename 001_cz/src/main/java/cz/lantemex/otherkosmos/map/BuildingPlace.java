/*
 * Places one generated building on a rectangular map footprint and answers, per world coordinate,
 * which block belongs there. setY validates the footprint first: it samples terrain height at the
 * four corners and either fixes a floor height and enables the place, or invalidates it. getScheme
 * builds the block scheme lazily on first use by framing a BuildingGenerator layout with a roof
 * ring and an empty border. getBuildingBlock maps world coordinates into scheme coordinates and
 * chooses a roof, slope, wall, window, door, floor, furniture or air block.
 */
package cz.lantemex.otherkosmos.map;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Rectangle;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.BrickBlock;
import cz.lantemex.otherkosmos.block.types.DoorBottomLeftBlock;
import cz.lantemex.otherkosmos.block.types.DoorBottomRightBlock;
import cz.lantemex.otherkosmos.block.types.DoorTopLeftBlock;
import cz.lantemex.otherkosmos.block.types.DoorTopRightBlock;
import cz.lantemex.otherkosmos.block.types.GlassBlock;
import cz.lantemex.otherkosmos.block.types.MineralBlock;
import cz.lantemex.otherkosmos.block.types.RockBlock;
import cz.lantemex.otherkosmos.block.types.RoofBlock;
import cz.lantemex.otherkosmos.block.types.StrainBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.generators.BuildingGenerator;
import cz.lantemex.otherkosmos.terrain.NoiseManager;
import cz.lantemex.otherkosmos.terrain.types.FurnitureType;
import cz.lantemex.otherkosmos.terrain.types.TerrainTypeOld;

public class BuildingPlace {

    /**
     * Footprint corner; its y component holds the world z coordinate, which is how isInBuilding
     * and getBuildingBlock read it.
     */
    private GridPoint2 point1;
    private int width;
    private int height;

    private SchemeBlock[][] scheme;

    /**
     * Floor height. It is 0 until computed and -1 after invalidate, and setY only does its work
     * while it is 0.
     */
    private int y = 0;

    private boolean enabled = false;

    public BuildingPlace(GridPoint2 firstPoint, int width, int height) {
        point1 = firstPoint;
        this.width = width;
        this.height = height;
    }

    public SchemeBlock[][] getScheme() {
        if (scheme == null)
            createScheme();

        return scheme;
    }

    public int getWidth() {
        return width;
    }

    private void createScheme() {
        // The inner layout is 11 cells smaller per axis. For example, width 30 requests a 19-wide
        // layout, which is placed at indices 6..24 of a 31-wide scheme; the roof ring sits at 5
        // and 25, and 0..4 and 26..30 stay empty.
        final SchemeBlock[][] building = BuildingGenerator.createBuilding(width - 11, height - 11);
        scheme = new SchemeBlock[width + 1][height + 1];

        // start with empty cells
        for (int i = 0; i < scheme.length; i++)
            for (int j = 0; j < scheme[0].length; j++) {
                // Each cell gets its own SchemeBlock, so changing one cell's type never changes
                // another.
                scheme[i][j] = new SchemeBlock();
                scheme[i][j].schemeBlockType = SchemeBlockType.EMPTY;
            }

        // fill by rooftops
        for (int i = 5; i < scheme.length - 5; i++)
            for (int j = 5; j < scheme[0].length - 5; j++)
                scheme[i][j].schemeBlockType = SchemeBlockType.ROOF;

        // place the building
        for (int i = 0; i < building.length; i++)
            for (int j = 0; j < building[0].length; j++) {
                // Layout cells replace the roof-filled cells by reference, so the scheme shares
                // SchemeBlock objects with the generator's array.
                scheme[i + 6][j + 6] = building[i][j];
            }

    }

    public boolean isInBuilding(int x, int z) {
        Rectangle buildingScheme = new Rectangle(point1.x, point1.y, width, height);
        // Rectangle.contains includes the edges, and point1.y serves as the z origin.
        return buildingScheme.contains(x, z);
    }

    public boolean isInBuilding(BuildingPlace buildingPlace) {
        final Rectangle buildingScheme = new Rectangle(point1.x, point1.y, width, height);
        // Only the other place's four corners, edges included, are tested against this footprint.
        if (buildingScheme.contains(buildingPlace.getPoint1().x, buildingPlace.getPoint1().y) ||
                buildingScheme.contains(buildingPlace.getPoint1().x + buildingPlace.width, buildingPlace.getPoint1().y) ||
                buildingScheme.contains(buildingPlace.getPoint1().x, buildingPlace.getPoint1().y + buildingPlace.height) ||
                buildingScheme.contains(buildingPlace.getPoint1().x + buildingPlace.width, buildingPlace.getPoint1().y + buildingPlace.height))
            return true;
        return false;
    }

    public GridPoint2 getPoint1() {
        return point1;
    }

    public void setY(float x, float z, int y, final TerrainTypeOld terrainTypeOld) {
        final NoiseManager noiseManager = GameFactory.getInstance().getNoiseManager();
        // Runs only on the first call while y is still 0, and only when the given height leaves 6
        // blocks of room below 255.
        if (this.y == 0 && y + 6 < 255) {
            int[] p = new int[]{y, y, y, y};
            // Each corner's previous result is fed back into getHeight as its second argument,
            // three passes in all.
            for (int i = 0; i < 3; i++) {
                p[0] = noiseManager.getHeight(point1.x, p[0], point1.y, terrainTypeOld);
                p[1] = noiseManager.getHeight(point1.x + width, p[1], point1.y, terrainTypeOld);
                p[2] = noiseManager.getHeight(point1.x, p[2], point1.y + height, terrainTypeOld);
                p[3] = noiseManager.getHeight(point1.x + width, p[3], point1.y + height, terrainTypeOld);
            }

            int min = 1000;
            int sum = 0;
            for (int m : p) {
                sum += m;
                // Any corner at or below World.WATER_LEVEL rejects the place.
                if (m <= World.WATER_LEVEL) {
                    invalidate();
                    return;
                }
            }

            // Integer division: corners 70, 72, 71 and 73 sum to 286, giving an average of 71.
            sum /= p.length;
            for (int m : p)
                if (Math.abs(m - sum) > 15) {
                    invalidate();
                    return;
                }

            // The floor never sits below WATER_LEVEL + 1.
            this.y = Math.max(World.WATER_LEVEL + 1, sum);
            enabled = true;
        }
    }

    private void invalidate() {
        enabled = false;
        // With y set to -1, later setY calls skip the check, so a rejected place stays rejected.
        this.y = -1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public IBlock getBuildingBlock(int x, int y, int z) {
        // The local named building is the whole scheme from getScheme, which also makes sure the
        // scheme field is built before it is read below.
        final SchemeBlock[][] building = getScheme();

        x -= point1.x;
        z -= point1.y;
        // Coordinates must lie inside the footprint; after these shifts x and z are scheme indices
        // and y is the height above the floor.
        y -= this.y;

        // More than 6 blocks above the floor, any cell other than EMPTY (roof ring or layout) is
        // shaped by getRoof.
        if (y > 6 && scheme[x][z].schemeBlockType != SchemeBlockType.EMPTY)
            return getRoof(x, y, z);

        if (scheme[x][z].schemeBlockType == SchemeBlockType.EMPTY) {
            // Border cells form a terrain slope; gradient can return null here.
            return gradient(x, y, z);
        }

        // Below the floor, every non-empty cell is rock.
        if (y < 0)
            return BlockAndItemRegister.getInstance().getBlockByClass(RockBlock.class);

        final SchemeBlock id = building[x][z];
        if (id.schemeBlockType == SchemeBlockType.WALL_IN || id.schemeBlockType == SchemeBlockType.WALL_OUT)
            return BlockAndItemRegister.getInstance().getBlockByClass(BrickBlock.class);
        else if (id.schemeBlockType == SchemeBlockType.WINDOW) {
            // Windows are glass only at heights 3 and 4; the other heights, including the floor at
            // 0, are brick.
            if (y < 3 || y > 4)
                return BlockAndItemRegister.getInstance().getBlockByClass(BrickBlock.class);
            else
                return BlockAndItemRegister.getInstance().getBlockByClass(GlassBlock.class);
        } else if (id.schemeBlockType == SchemeBlockType.DOOR) {
            if (y > 2)
                return BlockAndItemRegister.getInstance().getBlockByClass(BrickBlock.class);
            // A door cell whose +x or +z neighbour is also a door takes the right-hand halves; the
            // bounds checks keep the neighbour lookup inside the scheme.
            final boolean isLeft =                              // on the right there is a door, so it has to be reversed
                    x + 1 < building.length && building[x + 1][z].schemeBlockType == SchemeBlockType.DOOR ||
                            z + 1 < building[0].length && building[x][z + 1].schemeBlockType == SchemeBlockType.DOOR;

            // Heights 1 and 2 give the bottom and top halves; a door cell at height 0 falls
            // through to the floor branch and becomes mineral.
            if (y == 1) {
                if (isLeft) return BlockAndItemRegister.getInstance().getBlockByClass(DoorBottomRightBlock.class);
                return BlockAndItemRegister.getInstance().getBlockByClass(DoorBottomLeftBlock.class);
            } else if (y == 2) {
                if (isLeft) return BlockAndItemRegister.getInstance().getBlockByClass(DoorTopRightBlock.class);
                return BlockAndItemRegister.getInstance().getBlockByClass(DoorTopLeftBlock.class);
            }
        }

        // all of the blocks down
        if (y == 0) {
            // Wall and window cells have already returned, so at the floor only HALL cells become
            // strain blocks and every other cell is mineral.
            if (id.schemeBlockType == SchemeBlockType.HALL) {
                return BlockAndItemRegister.getInstance().getBlockByClass(StrainBlock.class);
            } else if (id.schemeBlockType == SchemeBlockType.ROOM) {
                return BlockAndItemRegister.getInstance().getBlockByClass(MineralBlock.class);
            } else if (id.schemeBlockType == SchemeBlockType.DOOR) {
                return BlockAndItemRegister.getInstance().getBlockByClass(MineralBlock.class);
            }
            return BlockAndItemRegister.getInstance().getBlockByClass(MineralBlock.class);
        }

        // Only CONCRETE_BLOCK cells up to their furniture height return their stored block. Every
        // other cell above the floor, including roof-ring cells between heights 1 and 6, is air.
        final int furnitureHeight = FurnitureType.getHeightById(id);
        if (y <= furnitureHeight && id.schemeBlockType == SchemeBlockType.CONCRETE_BLOCK) {
            return building[x][z].concreteBlock;
        }
        return BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
    }

    private IBlock gradient(int x, int y, int z) {
        // Gives the distance from the nearer scheme edge per axis, with indices above 5 measured
        // from the far side. For example, in a 31-wide scheme x 28 gives 3.
        final int gradientX = x > 5 ? scheme.length - x : x;
        final int gradientZ = z > 5 ? scheme[0].length - z : z;

        // Distance 3 gives gradient 2, so air starts above y 4; distance 0 gives 5, so air starts
        // above y 10. Heights at or below that return null.
        final int gradient = Math.abs(Math.min(gradientX, gradientZ) - 5);
        if (y > gradient * 2)
            return BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        return null;
    }

    private IBlock getRoof(int x, int y, int z) {
        // The roof is pitched across the shorter side. The coordinate is folded about the midpoint
        // into a distance from the nearer edge; for example, width 30 turns x 25 into 5.
        if (height > width) {
            x = x > width / 2 ? Math.abs(x - width) : x;
            y -= 7;
            // Doubling the shifted height for spans over 26 halves the slope, so a wide roof stays
            // lower.
            if (width > 26) y *= 2;

            // Solid roof fills everything up to 4 below the folded distance; for example, x 10
            // gives roof up to shifted y 6, which is 13 above the floor. Higher cells are air.
            if (x - 4 >= y) return BlockAndItemRegister.getInstance().getBlockByClass(RoofBlock.class);
            if (x + 3 >= y) return BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        } else {
            z = z > height / 2 ? Math.abs(z - height) : z;
            y -= 7;
            if (height > 26) y *= 2;

            if (z - 4 >= y) return BlockAndItemRegister.getInstance().getBlockByClass(RoofBlock.class);
            if (z + 3 >= y) return BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        }
        return BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
    }

    public boolean isUnder(int y) {
        // True for any height below the floor; the floor is 0 before setY and -1 after invalidate.
        if (y - this.y < 0) return true;
        return false;
    }

    /**
     * Mutable scheme cell; concreteBlock is read only for CONCRETE_BLOCK cells.
     */
    public static class SchemeBlock {
        public SchemeBlockType schemeBlockType;
        public IBlock concreteBlock;
    }

    public enum SchemeBlockType {
        /**
         * Each constant carries a numeric id, and id 3 is not assigned.
         */
        EMPTY(0), WALL_OUT(1), WALL_IN(2), WALL_ROOM_SPLIT(4), ROOF(5), DOOR(6), WINDOW(7), ROOM(8), HALL(9), CONCRETE_BLOCK(10);

        private int id;

        SchemeBlockType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

}
