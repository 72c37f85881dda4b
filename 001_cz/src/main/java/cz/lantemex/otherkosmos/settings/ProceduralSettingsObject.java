/*
 * Plain data carrier mirroring the static ProceduralSettings values so they can go to and from
 * JSON; GameSettings fills it with serializeProcSettings and applies it with
 * deserializeProcSettings. A new instance holds only false and 0.
 */
package cz.lantemex.otherkosmos.settings;

public class ProceduralSettingsObject {
    
    public boolean customSettings;
    public float persistance;
    public float frequency;
    public float power;
    public int octaves;
    public boolean biomes;
    public boolean ice;
    public boolean cold;
    public boolean forrest;
    public boolean grass;
    public boolean desert;
    public boolean trees;
    public int treesDensity;
    public boolean infiniteBuildings;
    public boolean buildings;
    public int numOfBuildings;
    public int buildingDensity;
    public boolean terrainType;
    public boolean infiniteRivers;
    public boolean rivers;
    public int riversDensity;
    public boolean creatures;
    public int creaturesDensity;
}
