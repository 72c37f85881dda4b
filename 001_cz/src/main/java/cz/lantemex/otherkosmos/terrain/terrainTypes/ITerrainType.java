/*
 * Supplies a terrain value and a weight for each x, y grid point.
 */
package cz.lantemex.otherkosmos.terrain.terrainTypes;

public interface ITerrainType {

    int getTerrainValue(int x, int y);
    int getWeight(int x, int y);
}
