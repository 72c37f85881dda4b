/*
 * Defines a rail block that, when placed, links itself to at most two neighbouring rails and
 * reshapes them into straight, curved or ascending pieces. A rail's shape lives in three state
 * values: its orientation's front direction, curvedState and ascendingState. getRailDirections
 * turns these into the pair of directions its two ends point. onPlaced calls
 * getNeighborRailsToConnectTo, which finds rails beside, above or below through getNeighborRails
 * and checks which neighbour ends are already held using getRailFixations and
 * isNeighborRailAndFacingTowards. It also rewrites neighbour states in the world. The chosen sides
 * then set the new rail's facing, curve and ascent.
 */
package cz.lantemex.otherkosmos.extensions.rails.block.type;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.extensions.rails.block.render.RailRender;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.utils.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.slf4j.LoggerFactory;

public class RailBlock extends Block {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(RailBlock.class);
    /**
     * Trace messages in this class are written at fine level through this java.util.logging
     * logger.
     */
    private static Logger logger = Logger.getLogger((RailBlock.class.getCanonicalName()));

    /**
     * Both flags are static and shared by all rails, with false passed as the provider default.
     * RailRender reads both flags when it draws.
     */
    public static StateValueProvider<Boolean> curvedState = new StateValueProvider<>(false);
    public static StateValueProvider<Boolean> ascendingState = new StateValueProvider<>(false);

    private final RegionDescriptor topBottomTexture;
    private final BlockSideTexture textureFUvs;
    private final BlockSideTexture curvedTextureFUvs;


    /**
     * Builds the straight and curved top textures once per instance. The renderer gets a wrapper
     * around this block whose top and bottom faces use the curved texture, so curves need no
     * separate block type.
     */
    public RailBlock() {
        super();
        topBottomTexture = Assets.Regions.RAIL.descriptor();
        textureFUvs = new BlockSideTexture(topBottomTexture);

        RegionDescriptor curvedTopBottomTexture = Assets.Regions.RAIL_CURVED.descriptor();
        curvedTextureFUvs = new BlockSideTexture(curvedTopBottomTexture);

        blockRender = new RailRender(new BaseBlockWrapper(this) {
            @Override
            public BlockSideTexture getTopSideTexture() {
                return curvedTextureFUvs;
            }
            @Override
            public BlockSideTexture getBottomSideTexture() {
                return curvedTextureFUvs;
            }
        });
        this.lightSource = false;
        this.playerCollide = true;
        this.orientation = true;
        // A rail lies flat and is thin, so it hides none of its neighbours' faces.
        this.upright = true;
        this.opacity = 0;
    }

    // FIND DEPENDENT RAILS ---------------------------------------------

    protected Position.Direction getStateDirection(BlockState state) {
        // For a straight rail this is one of its two ends. For a curved rail it selects the curve
        // variant that getCurvedRailConnectDirections maps to its two ends.
        return Position.getFrontDirectionFromOrientation(getOrientationState().get(state));
    }

    /**
     * Looks at the block one step from position in direction and answers whether it is a rail with
     * an end pointing back at position. A straight neighbour qualifies when its axis matches
     * direction's axis. A curved neighbour qualifies only when one of its two ends equals
     * direction.getOpposite(). For example, a curve with orientation FRONT has ends FRONT and
     * LEFT.
     */
    protected boolean isNeighborRailAndFacingTowards(IWorld world, Position position, Position.Direction direction) {
        WorldBlockProvider neighbor = world.getBlockAtWorldPosition(position.getBlockPosition(direction));

        logger.fine("Fixing neighbor position: (x: " + neighbor.getPosition().getIntX()
                + ", y: " + neighbor.getPosition().getIntY()
                + ", z: " + neighbor.getPosition().getIntZ() + ")");

        if (!neighbor.getBlockClass().isType(RailBlock.class)) {
            logger.fine("Not a rail");
            return false;
        }

        BlockState neighborState = neighbor.getStateSafe();
        Position.Direction neighborDirection = getStateDirection(neighborState);
        boolean isNeighborCurved = curvedState.get(neighborState);
        if (!isNeighborCurved) {
            logger.fine("Fixing neighbor axis: " + neighborDirection.getAxis());
            return neighborDirection.getAxis() == direction.getAxis();
        }

        Pair<Position.Direction, Position.Direction> curvedDirections =
                getCurvedRailConnectDirections(neighborDirection);

        logger.fine("Fixing neighbor curved: " +
                curvedDirections.getLeft().name() + ", " +
                curvedDirections.getRight().name()
        );

        return curvedDirections.getLeft() == direction.getOpposite() ||
                curvedDirections.getRight() == direction.getOpposite();

    }


    /**
     * Returns the rails around position, keyed by horizontal side. For each side, a non-rail block
     * is replaced by the block below it when it is air, or by the block above it otherwise. This
     * lets rails one level down or up count. Sides whose final block is not a rail are filtered
     * out, so each side gives at most one entry.
     */
    protected Map<Position.Direction, WorldBlockProvider> getNeighborRails(IWorld world, Position position) {

        return Arrays.stream(Position.Direction.getHorizontal()).map(side -> {
            WorldBlockProvider blockProvider = world.getBlockAtWorldPosition(position.getBlockPosition(side));
            IBlock block = blockProvider.getBlock();

            // a rail may also sit one block lower (under air) or one block higher (on a solid block)
            if (block.getId() != RailBlock.class) {
                if (block.getId() == AirBlock.class) {
                    blockProvider = world.getBlockAtWorldPosition(blockProvider.getPosition().getBlockPosition(Position.Direction.BOTTOM));
                } else {
                    blockProvider = world.getBlockAtWorldPosition(blockProvider.getPosition().getBlockPosition(Position.Direction.TOP));
                }
            }
            return new Pair<>(side, blockProvider);
        }).filter(pair -> pair.getRight().getBlockClass().isType(RailBlock.class)
        ).collect(Collectors.toMap(Pair::getLeft, Pair::getRight));
    }


    /**
     * Checks both ends of the rail at position, described by state, and returns the ends where a
     * neighbouring rail points back at it. The result holds zero, one or two directions, in
     * left-then-right order.
     */
    protected List<Position.Direction> getRailFixations(IWorld world, Position position, BlockState state, Position.Direction sideToConnect) {
        Position.Direction dir = getStateDirection(state);
        Pair<Position.Direction, Position.Direction> stateDirections = getRailDirections(state, dir);
        List<Position.Direction> fixedDirections = new ArrayList<>();

        logger.fine("Checking fixed direction");
        logger.fine("Direction 1: " + stateDirections.getLeft());
        logger.fine("Direction 2: " + stateDirections.getRight());

        // For an ascending rail the left end is looked for one level higher; otherwise it is
        // looked for at the rail's own level.
        if (isNeighborRailAndFacingTowards(world,
                ascendingState.get(state) ? position.getBlockPosition(Position.Direction.TOP) : position,
                stateDirections.getLeft())) {
            logger.fine("Rail fixed from " + stateDirections.getLeft());
            // Adds the held left end of the rail.
            fixedDirections.add(stateDirections.getLeft());
        }
        if (isNeighborRailAndFacingTowards(world,
                position,
                stateDirections.getRight())) {
            logger.fine("Rail fixed from " + stateDirections.getRight());
            fixedDirections.add(stateDirections.getRight());
        } else if (isNeighborRailAndFacingTowards(world,
                position.getBlockPosition(Position.Direction.BOTTOM),
                stateDirections.getRight())) {
            logger.fine("Rail fixed from " + stateDirections.getRight());
            fixedDirections.add(stateDirections.getRight());
        }
        return fixedDirections;
    }



    /**
     * Decides which neighbour rails the rail being placed at position will join, and reshapes
     * those neighbours in the world as a side effect. The first pass links or rotates neighbours.
     * The second pass makes lower neighbours ascend toward position. The final step trims a pair
     * of links that the new rail cannot form with a slope.
     */
    protected Map<Position.Direction, WorldBlockProvider> getNeighborRailsToConnectTo(IWorld world, Position position) {

        // Result map from side of position to the neighbour linked there. The check at the start
        // of each visit keeps it at two entries or fewer.
        Map<Position.Direction, WorldBlockProvider> connected = new HashMap<>();
        Map<Position.Direction, WorldBlockProvider> neighbors = getNeighborRails(world, position);

        logger.fine("Checking neighbors");

        // Connecting
        neighbors.forEach((side, blockProvider) -> {
            // Once two sides are linked, the remaining neighbours are left untouched, so the
            // neighbour map's iteration order decides which ones win.
            if (connected.size() >= 2) return; // connected fully

            Position.Direction sideOpposite = side.getOpposite();
            BlockState state = blockProvider.getStateSafe();
            Position neighborPosition = blockProvider.getPosition();

            // The neighbour's up direction is kept so that any re-orientation below changes only
            // its horizontal facing.
            Position.Direction sideBlockDirection =
                    Position.getFrontDirectionFromOrientation(getOrientationState().get(state));

            Position.Direction sideBlockUpDirection =
                    Position.getUpDirectionFromOrientation(getOrientationState().get(state));

            Pair<Position.Direction, Position.Direction> sideConnectDirections =
                    getRailDirections(state, sideBlockDirection);

            logger.fine("Side: " + side.name() + " (" + side.getAxis() + ")");
            logger.fine("Neighbor direction 1: " + sideConnectDirections.getLeft());
            logger.fine("Neighbor direction 2: " + sideConnectDirections.getRight());
            logger.fine("Neighbor position: (x: " + neighborPosition.getIntX() + ", y: " + neighborPosition.getIntY() + ", z: " + neighborPosition.getIntZ() + ")");

            // The neighbour already has an end pointing at position, so it is linked without any
            // state change.
            if (sideConnectDirections.getLeft() == sideOpposite || sideConnectDirections.getRight() == sideOpposite) {
                // there is rail - connect
                logger.fine("side connected");
                connected.put(side, blockProvider);
                return;
            }
            // check for neighbor path
            logger.fine("Checking neighbor fixations");

            // The neighbour does not point here yet, so its ends already held by other rails
            // decide whether it may be turned.
            List<Position.Direction> fixations = getRailFixations(world, blockProvider.getPosition(), state, side);
            logger.fine("fixations: " + fixations);

            // Both ends of the neighbour are held, so it is neither changed nor linked.
            if (fixations.size() >= 2) {
                return;

            } else if (fixations.isEmpty()) {
                // not fixed
                // make straight neighbor
                connected.put(side, blockProvider);
                // rotate to current
                getOrientationState().set(state,
                        Position.getOrientation(
                                sideBlockUpDirection,
                                side
                        ));
                // A neighbour with no held end becomes a flat straight rail along side.
                // changeBlockInWorld is then called to apply the edited state.
                curvedState.set(state, false);
                ascendingState.set(state, false);
                blockProvider.changeBlockInWorld();
                return;
            }
            // single fixation
            Position.Direction fixedSide = fixations.get(0);
            if (fixedSide.getAxis() == side.getAxis()) {
                // same axis - straight rail
                connected.put(side, blockProvider);
                logger.fine("Fixation same axis - straight rail");
                return;
            }

            // curve connect
            //rotate to fixedSide neighbor and draw curved rail
            Position.Direction curvedDirection = getCurvedRailDirection(fixedSide, side.getOpposite());
            logger.fine("Changing to curved rail: " + curvedDirection.name());
            // A neighbour lower than position is neither curved nor linked on this path.
            if (neighborPosition.getIntY() < position.getIntY()) return;

            connected.put(side, blockProvider);

            getOrientationState().set(state,
                    Position.getOrientation(
                            sideBlockUpDirection,
                            curvedDirection
                    ));
            curvedState.set(state, true);
            blockProvider.changeBlockInWorld();
        });

        // Each linked neighbour that sits lower than position is turned to face back toward it
        // (side.getOpposite()) and marked ascending, so it ramps up to the new rail.
        connected.forEach((side, blockProvider) -> {
            Position pos = blockProvider.getPosition();
            BlockState state = blockProvider.getState();
            if(pos.getIntY() < position.getIntY()) {
                logger.fine("set neighbor ascending");
                Position.Direction sideBlockUpDirection =
                        Position.getUpDirectionFromOrientation(getOrientationState().get(state));
                getOrientationState().set(state, Position.getOrientation(sideBlockUpDirection, side.getOpposite()));
                ascendingState.set(state, true);
                blockProvider.changeBlockInWorld();
            }
        });
        // fix ascending/descending neighbor
        if (connected.size() == 2) {
            // The entries are copied into a list only so that the two links can be read by index;
            // their order follows the map's iteration.
            List<Map.Entry<Position.Direction, WorldBlockProvider>> entries = new ArrayList<>(connected.entrySet());
            Position.Direction direction0 = entries.get(0).getKey();
            Position position0 = entries.get(0).getValue().getPosition();
            Position.Direction direction1 = entries.get(1).getKey();
            Position position1 = entries.get(1).getValue().getPosition();
            int upperY = position.getIntY() + 1;
            // Both neighbours are one level above, but the new rail can ascend toward only one of
            // them, so the second entry is dropped. For example, with position at y = 10 and both
            // neighbours at y = 11, only direction0 remains.
            if(position0.getIntY() == upperY && position1.getIntY() == upperY) {
                logger.fine("neighbors above current");
                connected.remove(direction1);
                return connected;
            }
            // Opposite sides form a straight line, so both links are kept whatever their heights.
            if (direction0.getAxis() == direction1.getAxis()) return connected;
            // The links form a corner and the first neighbour is higher. A curve cannot also
            // ascend, so that raised link is dropped.
            if (position0.getIntY() > position.getIntY()) { // curved and neighbor is above
                logger.fine("Curved and neighbor is above");
                connected.remove(direction0);
                return connected;
            }
            if (position1.getIntY() > position.getIntY()) { // curved and neighbor is above
                logger.fine("Curved and neighbor is above 2");
                connected.remove(direction1);
                return connected;
            }
        }
        return connected;
    }

    @Override
    protected BlockProvider onPlaced(IWorld world, Position position, byte orientationStateValue) {
        // The facing from the placement orientation is used only when no neighbour is linked.
        Position.Direction horizontalFacing = Position.getFrontDirectionFromOrientation(orientationStateValue);

        logger.fine("PLACE: (x: " + position.getIntX()
                + ", y: " + position.getIntY()
                + ", z: " + position.getIntZ() + ")");

        // connect to neighboring rails on side
        List<Map.Entry<Position.Direction, WorldBlockProvider>> connectedNeighbors =
                new ArrayList<>(getNeighborRailsToConnectTo(world, position).entrySet());
        logger.fine(connectedNeighbors.toString());

        // A new state is created for this rail. curvedState and ascendingState are only set below;
        // otherwise they are left unset.
        BlockState blockState = new BlockState();

        if (!connectedNeighbors.isEmpty()) {
            if (connectedNeighbors.size() == 1) {
                // With a single link, the rail simply faces that side.
                horizontalFacing = connectedNeighbors.get(0).getKey(); // side only
            } else {
                Position.Direction neighbor0 = connectedNeighbors.get(0).getKey();
                Position.Direction neighbor1 = connectedNeighbors.get(1).getKey();
                if (neighbor0.getAxis() == neighbor1.getAxis()) horizontalFacing = neighbor0; // two opposite sides
                else { // corner
                    curvedState.set(blockState, true);
                    // Two perpendicular links make a curve. Its orientation is chosen so that
                    // getCurvedRailConnectDirections returns exactly those two sides.
                    horizontalFacing = getCurvedRailDirection(neighbor0, neighbor1);
                }
            }

            // Any link to a higher neighbour makes this rail ascend and face that neighbour. If
            // several qualify, the last one visited wins.
            for (Map.Entry<Position.Direction, WorldBlockProvider> entry : connectedNeighbors) {
                if (entry.getValue().getPosition().getIntY() > position.getIntY()) {
                    logger.fine("self ascending");
                    horizontalFacing = entry.getKey();
                    ascendingState.set(blockState, true);
                }
            }
        }
        // Keeps the up direction from the placement orientation and replaces only the horizontal
        // facing.
        orientationStateValue =
                Position.getOrientation(Position.getUpDirectionFromOrientation(orientationStateValue), horizontalFacing);

        logger.fine("-----------");
        getOrientationState().set(blockState, orientationStateValue);

        return new BlockProvider(this, blockState);
    }

    /**
     * Picks the curved orientation whose two ends are from and to; it is the inverse of
     * getCurvedRailConnectDirections. Arguments are swapped when from is on the X axis, so the
     * outer switch always sees the Z-axis side. The result is FRONT+LEFT to FRONT, FRONT+RIGHT to
     * RIGHT, BACK+LEFT to LEFT and BACK+RIGHT to BACK. For example, (FRONT, RIGHT) gives RIGHT,
     * and RIGHT maps back to (FRONT, RIGHT).
     */
    public static Position.Direction getCurvedRailDirection(Position.Direction from, Position.Direction to) {
        if (from.getAxis() == Position.Direction.Axis.X) { //mirror
            Position.Direction tmp = from;
            from = to;
            to = tmp;
        }

        // Two directions on one axis cannot form a corner, so this throws
        // IllegalArgumentException.
        if (from.getAxis() == to.getAxis()) {
            throw new IllegalArgumentException("Cannot make curve direction in single axis");
        }
        switch (from) { //from has always Z axis
            case FRONT:
                switch (to) {
                    case LEFT:
                        return Position.Direction.FRONT;
                    case RIGHT:
                        return Position.Direction.RIGHT;
                }
                break;
            case BACK:
                switch (to) {
                    case LEFT:
                        return Position.Direction.LEFT;
                    case RIGHT:
                        return Position.Direction.BACK;
                }
        }
        // Reached for any pair the table above does not cover, such as one that includes TOP or
        // BOTTOM.
        throw new IllegalArgumentException("Invalid directions given for curved rail");
    }

    /**
     * Maps a curved rail's front direction to the two perpendicular sides its ends point to. The
     * left element is always FRONT or BACK.
     */
    public static Pair<Position.Direction, Position.Direction> getCurvedRailConnectDirections(Position.Direction direction) {
        switch (direction) {
            case LEFT:
                return new Pair<>(Position.Direction.BACK, Position.Direction.LEFT);
            case RIGHT:
                return new Pair<>(Position.Direction.FRONT, Position.Direction.RIGHT);
            case FRONT:
                return new Pair<>(Position.Direction.FRONT, Position.Direction.LEFT);
            case BACK:
                return new Pair<>(Position.Direction.BACK, Position.Direction.RIGHT);
        }
        // Only a direction other than the four listed cases, such as TOP or BOTTOM, reaches this
        // throw.
        throw new IllegalArgumentException("Invalid direction given for curved rail"); // should never happen
    }

    /**
     * A straight rail's ends are its front direction and that direction's opposite. A curved
     * rail's ends come from the curve table.
     */
    public static Pair<Position.Direction, Position.Direction> getRailDirections(BlockState state, Position.Direction direction) {
        if (curvedState.get(state)) {
            return getCurvedRailConnectDirections(direction);
        } else {
            return new Pair<>(direction, direction.getOpposite());
        }
    }

    /**
     * Reads the orientation through the given block rather than this class's orientation provider,
     * then defers to the state-based overload.
     */
    public static Pair<Position.Direction, Position.Direction> getRailDirections(IBlock block, BlockState state) {
        Position.Direction direction = Position.getFrontDirectionFromOrientation(block.getOrientation(state));
        return getRailDirections(state, direction);
    }

    public static Pair<Position.Direction, Position.Direction> getRailDirections(BlockProvider provider) {
        return getRailDirections(provider.getBlock(), provider.getState());
    }

    /**
     * The four side faces have no texture. Only the top and bottom carry the rail image, which the
     * renderer's wrapper swaps for the curved one.
     */
    @Override
    public BlockSideTexture getFrontSideTexture() {
        return null;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return null;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return null;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return null;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureFUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureFUvs;
    }

    /**
     * The HUD icon always shows the straight rail region.
     */
    @Override
    public RegionDescriptor getHudTexture() {
        return topBottomTexture;
    }
}
