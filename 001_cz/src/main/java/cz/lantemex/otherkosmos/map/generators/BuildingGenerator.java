/*
 * Keeps a shared static list of building footprints and generates the floor plan of one building.
 * When infinite mode is off, init scatters random footprints. In infinite mode,
 * tryGenerateBuildingPlace accepts a point whose building noise passes a density threshold and is
 * a local maximum. Both paths reject overlaps through checkCollisions. createBuilding draws the
 * outer wall, carves a main hall with branches and then has Room objects take the empty cells.
 * randomBuildingGen is shared, so reseeding it in tryGenerateBuildingPlace fixes the sizes that
 * createBuilding() draws next.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.GridPoint2;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.map.BuildingPlace;
import cz.lantemex.otherkosmos.map.BuildingPlace.SchemeBlock;
import cz.lantemex.otherkosmos.map.BuildingPlace.SchemeBlockType;
import cz.lantemex.otherkosmos.map.Room;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;
import cz.lantemex.otherkosmos.terrain.types.TerrainTypeOld;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BuildingGenerator {

    public static final int HEIGHT = 6, MAX_WIDTH = 40, MAX_HEIGHT = 40, MINIMUM_HEIGHT = 25, MINIMUM_WIDTH = 25;
    /**
     * Set by init; while false, tryGenerateBuildingPlace returns at once.
     */
    private static boolean init = false;

    /**
     * Half-width of the square neighbourhood scanned for a higher noise value; the loops cover
     * offsets -40 to 39.
     */
    private static final int OFFSET = 40;

    /**
     * @return the buildingPlaces
     */
    public static List<BuildingPlace> getBuildingPlaces() {
        return buildingPlaces;
    }

    /**
     * Shared mutable list that getBuildingPlaces returns directly; init adds to it without
     * clearing it.
     */
    public static List<BuildingPlace> buildingPlaces = new ArrayList<>();

    private static Random randomBuildingGen = new Random();

    private static int numOfGenBuildings = 0;

    /**
     * init first randomly generated building
     */
    public static void init() {
        numOfGenBuildings = 0;
        if (!ProceduralSettings.isBuildings()) {
            init = false;
            return;
        } else {
            init = true;
        }
        if (!ProceduralSettings.isInfiniteBuildings()) {
            int numOfBuildings;
            if (ProceduralSettings.isCustomSetting()) {
                numOfBuildings = ProceduralSettings.getNumOfBuildings();
            } else {
                numOfBuildings = Utils.randomRangeGenerator(100, 200);
            }
            // A candidate that overlaps an accepted footprint is dropped without a retry, so fewer
            // than numOfBuildings may be added.
            for (int i = 0; i < numOfBuildings; i++) {
                GridPoint2 firstPoint = new GridPoint2(Utils.randomRangeGenerator(-1000, 1000),
                        Utils.randomRangeGenerator(-1000, 1000));
                int width = Utils.randomRangeGenerator(MINIMUM_WIDTH, MAX_WIDTH);
                int height = Utils.randomRangeGenerator(MINIMUM_HEIGHT, MAX_HEIGHT);
                BuildingPlace buildingPlace = new BuildingPlace(firstPoint, width, height);
                if (checkCollisions(buildingPlace)) {
                    buildingPlaces.add(buildingPlace);
                }
            }
        }
    }

    /**
     * generate buildings
     * 
     * @param x - x coordinate
     * @param z - z coordinate
     */
    public static void tryGenerateBuildingPlace(float x, float z) {
        if (!init) {
            return;
        }
        boolean isBigger = false;
        if (ProceduralSettings.isInfiniteBuildings()) {
            GridPoint2 firstPoint = new GridPoint2((int) x, (int) z);
            int noise = GameFactory.getInstance().getNoiseManager().getBuildingsNoise((int) x, (int) z);
            // Seeding with the noise value ties the size to the position: the same noise always
            // yields the same width and height.
            randomBuildingGen = new Random(noise);
            // nextInt(15) + 25 gives 25 to 39, so MAX_WIDTH itself is never reached.
            int width = randomBuildingGen.nextInt(MAX_WIDTH - MINIMUM_WIDTH) + MINIMUM_WIDTH;
            int height = randomBuildingGen.nextInt(MAX_HEIGHT - MINIMUM_HEIGHT) + MINIMUM_HEIGHT;
            BuildingPlace buildingPlace = new BuildingPlace(firstPoint, width, height);
            // A higher density lowers the threshold, e.g. density 100 requires noise above 3950 -
            // 200 = 3750.
            if (noise > 3950 - ProceduralSettings.getBuildingDensity() * 2) {
                // only the place with the highest noise in its neighbourhood gets a building
                outer: for (int i = -OFFSET; i < OFFSET; i++) {
                    for (int j = -OFFSET; j < OFFSET; j++) {
                        int v = GameFactory.getInstance().getNoiseManager().getBuildingsNoise((int) x + j,
                                (int) z + i);
                        // Only a strictly higher value disqualifies the point, so the point itself
                        // and equal neighbours pass; checkCollisions then decides between
                        // overlapping ties.
                        if (v > noise) {
                            isBigger = true;
                            break outer;
                        }
                    }
                }
                if (!isBigger && checkCollisions(buildingPlace)) {
                    numOfGenBuildings++;
                    System.out.println(numOfGenBuildings);
                    buildingPlaces.add(buildingPlace);
                    System.out.println(buildingPlace.getPoint1());

                }
            }
        }
    }

    /**
     * check if building place is in other building place
     * 
     * @param newBuildingPlace - other building
     * @return true if building place is not in other building place
     */
    private static boolean checkCollisions(BuildingPlace newBuildingPlace) {
        for (BuildingPlace buildingPlace : buildingPlaces) {
            // Containment is tested in both directions, and an empty list accepts any footprint.
            if (buildingPlace.isInBuilding(newBuildingPlace) || newBuildingPlace.isInBuilding(buildingPlace)) {
                return false;
            }
        }
        return true;
    }

    /**
     * createBuilding
     * 
     * @return scheme of building
     */
    public static SchemeBlock[][] createBuilding() {
        int width = randomBuildingGen.nextInt(MAX_WIDTH - MINIMUM_WIDTH) + MINIMUM_WIDTH;
        int height = randomBuildingGen.nextInt(MAX_HEIGHT - MINIMUM_HEIGHT) + MINIMUM_HEIGHT;
        return createBuilding(width, height);
    }

    public static void clear(){
        buildingPlaces.clear();
    }

    public static SchemeBlock[][] createBuilding(int width, int height) {
        
        // The first index runs over width and the second over height; the border ring becomes
        // WALL_OUT and the inside EMPTY.
        SchemeBlock[][] building = new SchemeBlock[width][height];
        for (int i = 0; i < building.length; i++) {
            for (int j = 0; j < building[0].length; j++) {
                building[i][j] = new SchemeBlock();
                if (i == 0 || j == 0 || j == building[0].length - 1 || i == building.length - 1) {
                    building[i][j].schemeBlockType = SchemeBlockType.WALL_OUT;

                } else {
                    building[i][j].schemeBlockType = SchemeBlockType.EMPTY;
                }
            }
        }
        // Order matters: parseToRooms only turns cells that are still EMPTY into rooms, so the
        // hall must be carved first.
        createHall(building);
        parseToRooms(building);
        return building;
    }

    protected static void createHall(SchemeBlock[][] scheme) {
        // Sides 1 and 2 start the hall on the first or last y edge and walk along y; sides 3 and 4
        // do the same along x.
        int side = randomBuildingGen.nextInt(4) + 1;
        final int HALL_WIDTH = 3;
        int hallStart;
        int x, y;
        int length;
        GridPoint2 dir2;
        if (side <= 2) {
            // hallStart lies in [6, size - 8], e.g. 25 cells give nextInt(12) + 6 = 6..17, which
            // keeps the wall at offset 3 inside the grid; a size of 13 or less makes the bound
            // non-positive and nextInt throws.
            hallStart = randomBuildingGen.nextInt(scheme.length - HALL_WIDTH * 2 - 1 - HALL_WIDTH * 2)
                    + HALL_WIDTH * 2;
            length = scheme[0].length;
            dir2 = new GridPoint2(randomBuildingGen.nextBoolean() ? -1 : 1, 0);
        } else {
            hallStart = randomBuildingGen.nextInt(scheme[0].length - HALL_WIDTH * 2 - 1 - HALL_WIDTH * 2)
                    + HALL_WIDTH * 2;
            length = scheme.length;
            dir2 = new GridPoint2(0, randomBuildingGen.nextBoolean() ? -1 : 1);
        }
        x = 0;
        y = 0;
        GridPoint2 dir = new GridPoint2(0, 0);

        switch (side) {
        case 1:
            x = hallStart;
            y = 0;
            dir = new GridPoint2(0, 1);
            break;
        case 2:
            x = hallStart;
            y = scheme[0].length - 1;
            dir = new GridPoint2(0, -1);
            break;
        case 3:
            x = 0;
            y = hallStart;
            dir = new GridPoint2(1, 0);
            break;
        case 4:
            x = scheme.length - 1;
            y = hallStart;
            dir = new GridPoint2(-1, 0);
            break;
        default:
            break;
        }
        // Allows up to length / 10 branches, e.g. length 25 gives 1 or 2; a length below 10 makes
        // nextInt throw.
        int numOfHall = randomBuildingGen.nextInt(length / 10) + 1;
        for (int i = 0; i < length; i++) {

            // Each step writes one cross-section: wall on the centreline, hall cells at offsets 1
            // and 2 along dir2, and wall at offset 3. Hall cells on the outer border become doors,
            // which opens both ends.
            scheme[x][y].schemeBlockType = SchemeBlockType.WALL_IN;
            for (int h = 1; h < HALL_WIDTH; h++) {
                GridPoint2 p = new GridPoint2(x + dir2.x * h, y + dir2.y * h);
                if (p.x == 0 || p.x == scheme.length - 1 || p.y == 0 || p.y == scheme[0].length - 1) {
                    scheme[p.x][p.y].schemeBlockType = SchemeBlockType.DOOR;
                } else {
                    scheme[p.x][p.y].schemeBlockType = SchemeBlockType.HALL;
                }
            }
            scheme[x + dir2.x * HALL_WIDTH][y + dir2.y * HALL_WIDTH].schemeBlockType = SchemeBlockType.WALL_IN;

            // Branches start only strictly inside the middle 70% of the hall, with a 1-in-5 chance
            // per step, e.g. length 30 allows i from 5 to 25.
            if (i > length * 0.15 && i < length * 0.85 && numOfHall != 0 && randomBuildingGen.nextInt(5) == 0) {
                numOfHall--;
                GridPoint2 newHalStart, crossHall;
                GridPoint2 newHalDir = new GridPoint2(Math.abs(dir.y), Math.abs(dir.x));
                // The branch leaves from the hall wall on its own side: the larger-coordinate wall
                // when heading positive, the smaller one when heading negative.
                if (randomBuildingGen.nextInt(2) == 0) {
                    newHalStart = new GridPoint2(Math.max(x, x + dir2.x * HALL_WIDTH),
                            Math.max(y, y + dir2.y * HALL_WIDTH));
                    crossHall = new GridPoint2(Math.min(x, x + dir2.x * HALL_WIDTH),
                            Math.min(y, y + dir2.y * HALL_WIDTH));
                } else {
                    newHalDir.x *= -1;
                    newHalDir.y *= -1;

                    newHalStart = new GridPoint2(Math.min(x, x + dir2.x * HALL_WIDTH),
                            Math.min(y, y + dir2.y * HALL_WIDTH));
                    crossHall = new GridPoint2(Math.max(x, x + dir2.x * HALL_WIDTH),
                            Math.max(y, y + dir2.y * HALL_WIDTH));
                }

                // dir is passed as the width direction, so the branch runs perpendicular to the
                // main hall and is as wide as it.
                appendHall(scheme, newHalStart, newHalDir, dir, HALL_WIDTH);
                // Either branch the opposite way as well, or write three WALL_IN cells along dir
                // starting at crossHall.
                if (randomBuildingGen.nextInt(2) == 0) {
                    newHalDir.x *= -1;
                    newHalDir.y *= -1;
                    // crossHall is copied because appendHall advances its start point in place.
                    appendHall(scheme, new GridPoint2(crossHall), newHalDir, dir, HALL_WIDTH);
                } else {
                    for (int cl = 0; cl < HALL_WIDTH; cl++) {
                        scheme[crossHall.x][crossHall.y].schemeBlockType = SchemeBlockType.WALL_IN;
                        crossHall.x += dir.x;
                        crossHall.y += dir.y;
                    }
                }
                // Advances two rows writing only the hall cells, leaving both wall lines of those
                // rows to the branch code above.
                for (int cont = 0; cont < HALL_WIDTH - 1; cont++) {
                    x += dir.x;
                    y += dir.y;
                    for (int h = 1; h < HALL_WIDTH; h++) {
                        scheme[x + dir2.x * h][y + dir2.y * h].schemeBlockType = SchemeBlockType.HALL;
                    }
                }
                i += HALL_WIDTH - 1;
            }
            x += dir.x;
            y += dir.y;
        }
    }

    /**
     * Walks start along dir and draws the same wall, hall, wall cross-section along opossiteHall.
     * It stops once start reaches the outer border, where the hall cells become doors, or when the
     * far wall would fall outside the grid.
     */
    protected static void appendHall(SchemeBlock[][] building, GridPoint2 start, GridPoint2 dir, GridPoint2 opossiteHall,
            int hallWidth) {

        while (true) {
            building[start.x][start.y].schemeBlockType = SchemeBlockType.WALL_IN;
            for (int h = 1; h < hallWidth; h++) {
                GridPoint2 p = new GridPoint2(start.x + opossiteHall.x * h, start.y + opossiteHall.y * h);
                if (p.x == 0 || p.x == building.length - 1 || p.y == 0 || p.y == building[0].length - 1) {
                    building[p.x][p.y].schemeBlockType = SchemeBlockType.DOOR;
                } else {
                    building[p.x][p.y].schemeBlockType = SchemeBlockType.HALL;
                }
            }
            if (start.x == 0 || start.x == building.length - 1 || start.y == 0 || start.y == building[0].length - 1)
                break;
            int hallX = start.x + opossiteHall.x * hallWidth, hallY = start.y + opossiteHall.y * hallWidth;
            if (hallX < 0 || hallX >= building.length || hallY < 0 || hallY >= building[0].length) {
                break;
            }
            building[hallX][hallY].schemeBlockType = SchemeBlockType.WALL_IN;
            start.x += dir.x;
            start.y += dir.y;
        }
    }

    /**
     * Creates one Room per EMPTY cell. It then keeps replacing inactive rooms with their
     * getAllRooms results until all are active, and keeps calling createDoorAndWindow on
     * unreachable rooms. Both loops end only when every Room reports true.
     */
    protected static void parseToRooms(SchemeBlock[][] scheme) {
        List<Room> rooms = new ArrayList<Room>();
        for (int i = 0; i < scheme.length; i++) {
            for (int j = 0; j < scheme[0].length; j++) {
                if (scheme[i][j].schemeBlockType == SchemeBlockType.EMPTY) {
                    rooms.add(new Room(scheme, new GridPoint2(i, j)));
                }
            }
        }
        boolean allActive = false;

        while (!allActive) {
            allActive = true;
            for (int i = 0; i < rooms.size(); i++) {
                Room room = rooms.get(i);
                if (!room.isActive()) {
                    allActive = false;
                    rooms.addAll(room.getAllRooms());
                    // Stepping i back keeps the shifted element from being skipped; rooms appended
                    // above are visited later in the same pass.
                    rooms.remove(i);
                    i--;
                }
            }
        }
        boolean allReach = false;

        while (!allReach) {
            allReach = true;
            for (Room room : rooms) {
                if (!room.isReach()) {
                    allReach = false;
                    room.createDoorAndWindow();
                }
            }
        }
    }

    /**
     * Returns the first footprint that contains the truncated (x, z) and reports enabled once setY
     * has received the height and terrain. A disabled footprint is skipped, and null means nothing
     * matched.
     */
    public static BuildingPlace getBuildingPlace(float x, float z, float height, TerrainTypeOld terrainTypeOld) {
        for (BuildingPlace buildingPlace : buildingPlaces) {
            if (buildingPlace.isInBuilding((int) x, (int) z)) {
                buildingPlace.setY(x, z, (int) height, terrainTypeOld);
                if (buildingPlace.isEnabled()) {
                    return buildingPlace;
                }
            }
        }
        return null;
    }

}
