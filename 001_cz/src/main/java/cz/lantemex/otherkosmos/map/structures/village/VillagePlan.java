package cz.lantemex.otherkosmos.map.structures.village;

import cz.lantemex.otherkosmos.map.structures.Structure;
import cz.lantemex.otherkosmos.map.structures.template.MarketStallStructure;
import cz.lantemex.otherkosmos.map.structures.template.RuinStructure;
import cz.lantemex.otherkosmos.map.structures.template.SmallHouseStructure;
import cz.lantemex.otherkosmos.map.structures.template.StoneHouseStructure;
import cz.lantemex.otherkosmos.map.structures.template.WatchtowerStructure;
import cz.lantemex.otherkosmos.map.structures.template.WellStructure;
import cz.lantemex.otherkosmos.map.structures.template.WoodTowerStructure;

import java.util.Random;

/**
 * Plans a village settlement deterministically from its centre position.
 *
 * <h3>Design</h3>
 * <ul>
 *   <li><b>Main roads</b> – 2–4 straight paths radiating from the village origin,
 *       14–24 blocks long, with a small angular jitter so they never look perfectly
 *       graph-paper-like. Each may get a side street branching off its end.</li>
 *   <li><b>Houses</b> – placed at regular intervals (every 10 blocks) along each road,
 *       on alternating sides, at a lateral offset of 6–8 blocks.  A position may be skipped to
 *       create natural gaps.  Houses are fully deterministic from {@code (centerX, centerZ)}.</li>
 *   <li><b>Centre</b> – a well or a market stall always sits at the village centre as a visual anchor.</li>
 *   <li><b>Watchtower</b> – on roughly 1-in-4 villages a taller tower appears on the perimeter.</li>
 * </ul>
 *
 * <p>Because the plan is a pure function of {@code (centerX, centerZ)},
 * it can be recomputed for any village without storing it.</p>
 */
public class VillagePlan {

    /** Main-road length range (blocks from centre). */
    private static final int MAIN_ROAD_MIN = 14;
    private static final int MAIN_ROAD_MAX = 24;

    /** Side-street length range. */
    private static final int SIDE_ROAD_MIN = 10;
    private static final int SIDE_ROAD_MAX = 18;

    /** Lateral offset of houses from the road centre-line (maximum exclusive). */
    private static final int BUILDING_OFFSET     = 6;
    private static final int BUILDING_OFFSET_MAX = 9;

    /** Distance between consecutive houses along a road. */
    private static final int BUILDING_SPACING = 10;

    /** Minimum / maximum number of main roads per village. */
    private static final int MIN_MAIN_ROADS = 2;
    private static final int MAX_MAIN_ROADS = 4;

    /** Reference ring radius used for watchtower placement. */
    public static final int RING_RADIUS = 40;

    // -------------------------------------------------------------------------
    /**
     * Generate a deterministic village plan for the given position.
     * The same {@code (centerX, centerZ)} always produces the same village.
     */
    public static Village createPlan(int centerX, int centerZ) {
        // The seed depends only on the centre, and every random draw below happens in a fixed
        // order. Adding, removing or reordering a draw changes every village.
        Random rng = new Random((long) centerX * 73856093L ^ (long) centerZ * 19349663L);
        Village village = new Village(centerX, centerZ);

        // ── 1. Central well or market stall ────────────────────────────────────
        Structure center = rng.nextBoolean() ? new WellStructure() : new MarketStallStructure();
        village.addEntry(new Village.VillageEntry(center, 0, 0, 0));

        // ── 2. Main roads ──────────────────────────────────────────────────────
        int numRoads = MIN_MAIN_ROADS + rng.nextInt(MAX_MAIN_ROADS - MIN_MAIN_ROADS + 1);
        double baseStep = 2.0 * Math.PI / numRoads;
        // The random start is limited to a quarter turn, which is enough because the roads are
        // spread evenly around the full circle.
        double startAngle = rng.nextDouble() * (Math.PI / 2.0); // random rotation

        for (int i = 0; i < numRoads; i++) {
            // Jitter of ±0.225 rad is about ±13°, small enough that neighbouring roads do not
            // cross at 4 roads (90° apart).
            double angle  = startAngle + i * baseStep + (rng.nextDouble() - 0.5) * 0.45; // ±~13°
            int    length = MAIN_ROAD_MIN + rng.nextInt(MAIN_ROAD_MAX - MAIN_ROAD_MIN + 1);
            int    endX   = (int) Math.round(length * Math.cos(angle));
            int    endZ   = (int) Math.round(length * Math.sin(angle));

            // Main road path (width 2)
            village.addPath(new Village.PathEntry(0, 0, endX, endZ, 2));

            // Houses along the main road (both sides)
            placeAlongSegment(village, rng, 0, 0, endX, endZ, angle);

            // Optional side street branching off
            if (rng.nextFloat() < 0.6f) {
                double branchDir  = rng.nextBoolean() ? 1 : -1; // left or right
                // The branch is roughly perpendicular, ±0.2 rad, and starts at the main road's
                // end.
                double branchAngle = angle + branchDir * (Math.PI / 2 + (rng.nextDouble() - 0.5) * 0.4);
                int    bLen        = SIDE_ROAD_MIN + rng.nextInt(SIDE_ROAD_MAX - SIDE_ROAD_MIN + 1);
                int    bEndX       = endX + (int) Math.round(bLen * Math.cos(branchAngle));
                int    bEndZ       = endZ + (int) Math.round(bLen * Math.sin(branchAngle));

                village.addPath(new Village.PathEntry(endX, endZ, bEndX, bEndZ, 1));
                placeAlongSegment(village, rng, endX, endZ, bEndX, bEndZ, branchAngle);
            }
        }

        // ── 3. Watchtower on perimeter (occasional) ────────────────────────────
        if (rng.nextFloat() < 0.25f) {
            double  tAngle = rng.nextDouble() * Math.PI * 2.0;
            // The distance is 28 to 33 blocks, just past the longest road ends (24 plus a side
            // street can reach further).
            int     tDist  = RING_RADIUS - 12 + rng.nextInt(6);
            int     tX     = (int) Math.round(tDist * Math.cos(tAngle));
            int     tZ     = (int) Math.round(tDist * Math.sin(tAngle));
            village.addEntry(new Village.VillageEntry(new WatchtowerStructure(), tX, 0, tZ));
            village.addPath(new Village.PathEntry(0, 0, tX, tZ, 1)); // narrow approach path
        }

        return village;
    }

    // -------------------------------------------------------------------------
    /** Place houses at BUILDING_SPACING intervals along a road segment, both sides. */
    private static void placeAlongSegment(Village village, Random rng,
                                           int x0, int z0, int x1, int z1, double angle) {
        double len = Math.sqrt((double)(x1 - x0) * (x1 - x0)
                             + (double)(z1 - z0) * (z1 - z0));
        // Segments shorter than 10 blocks get no houses, so steps below is at least 1.
        if (len < BUILDING_SPACING) return;

        // Perpendicular direction (left-hand side is positive)
        double nx = -Math.sin(angle);
        double nz =  Math.cos(angle);

        int steps = Math.max(1, (int)(len / BUILDING_SPACING));

        for (int s = 1; s <= steps; s++) {
            // Randomly skip ~35% of positions for natural gaps
            if (rng.nextFloat() > 0.65f) continue;

            // t = s/(steps+1): with 2 steps, the houses sit at 1/3 and 2/3, never at either end
            // where roads meet.
            double t  = (double) s / (steps + 1); // keep away from both segment ends
            int    mx = (int) Math.round(x0 + t * (x1 - x0));
            int    mz = (int) Math.round(z0 + t * (z1 - z0));

            // Alternate sides
            int side  = (s % 2 == 0) ? 1 : -1;
            // The offset is 6 to 8 blocks inclusive.
            int dist  = BUILDING_OFFSET + rng.nextInt(BUILDING_OFFSET_MAX - BUILDING_OFFSET);
            int bx    = mx + (int) Math.round(side * dist * nx);
            int bz    = mz + (int) Math.round(side * dist * nz);

            village.addEntry(new Village.VillageEntry(pickHouse(rng), bx, 0, bz));
            village.addPath(new Village.PathEntry(mx, mz, bx, bz, 1)); // doorstep path
        }
    }

    /** Weighted structure picker – common houses most, rare buildings less. */
    private static Structure pickHouse(Random rng) {
        // Cases 0, 1 and 6 all give SmallHouse, so its real share is 3/7, about 43%; each other
        // type is 1/7.
        return switch (rng.nextInt(7)) {
            case 0, 1 -> new SmallHouseStructure();   // 28 %
            case 2    -> new StoneHouseStructure();    // 14 %
            case 3    -> new RuinStructure();          // 14 %
            case 4    -> new MarketStallStructure();   // 14 %
            case 5    -> new WoodTowerStructure();     // 14 %
            default   -> new SmallHouseStructure();    // 14 %
        };
    }
}
