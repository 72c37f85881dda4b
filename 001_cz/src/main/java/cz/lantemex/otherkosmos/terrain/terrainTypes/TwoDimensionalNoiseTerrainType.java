/*
 * Answers terrain values and weights by sampling two Noise fields at the 2D point: one built from
 * the supplied noise settings, the other from TerrainTypeNoise.getNoiseWeight().
 */
package cz.lantemex.otherkosmos.terrain.terrainTypes;

import cz.lantemex.otherkosmos.terrain.Noise;
import cz.lantemex.otherkosmos.terrain.TerrainTypeNoise;

public class TwoDimensionalNoiseTerrainType implements ITerrainType {

    private final Noise terrainNoise;
    private final Noise weightNoise;

    public TwoDimensionalNoiseTerrainType(int seed, TerrainTypeNoise terrainTypeNoise) {
        this.terrainNoise = new Noise(terrainTypeNoise, seed) ;
        // The weight noise is seeded one higher than the terrain noise, so the two never share a
        // seed.
        this.weightNoise = new Noise(TerrainTypeNoise.getNoiseWeight(), seed + 1) ;
    }

    @Override
    public int getTerrainValue(int x, int y) {
        return terrainNoise.get2DValue(x, y);
    }

    @Override
    public int getWeight(int x, int y) {
        return weightNoise.get2DValue(x, y);
    }
}
