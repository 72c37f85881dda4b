package cz.lantemex.otherkosmos.extensions.rails;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.extensions.rails.item.ItemAdvancedRail;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AdvancedRailTest {

    @BeforeAll
    static void start() {
        HeadlessGame.start();
    }

    @Test
    void aRailLaidWithTheItemStandsWhereThePlayerLooksForActors(@TempDir Path worldDir) {
        World world = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir);
        try {
            ItemAdvancedRail item = new ItemAdvancedRail();
            item.onSecondaryAction(null, ground(world, 0, 10, 0));
            item.onBlockSelected(null, ground(world, 3, 10, 4));
            item.onSecondaryAction(null, ground(world, 3, 10, 4));

            // the preview is gone; the rail starts on the last selected block
            assertEquals(1, world.getActors().size());
            // the player's click and hit compare each actor's cell with the clicked one
            Position cell = world.getActors().get(0).getPosition();
            assertEquals(List.of(3, 11, 4), List.of(cell.getIntX(), cell.getIntY(), cell.getIntZ()));
        } finally {
            world.getChunkManager().killChunkUpdateThread();
            world.killSimulationUpdateThread();
        }
    }

    private static WorldBlockProvider ground(World world, int x, int y, int z) {
        return new WorldBlockProvider(world, new Position(x, y, z), BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class));
    }
}
