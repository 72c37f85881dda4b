/*
 * Carves a building's grid of scheme blocks into rooms and then decorates them. Constructing a
 * Room paints its rectangle with ROOM cells. While a side is too long, it then draws a
 * WALL_ROOM_SPLIT line and constructs two child rooms, so each room heads a binary tree whose
 * unsplit leaves stay active. All rooms share the same scheme array and change it in place. Once
 * the tree exists, a caller runs createDoorAndWindow on a room: it sorts the wall cells around the
 * room, places a door pair and windows, then lines the room's edges with furniture.
 */
package cz.lantemex.otherkosmos.map;

import com.badlogic.gdx.math.GridPoint2;

import cz.lantemex.otherkosmos.terrain.BlockPos;
import cz.lantemex.otherkosmos.terrain.types.FurnitureType;
import cz.lantemex.otherkosmos.terrain.types.RoomType;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Room {

    /**
     * Set to false once the room has been split; only unsplit rooms keep true.
     */
    private boolean active = true;
    /**
     * Becomes true only when createDoor places a door pair.
     */
    private boolean reach;
    /**
     * Top-left cell. x indexes the scheme's first dimension (rows, counted by height) and y the
     * second (columns, counted by width).
     */
    private GridPoint2 pos;
    private int width;
    private int height;
    private BuildingPlace.SchemeBlock[][] scheme;
    /**
     * Holds the two direct children after a split and stays empty for a leaf; grandchildren are
     * reached through the children.
     */
    private List<Room> rooms;

    /**
     * A side strictly longer than this triggers a split.
     */
    private static final int maxRoomSize = 10;
    /**
     * Margin from the room's start and end used when choosing where a split line goes.
     */
    private static final int minRoomSize = 4;
    /**
     * Static, so every room shares it; half of it sets the size of the smaller window variant.
     */
    private static int windowSize = 4;

    /**
     * Passing zero sizes makes the other constructor measure the free area from start.
     */
    public Room(BuildingPlace.SchemeBlock[][] scheme, GridPoint2 start) {
        this(scheme, start, 0, 0);
    }

    public Room(BuildingPlace.SchemeBlock[][] scheme, GridPoint2 start, int width, int height) {
        pos = start;
        rooms = new ArrayList<>();
        this.scheme = scheme;
        this.width = width;
        this.height = height;

        // Measuring happens only when both sizes are zero; a caller giving just one zero size
        // skips it.
        if (width == 0 && height == 0) {
            calcSize(start);
        }

        // Painting comes before splitting, so the split line drawn next overwrites ROOM cells and
        // each child repaints only its own part.
        print(scheme);
        split();
    }

    /**
     * Counts EMPTY cells from start along the row for width and down the column for height; each
     * run must end at a non-EMPTY cell inside the array. E.g. three EMPTY cells before a wall give
     * width 3.
     */
    private void calcSize(GridPoint2 start) {
        for (int i = start.x, j = start.y; scheme[i][j].schemeBlockType == BuildingPlace.SchemeBlockType.EMPTY; j++) {
            width++;
        }
        for (int i = start.x, j = start.y; scheme[i][j].schemeBlockType == BuildingPlace.SchemeBlockType.EMPTY; i++) {
            height++;
        }
    }

    public void createDoorAndWindow() {
        // Four lists, one per side, in this order: row above, column right, row below, column
        // left.
        List<List<GridPoint2>> possibleWindows = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            possibleWindows.add(new ArrayList<>());
        }
        List<GridPoint2> possibleDoors = new ArrayList<>();
        List<GridPoint2> wall = new ArrayList<>();
        // The side scans read cells one step outside the rectangle, so the room must not touch the
        // array's edge; the four corner cells are not scanned.
        for (int i = pos.y; i < pos.y + width; i++) {
            windowAndDoorSwitch(possibleWindows.get(0), possibleDoors, wall, pos.x - 1, i);
        }
        for (int i = pos.x; i < pos.x + height; i++) {
            windowAndDoorSwitch(possibleWindows.get(1), possibleDoors, wall, i, pos.y + width);
        }
        for (int i = pos.y; i < pos.y + width; i++) {
            windowAndDoorSwitch(possibleWindows.get(2), possibleDoors, wall, pos.x + height, i);
        }
        for (int i = pos.x; i < pos.x + height; i++) {
            windowAndDoorSwitch(possibleWindows.get(3), possibleDoors, wall, i, pos.y - 1);
        }
        createDoor(possibleDoors, wall);
        createWindow(possibleWindows, wall);
        applyRoomType();
    }

    private void createDoor(List<GridPoint2> possibleDoors, List<GridPoint2> wall) {
        // With fewer than two inner-wall candidates no door is placed, the split walls stay as
        // they are and reach stays false.
        if (possibleDoors.size() < 2) {
            return;
        }
        int steps = 0;
        GridPoint2 door1, door2;

        // look for two neighbouring wall blocks on the same line, giving up after 30 tries
        do {
            steps++;
            // Picks two consecutive entries of the candidate list, which follow the order of the
            // side scans.
            int r = Utils.randomRange(0, possibleDoors.size() - 2);

            door1 = possibleDoors.get(r);
            door2 = possibleDoors.get(r + 1);
        } while (door1.x != door2.x && door1.y != door2.y && steps <= 30);
        // The door pair is placed even if no aligned pair turned up within the try limit.
        scheme[door1.x][door1.y].schemeBlockType = BuildingPlace.SchemeBlockType.DOOR;
        scheme[door2.x][door2.y].schemeBlockType = BuildingPlace.SchemeBlockType.DOOR;

        // Turns this room's bordering split walls into WALL_IN, so a neighbour handled later sees
        // them as door candidates.
        for (GridPoint2 g : wall) {
            scheme[g.x][g.y].schemeBlockType = BuildingPlace.SchemeBlockType.WALL_IN;
        }

        reach = true;
    }

    private void createWindow(List<List<GridPoint2>> possibleWindows, List<GridPoint2> wall) {
        for (int i = 0; i < possibleWindows.size(); i++) {
            List<GridPoint2> side = possibleWindows.get(i);

            // Per side: at least 6 outer-wall cells get 4 centred windows, and at least 4 get two.
            // E.g. 8 cells give indices 2 to 5; 5 cells give indices 1 and 2.
            if (side.size() >= windowSize + 2) {
                for (int j = 0; j < windowSize; j++) {
                    GridPoint2 window = side.get(side.size() / 2 + j - windowSize / 2);
                    scheme[window.x][window.y].schemeBlockType = BuildingPlace.SchemeBlockType.WINDOW;
                }
            } else if (side.size() >= windowSize / 2 + 2) {
                for (int j = 0; j < windowSize / 2; j++) {
                    GridPoint2 window = side.get(side.size() / 2 + j - windowSize / 2 / 2);
                    scheme[window.x][window.y].schemeBlockType = BuildingPlace.SchemeBlockType.WINDOW;
                }
            }
        }
    }


    /**
     * Sorts one border cell by type: an outer wall becomes a window candidate for that side, an
     * inner wall a door candidate, and a split wall a cell to convert later. Any other type is
     * ignored.
     */
    public void windowAndDoorSwitch(List<GridPoint2> possibleWindows, List<GridPoint2> possibleDoors, List<GridPoint2> wall, int x, int y) {
        if (scheme[x][y].schemeBlockType == BuildingPlace.SchemeBlockType.WALL_OUT) {
            possibleWindows.add(new GridPoint2(x, y));
        }
        if (scheme[x][y].schemeBlockType == BuildingPlace.SchemeBlockType.WALL_IN) {
            possibleDoors.add(new GridPoint2(x, y));
        }
        if (scheme[x][y].schemeBlockType == BuildingPlace.SchemeBlockType.WALL_ROOM_SPLIT) {
            wall.add(new GridPoint2(x, y));
        }
    }

    private void split() {
        // When both sides are too long, a random pick chooses the axis.
        if (width > maxRoomSize && height > maxRoomSize) {
            if (Utils.randomRange(0, 1) == 0) {
                splitByWidth();
            } else {
                splitByHeight();
            }
        } else if (width > maxRoomSize) {
            splitByWidth();
        } else if (height > maxRoomSize) {
            splitByHeight();
        }
    }

    private void splitByWidth() {
        // Picks a random column between minRoomSize past the start and minRoomSize before the end,
        // makes it a split wall, and builds one child before it and one after it. E.g. pos (2,3),
        // width 15, divide 9: the children get width 6 at y 3 and width 8 at y 10, so 6+1+8=15.
        int divide = Utils.randomRange(pos.y + minRoomSize, pos.y + width - minRoomSize);

        for (int i = pos.x; i < height + pos.x; i++) {
            scheme[i][divide].schemeBlockType = BuildingPlace.SchemeBlockType.WALL_ROOM_SPLIT;
        }
        // The children are built inside their own constructors and may split further.
        active = false;
        Room room1 = new Room(scheme, new GridPoint2(pos), divide - pos.y, height);
        Room room2 = new Room(scheme, new GridPoint2(pos.x, divide + 1), width - (divide - pos.y) - 1, height);
        rooms.add(room1);
        rooms.add(room2);
    }

    private void splitByHeight() {
        // Mirrors splitByWidth on rows: row divide becomes wall, and the children get height
        // divide - pos.x and the remainder minus one.
        int divide = Utils.randomRange(pos.x + minRoomSize, pos.x + height - minRoomSize);

        for (int j = pos.y; j < width + pos.y; j++) {
            scheme[divide][j].schemeBlockType = BuildingPlace.SchemeBlockType.WALL_ROOM_SPLIT;
        }
        active = false;
        Room room1 = new Room(scheme, new GridPoint2(pos), width, divide - pos.x);
        Room room2 = new Room(scheme, new GridPoint2(divide + 1, pos.y), width, height - (divide - pos.x) - 1);
        rooms.add(room1);
        rooms.add(room2);
    }

    /**
     * Returns the live list of direct children, not a flattened tree.
     */
    public List<Room> getAllRooms() {
        return rooms;
    }

    /**
     * Marks every cell of this rectangle as ROOM in the passed array rather than the field.
     */
    public void print(BuildingPlace.SchemeBlock[][] scheme) {
        for (int i = pos.x; i < height + pos.x; i++) {
            for (int j = pos.y; j < width + pos.y; j++) {
                scheme[i][j].schemeBlockType = BuildingPlace.SchemeBlockType.ROOM;
            }
        }
    }

    /**
     * Picks a room type, then lines four edges with furniture: front along the first column, back
     * along the last column, right along the first row and left along the last row. A null piece
     * from the type ends the whole method and skips the remaining edges.
     */
    private void applyRoomType() {
        RoomType randomRoom = RoomType.getByChance();
        FurnitureType furniture;

        if (randomRoom == RoomType.NONE) {
            return;
        }

        for (int i = pos.x; i < pos.x + height; i++) {
            furniture = randomRoom.getFront();
            if (furniture == null) {
                return;
            }

            // A roll up to 100 against the piece's density decides whether the piece is tried at
            // this step.
            if (Utils.randomRange(0, 100) <= furniture.getDensity()) {
                boolean reset = false;

                for (BlockPos b : furniture.getBlockPoses()) {
                    int x = i + b.getPos().x;
                    int y = pos.y + b.getPos().z;

                    // A block is written only on a ROOM cell whose neighbour toward the wall isn't
                    // a door; any failure marks the piece for reset.
                    if (x < scheme.length && y < scheme[0].length && scheme[x][y].schemeBlockType == BuildingPlace.SchemeBlockType.ROOM && scheme[x][y - 1].schemeBlockType != BuildingPlace.SchemeBlockType.DOOR) {
                        scheme[x][y].concreteBlock = b.getId();
                    } else {
                        reset = true;
                    }
                }
                // On failure, cells already holding a matching block id get their type set back to
                // ROOM; concreteBlock itself is not cleared.
                if (reset) {
                    for (BlockPos b : furniture.getBlockPoses()) {
                        int x = i + b.getPos().x;
                        int y = pos.y + b.getPos().z;

                        if (x < scheme.length && y < scheme[0].length && scheme[x][y].concreteBlock == b.getId())
                            scheme[x][y].schemeBlockType = BuildingPlace.SchemeBlockType.ROOM;
                    }
                }

                // After a tried piece the loop skips its extent plus its own step, so a getMaxX of
                // 2 puts the next try three rows on. Untried steps move one row.
                i += furniture.getMaxX();
            }
        }

        for (int i = pos.x; i < pos.x + height; i++) {
            furniture = randomRoom.getBack();
            if (furniture == null) {
                return;
            }

            if (Utils.randomRange(0, 100) <= furniture.getDensity()) {
                boolean reset = false;

                for (BlockPos b : furniture.getBlockPoses()) {
                    int x = i + b.getPos().x;
                    // Offset by width - 1 to sit on the last column; the door check looks one
                    // column further out.
                    int y = pos.y + b.getPos().z + width - 1;

                    if (x < scheme.length && y + 1 < scheme[0].length && scheme[x][y].schemeBlockType == BuildingPlace.SchemeBlockType.ROOM && scheme[x][y + 1].schemeBlockType != BuildingPlace.SchemeBlockType.DOOR) {
                        scheme[x][y].concreteBlock = b.getId();
                    } else {
                        reset = true;
                    }
                }
                if (reset) {
                    for (BlockPos b : furniture.getBlockPoses()) {
                        int x = i + b.getPos().x;
                        int y = pos.y + b.getPos().z + width - 1;

                        if (x < scheme.length && y + 1 < scheme[0].length && scheme[x][y].concreteBlock == b.getId())
                            scheme[x][y].schemeBlockType = BuildingPlace.SchemeBlockType.ROOM;
                    }
                }

                i += furniture.getMaxX();
            }
        }


        for (int i = pos.y; i < pos.y + width; i++) {
            furniture = randomRoom.getRight();
            if (furniture == null) {
                return;
            }

            if (Utils.randomRange(0, 100) <= furniture.getDensity()) {
                boolean reset = false;

                for (BlockPos b : furniture.getBlockPoses()) {
                    int x = pos.x + b.getPos().x;
                    int y = i + b.getPos().z;

                    if (x < scheme.length && y < scheme[0].length && scheme[x][y].schemeBlockType == BuildingPlace.SchemeBlockType.ROOM && scheme[x - 1][y].schemeBlockType != BuildingPlace.SchemeBlockType.DOOR) {
                        scheme[x][y].concreteBlock = b.getId();
                    } else {
                        reset = true;
                    }
                }
                if (reset) {
                    for (BlockPos b : furniture.getBlockPoses()) {
                        int x = pos.x + b.getPos().x;
                        int y = i + b.getPos().z;

                        if (x < scheme.length && y < scheme[0].length && scheme[x][y].concreteBlock == b.getId())
                            scheme[x][y].schemeBlockType = BuildingPlace.SchemeBlockType.ROOM;
                    }
                }

                // On the row edges the step skips by the piece's Y extent.
                i += furniture.getMaxY();
            }
        }

        for (int i = pos.y; i < pos.y + width; i++) {
            furniture = randomRoom.getLeft();
            if (furniture == null) {
                return;
            }

            if (Utils.randomRange(0, 100) <= furniture.getDensity()) {
                boolean reset = false;

                for (BlockPos b : furniture.getBlockPoses()) {
                    // Offset by height - 1 to reach the last row; the door check looks one row
                    // below it.
                    int x = pos.x + b.getPos().x + height - 1;
                    int y = i + b.getPos().z;

                    if (x + 1 < scheme.length && y < scheme[0].length && scheme[x][y].schemeBlockType == BuildingPlace.SchemeBlockType.ROOM && scheme[x + 1][y].schemeBlockType != BuildingPlace.SchemeBlockType.DOOR) {
                        scheme[x][y].concreteBlock = b.getId();
                    } else {
                        reset = true;
                    }
                }
                if (reset) {
                    for (BlockPos b : furniture.getBlockPoses()) {
                        int x = pos.x + b.getPos().x + height - 1;
                        int y = i + b.getPos().z;

                        if (x + 1 < scheme.length && y < scheme[0].length && scheme[x][y].concreteBlock == b.getId())
                            scheme[x][y].schemeBlockType = BuildingPlace.SchemeBlockType.ROOM;
                    }
                }

                i += furniture.getMaxY();
            }
        }
    }

    /**
     * Only active rooms are leaves of the split tree.
     */
    public boolean isActive() {
        return active;
    }

    public boolean isReach() {
        return reach;
    }
}
