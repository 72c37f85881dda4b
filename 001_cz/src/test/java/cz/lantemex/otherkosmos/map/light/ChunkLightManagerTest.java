/*
 * Checks that a light ray cast down through a chunk lists the positions it passes until it reaches
 * the first solid block. The chunk is faked so that every cell at y 60 and above is air and every
 * cell below is stone.
 */
package cz.lantemex.otherkosmos.map.light;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ChunkLightManagerTest {

    @Test
    void aRayWalksDownThroughAirToTheFirstSolidBlock() {
        HeadlessGame.start();
        IBlock air = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        IBlock stone = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
        // The overridden getBlock ignores x and z, so every column has the same air and stone
        // boundary.
        Chunk chunk = new Chunk(0, 0) {
            @Override
            public IBlock getBlock(int x, int y, int z) {
                return y >= 60 ? air : stone;
            }
        };

        // one ray, at x 0 and z 0
        List<Position> ray = new ChunkLightManager().castRays(chunk, ChunkLightManager.WIDTH);
        // The ray lists the four air cells from y 63 down to 60, then the first stone at 59, and
        // nothing after it.
        assertEquals(List.of(new Position(0, 63, 0), new Position(0, 62, 0), new Position(0, 61, 0),
                new Position(0, 60, 0), new Position(0, 59, 0)), ray);
    }
}
