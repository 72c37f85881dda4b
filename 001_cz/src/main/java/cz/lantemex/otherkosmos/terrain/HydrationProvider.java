/*
 * Estimates how wet a position is by summing nearby liquid blocks weighted by inverse distance;
 * the farm-block variant is water with radius 3.
 */
package cz.lantemex.otherkosmos.terrain;

import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.terrain.types.LiquidType;

public class HydrationProvider {

    public static float calculateHydration(IWorld world, Position position, int radius, LiquidType liquidType) {
        float hydration = 0;

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // Only the same layer and those below are searched: radius 3 covers 7 × 7 × 4 =
                // 196 cells, 195 without the centre, whose skip also keeps the distance above
                // zero.
                for (int y = 0; y >= -radius; y--) {
                    if (x == 0 && y == 0 && z == 0) {
                        continue;
                    }

                    Position newPos = new Position(position.getIntX() + x, position.getIntY() + y, position.getIntZ() + z);

                    for (int fluid = 0; fluid < liquidType.getBlocks().length; fluid++) {
                        // Matches exact classes, so subclasses of a listed liquid don't count; the
                        // break adds each cell once.
                        if (world.getBlockAtWorldPosition(newPos).getBlock().getClass() == liquidType.getBlocks()[fluid]) {

                            float d = (float) Math.sqrt(((position.getIntX() - newPos.getIntX()) * (position.getIntX() - newPos.getIntX())
                                    + (position.getIntY()
                                    - newPos.getIntY())
                                    * (position.getIntY()
                                    - newPos.getIntY())
                                    + (position.getIntZ() - newPos.getIntZ())
                                    * (position.getIntZ() - newPos.getIntZ())));
                            hydration += liquidType.getBlockHydrationValue() / d;
                            break;
                        }
                    }
                }
            }
        }
        // Rounds to two decimals: value 1 at distance 1 plus value 1 at distance 2 gives 1.5.
        hydration = (float) (Math.round(hydration * 100.0) / 100.0);
        return hydration;
    }

    public static float calculateHydrationFarmBlock(IWorld world, Position position) {
        return calculateHydration(world, position, 3, LiquidType.WATER);
    }
}
