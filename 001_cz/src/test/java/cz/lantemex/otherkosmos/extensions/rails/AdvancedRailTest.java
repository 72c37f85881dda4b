package cz.lantemex.otherkosmos.extensions.rails;

import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.extensions.rails.actor.AdvancedRail;
import cz.lantemex.otherkosmos.extensions.rails.actor.AdvancedTrain;
import cz.lantemex.otherkosmos.extensions.rails.actor.Train;
import cz.lantemex.otherkosmos.extensions.rails.item.ItemAdvancedRail;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.Physics;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class AdvancedRailTest {

    @BeforeAll
    static void start() {
        HeadlessGame.start();
    }

    @Test
    void aRailLaidWithTheItemStandsWhereThePlayerLooksForActors(@TempDir Path worldDir) {
        inWorld(worldDir, world -> {
            ItemAdvancedRail item = new ItemAdvancedRail();
            item.onSecondaryAction(null, ground(world, 0, 10, 0));
            item.onBlockSelected(null, ground(world, 3, 10, 4));
            item.onSecondaryAction(null, ground(world, 3, 10, 4));

            // the preview is gone; the rail starts on the last selected block
            assertEquals(1, world.getActors().size());
            // the player's click and hit compare each actor's cell with the clicked one
            Position cell = world.getActors().get(0).getPosition();
            assertEquals(List.of(3, 11, 4), List.of(cell.getIntX(), cell.getIntY(), cell.getIntZ()));
        });
    }

    @Test
    void aTrainTakenOutOfTheWorldLeavesThePhysicsWorld() throws Exception {
        Physics.init();
        Assets.Models.MINECART.load();
        Assets.finishLoading();
        Field field = Physics.class.getDeclaredField("collisionWorld");
        field.setAccessible(true);
        btDiscreteDynamicsWorld physics = (btDiscreteDynamicsWorld) field.get(null);
        int before = physics.getNumCollisionObjects();

        for (ActorBehaviour train : List.of(new Train(), new AdvancedTrain())) {
            train.onAttached(null);
            train.onRemove(null);
        }
        assertEquals(before, physics.getNumCollisionObjects());
    }

    // Placed rails are registered globally, so each case lays its rails on its own cells.

    @Test
    void aRailLaidFromAnotherRailsStartJoinsItsChainEndToStart(@TempDir Path worldDir) {
        inWorld(worldDir, world -> {
            AdvancedRail first = lay(world, 10, 14);
            // the second rail starts where the first one starts
            AdvancedRail second = lay(world, 20, 14);

            assertJoined(first, second);
        });
    }

    @Test
    void railsLaidTowardsAnotherRailsEndJoinItsChainEndToStart(@TempDir Path worldDir) {
        inWorld(worldDir, world -> {
            AdvancedRail first = lay(world, 30, 34);
            // free at its start, its end meets the first rail's end
            AdvancedRail second = lay(world, 30, 26);
            AdvancedRail last = lay(world, 40, 44);
            // starts on the second rail's end, and its end meets the last rail's end
            AdvancedRail bridge = lay(world, 40, 26);

            assertJoined(first, second);
            assertJoined(second, bridge);
            assertJoined(bridge, last);
        });
    }

    @Test
    void aRemovedRailIsNoLongerLinkedToItsNeighbours(@TempDir Path worldDir) {
        inWorld(worldDir, world -> {
            AdvancedRail first = lay(world, 50, 54);
            AdvancedRail middle = lay(world, 58, 50);
            AdvancedRail last = lay(world, 62, 58);
            assertJoined(first, middle);
            assertJoined(middle, last);

            world.removeActor(middle);

            // a train must not run onto the removed rail from either side
            assertNull(first.getNextRail());
            assertNull(last.getPreviousRail());
        });
    }

    /** Runs a case in a new world, and stops the world's threads after it. */
    private static void inWorld(Path worldDir, Consumer<World> test) {
        World world = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir);
        try {
            test.accept(world);
        } finally {
            world.getChunkManager().killChunkUpdateThread();
            world.killSimulationUpdateThread();
        }
    }

    /**
     * Lays a straight rail along x at z 0 the way the player does: click the block at fromX, point
     * at the block at toX and click again. The rail starts on the pointed block.
     */
    private static AdvancedRail lay(World world, int fromX, int toX) {
        ItemAdvancedRail item = new ItemAdvancedRail();
        item.onSecondaryAction(null, ground(world, fromX, 10, 0));
        item.onBlockSelected(null, ground(world, toX, 10, 0));
        item.onSecondaryAction(null, ground(world, toX, 10, 0));
        return (AdvancedRail) world.getActors().get(world.getActors().size() - 1);
    }

    /** A train leaving the end of before goes on at the start of after, and back again. */
    private static void assertJoined(AdvancedRail before, AdvancedRail after) {
        assertSame(after, before.getNextRail(), "next rail");
        assertSame(before, after.getPreviousRail(), "previous rail");
        assertEquals(before.getEnd(), after.getStart(), "end of the rail and start of its next rail");
    }

    private static WorldBlockProvider ground(World world, int x, int y, int z) {
        return new WorldBlockProvider(world, new Position(x, y, z), BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class));
    }
}
