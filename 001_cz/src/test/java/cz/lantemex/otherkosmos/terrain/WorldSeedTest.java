/*
 * Checks that terrain randomness follows the seed. SimplexNoise samples and the Voronoi biome map
 * must repeat for an equal seed and differ for another seed, and every noise sample must stay
 * within -1 to 1.
 */
package cz.lantemex.otherkosmos.terrain;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.math.GridPoint2;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.settings.TerrainSettings;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class WorldSeedTest {

    @Test
    void sameSeedGivesSameNoiseAnotherSeedOther() {
        float[] first = noise(42);
        assertArrayEquals(first, noise(42));
        assertFalse(Arrays.equals(first, noise(43)));
        for (float v : first) {
            assertTrue(v >= -1 && v <= 1, "noise leaves <-1,1>: " + v);
        }
    }

    @Test
    void sameSeedGivesSameBiomeMapAnotherSeedOther() {
        // No libGDX application is started in this test, so Gdx.files is filled in by hand before
        // the settings are read.
        Gdx.files = new Lwjgl3Files();
        TerrainSettings settings = GameFactory.getInstance().getSettings().getTerrainSettings();
        int[] first = biomeMap(settings, 7);
        assertArrayEquals(first, biomeMap(settings, 7));
        assertFalse(Arrays.equals(first, biomeMap(settings, 8)));
    }

    private static float[] noise(int seed) {
        SimplexNoise noise = new SimplexNoise();
        noise.seed(seed);
        float[] values = new float[200];
        // Samples 100 points of each kind, 200 values in all: 2D points at (37i, 11i) and 3D
        // points at (13i, i, 29i), with a different multiplier on each axis.
        for (int i = 0; i < 100; i++) {
            values[i] = noise.generate2D(4, i * 37, i * 11, 0.5f, 0.01f);
            values[100 + i] = noise.generate3D(4, i * 13, i, i * 29, 0.5f, 0.01f);
        }
        return values;
    }

    /**
     * Sites of the cells the sampled columns fall in; each site lies in its own cell.
     */
    private static int[] biomeMap(TerrainSettings settings, int seed) {
        // The seed is stored in the shared settings before generateVoronoi rebuilds the map, so
        // the rebuild sees the seed.
        settings.setSeed(seed);
        Voronoi.generateVoronoi();
        // A 41 by 41 grid of samples, -2000 to 2000 in steps of 100, with two coordinates stored
        // per sample, 3362 ints in all.
        int[] sites = new int[2 * 41 * 41];
        int n = 0;
        for (int x = -2000; x <= 2000; x += 100) {
            for (int z = -2000; z <= 2000; z += 100) {
                int id = Voronoi.getBiome(x, z);
                GridPoint2 site = Voronoi.getPointById(id);
                assertEquals(id, Voronoi.getBiome(site.x, site.y));
                sites[n++] = site.x;
                sites[n++] = site.y;
            }
        }
        return sites;
    }
}
