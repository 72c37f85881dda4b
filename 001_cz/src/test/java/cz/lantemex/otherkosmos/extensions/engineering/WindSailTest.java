/*
 * Checks that breaking any one part of a three-cell wind sail clears all three of that sail's
 * cells, even when a second sail was placed afterwards. The world is a plain map of positions to
 * block providers, filled with air by default, so each assertion reads a cell straight from that
 * map. The first case places the second sail where a stone blocks its middle. The second case
 * places the second sail in full and checks that it survives while the older sail is broken
 * through its base, its middle and then its top.
 */
package cz.lantemex.otherkosmos.extensions.engineering;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindSail;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindSailMiddle;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindSailTop;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WindSailTest {

    @BeforeAll
    static void start() {
        // The registry and game statics must exist before any block can be registered or placed.
        HeadlessGame.start();
    }

    @Test
    void aSailThatFindsNoRoomLeavesTheBuiltSailToBeBrokenWhole() throws Exception {
        // as the engineering module registers the sail's parts
        WindSail sail = HeadlessGame.registered(WindSail.class, WindSail::new);
        // The middle and top parts are registered too, so placing the base can put them into the
        // cells above it.
        HeadlessGame.registered(WindSailMiddle.class, WindSailMiddle::new);
        HeadlessGame.registered(WindSailTop.class, WindSailTop::new);
        IBlock air = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        IBlock stone = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
        // This map is the world's block store, so the assertions inspect exactly what the sail
        // wrote and cleared.
        Map<Position, BlockProvider> blocks = new HashMap<>();
        IWorld world = HeadlessGame.blockWorld(blocks, air);
        Position built = new Position(0, 10, 0);
        // Oriented TOP then FRONT, so the sail's three cells run upward: the base at y 10, then y
        // 11 and y 12.
        sail.place(world, built, Position.getOrientation(Direction.TOP, Direction.FRONT));
        // a sail facing another way, with a stone where its middle would go
        Position blocked = new Position(5, 10, 0);
        // The stone sits one cell to the front of the blocked base, where a sail oriented FRONT
        // then TOP needs its middle.
        blocks.put(blocked.getAroundSpecificBlockPosition(Direction.FRONT), new BlockProvider(stone));
        sail.place(world, blocked, Position.getOrientation(Direction.FRONT, Direction.TOP));

        // Only the first sail is broken, and all three of its cells must turn to air.
        sail.onBreak(world, built);
        Position middle = built.getAroundSpecificBlockPosition(Direction.TOP);
        assertEquals(air, blocks.get(built).getBlock());
        assertEquals(air, blocks.get(middle).getBlock());
        assertEquals(air, blocks.get(middle.getAroundSpecificBlockPosition(Direction.TOP)).getBlock());
    }

    @Test
    void eachPartOfASailPlacedBeforeAnotherBreaksItsOwnSailWhole() throws Exception {
        WindSail sail = HeadlessGame.registered(WindSail.class, WindSail::new);
        // The parts are indexed by their distance from the base along the sail: 0 base, 1 middle,
        // 2 top.
        IBlock[] parts = {sail, HeadlessGame.registered(WindSailMiddle.class, WindSailMiddle::new),
                HeadlessGame.registered(WindSailTop.class, WindSailTop::new)};
        IBlock air = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        Map<Position, BlockProvider> blocks = new HashMap<>();
        IWorld world = HeadlessGame.blockWorld(blocks, air);
        Position older = new Position(0, 10, 0);
        // the base, then the middle, then the top of the older sail is broken
        for (int part = 0; part < 3; part++) {
            // The newer sail moves 5 cells along x on each pass (x 5, 10, 15), so each pass gets
            // fresh cells.
            Position newer = new Position(5 * part + 5, 10, 0);
            // The older sail is placed again on every pass, because the previous pass left its
            // cells as air.
            sail.place(world, older, Position.getOrientation(Direction.TOP, Direction.FRONT));
            sail.place(world, newer, Position.getOrientation(Direction.FRONT, Direction.TOP));
            // Breaks the part at distance part from the base, for example the middle at (0, 11, 0)
            // when part is 1.
            parts[part].onBreak(world, along(older, Direction.TOP, part));

            for (int cell = 0; cell < 3; cell++) {
                assertEquals(air, blocks.get(along(older, Direction.TOP, cell)).getBlock());
                // The newer sail runs along FRONT and must keep every one of its parts in order.
                assertEquals(parts[cell], blocks.get(along(newer, Direction.FRONT, cell)).getBlock());
            }
        }
    }

    /**
     * Steps the given number of cells in one direction; zero cells returns the position unchanged,
     * and two cells TOP from (0, 10, 0) gives (0, 12, 0).
     */
    private static Position along(Position position, Direction direction, int cells) {
        for (int i = 0; i < cells; i++) {
            position = position.getAroundSpecificBlockPosition(direction);
        }
        return position;
    }
}
