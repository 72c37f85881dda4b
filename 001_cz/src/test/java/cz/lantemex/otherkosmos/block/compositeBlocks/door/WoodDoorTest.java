/*
 * Tests the two-cell wood door and the double door: toggling from either half, refusing to place
 * without room, and breaking both halves along the placed orientation. The first case uses its own
 * proxy world, which records only what the door writes with changeBlockInWorldConcurrently. The
 * other cases use HeadlessGame.blockWorld, which keeps every write in a map and answers air for
 * any cell it lacks, so a case can read back exactly what placing or breaking changed.
 */
package cz.lantemex.otherkosmos.block.compositeBlocks.door;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.doubleDoor.DoubleDoor;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.doubleDoor.WoodLeftDoor;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.doubleDoor.WoodTopLeftDoor;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.woodDoor.WoodDoor;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.woodDoor.WoodTopDoor;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WoodDoorTest {

    @BeforeAll
    static void start() {
        // Loads the register once; the door halves looked up below come from it.
        HeadlessGame.start();
    }

    @Test
    void interactingWithEitherHalfTogglesBothHalves() {
        WoodDoor bottom = BlockAndItemRegister.getInstance().getBlockByClass(WoodDoor.class);
        WoodTopDoor top = BlockAndItemRegister.getInstance().getBlockByClass(WoodTopDoor.class);
        Position bottomPosition = new Position(0, 10, 0);
        // The top half's cell is the one directly above the bottom's.
        Position topPosition = bottomPosition.getAroundSpecificBlockPosition(Position.Direction.TOP);
        // What the world is told to store: the block and its open state at each position.
        Map<Position, List<Object>> written = new LinkedHashMap<>();
        IWorld world = (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("changeBlockInWorldConcurrently")) {
                        BlockProvider provider = (BlockProvider) args[1];
                        // The open state is read with the bottom half's accessor for both halves,
                        // since the top's provider carries the same state.
                        written.put((Position) args[0], List.of(provider.getBlock(), bottom.getOpenState().get(provider)));
                    }
                    return null;
                });

        BlockProvider provider = new BlockProvider(bottom);
        // as a door stood on the ground is placed
        bottom.getOrientationState().set(provider, Position.getOrientation(Position.Direction.TOP, Position.Direction.FRONT));
        // One interaction on the bottom half writes both cells, each opened.
        bottom.onInteraction(world, provider, bottomPosition);
        assertEquals(Map.of(bottomPosition, List.of(bottom, true), topPosition, List.of(top, true)), written);

        // The top half gets the state the bottom's provider now holds, so this interaction toggles
        // both halves back to closed.
        top.onInteraction(world, new BlockProvider(top, provider.getState()), topPosition);
        assertEquals(Map.of(bottomPosition, List.of(bottom, false), topPosition, List.of(top, false)), written);
    }

    @Test
    void aDoubleDoorWithoutRoomForBothDoorsIsNotPlaced() throws Exception {
        // registered() adds the double door and both of its left halves to the register only if
        // they are not already in it.
        DoubleDoor door = HeadlessGame.registered(DoubleDoor.class, DoubleDoor::new);
        HeadlessGame.registered(WoodLeftDoor.class, WoodLeftDoor::new);
        HeadlessGame.registered(WoodTopLeftDoor.class, WoodTopLeftDoor::new);
        IBlock air = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        IBlock stone = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
        Map<Position, BlockProvider> blocks = new HashMap<>();
        IWorld world = HeadlessGame.blockWorld(blocks, air);
        Position position = new Position(0, 10, 0);
        // stone all around the clicked cell, where the second door would go
        for (Position.Direction side : Position.Direction.getHorizontal()) {
            blocks.put(position.getAroundSpecificBlockPosition(side), new BlockProvider(stone));
        }
        // A copy taken before placing, to show afterwards that nothing at all was written.
        Map<Position, BlockProvider> before = new HashMap<>(blocks);

        door.place(world, position, Position.getOrientation(Position.Direction.TOP, Position.Direction.FRONT));

        // An equal map means the clicked cell was not written either, so not even the first door
        // was placed.
        assertEquals(before, blocks);
    }

    @Test
    void aDoorPlacedOnAWallIsBrokenWithItsTopHalfAlongItsUpDirection() {
        WoodDoor bottom = BlockAndItemRegister.getInstance().getBlockByClass(WoodDoor.class);
        IBlock air = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        Map<Position, BlockProvider> blocks = new HashMap<>();
        IWorld world = HeadlessGame.blockWorld(blocks, air);
        Position position = new Position(0, 10, 0);
        Position above = position.getAroundSpecificBlockPosition(Position.Direction.TOP);
        Position right = position.getAroundSpecificBlockPosition(Position.Direction.RIGHT);
        IBlock stone = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
        // Stone above, where a door with TOP as its up direction would put its top half.
        blocks.put(above, new BlockProvider(stone));

        // Up is RIGHT here, so the top half goes in the cell to the right and not the one above.
        bottom.place(world, position, Position.getOrientation(Position.Direction.RIGHT, Position.Direction.FRONT));
        bottom.onBreak(world, position);

        // Both cells hold an air entry, which only the break could have written, since blockWorld
        // answers air for a missing cell without storing it.
        assertEquals(air, blocks.get(position).getBlock());
        assertEquals(air, blocks.get(right).getBlock());
        // The stone above is left alone, so the break followed the door's up direction.
        assertEquals(stone, blocks.get(above).getBlock());
    }
}
