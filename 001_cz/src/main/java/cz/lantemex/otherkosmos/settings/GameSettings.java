/*
 * Loads and saves two JSON settings files under a world directory through libGDX local file
 * handles: the global settings (chunk saving, terrain, world name) and a snapshot of the
 * procedural generation values. The constructor calls load, which reads both files and falls back
 * to defaults when either is missing or fails to parse, then copies the procedural values into the
 * static ProceduralSettings. The createJson methods write the current state back to the same
 * paths, so moving the directory with updateRelativeLocation redirects later reads and writes
 * alike.
 */
package cz.lantemex.otherkosmos.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.SerializationException;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.map.ChunkManager;

import java.io.File;
import java.nio.file.Path;

public class GameSettings {
    
    /**
     * Relative root for both settings files; getWorldFile and both writers resolve file names
     * against it, so every read and write follows its current value.
     */
    private Path worldDir = new File("world").toPath();
    private String location = "gameconfig.json";
    private static final String TERRAIN_TAG = "terrain";
    private String relativeLocationProc = "gameconfigProc.json";
    
    ProceduralSettingsObject proceduralSettings;
    
    /**
     * Not null once load has run, because a missing or unreadable file is replaced by defaults.
     */
    private GlobalSettings settings;

    public GameSettings() {
        load();
    }
    
    public void load() {
        settings = loadJson(GlobalSettings.class, location);
        if (settings == null) {
            settings = GlobalSettings.defaultSettings();
        }
        // read from the same place createJsonProcConfig writes to
        proceduralSettings =  loadJson(ProceduralSettingsObject.class,
            relativeLocationProc);
        // A fresh object holds Java field defaults (false and 0), and those are the values
        // deserializeProcSettings then applies.
        if (proceduralSettings == null){
            proceduralSettings = new ProceduralSettingsObject();
        }
        // Runs on the fallback path too, so after load the static ProceduralSettings reflects
        // whatever load produced.
        deserializeProcSettings(proceduralSettings);
    }
    
    /**
     * Returns null both when the file is absent and when parsing fails, and in the failure case
     * the exception is sent to the debug console first, so callers treat null as the signal to use
     * defaults.
     */
    public <T>T loadJson(Class<T> clazz, String fileName) {
        FileHandle fh = getWorldFile(fileName);
        Json jsonFile = new Json(JsonWriter.OutputType.json);
        if (fh.exists()) {
            try {
                return jsonFile.fromJson(clazz, fh);
            } 
            catch (SerializationException e) {
                GameFactory.getInstance().getDebug().consoleException(e);
                return null;
            }
        } 
        else {
            return null;
        }
    }
    
    /**
     * Reads go through a local file handle, the same root that writes use, so files written are
     * read back from the same location.
     */
    public FileHandle getWorldFile(String fileName) {
        return Gdx.files.local(worldDir.resolve(fileName).toString());
    }
    
    /**
     * Comes from the chunk manager rather than from worldDir, so it can differ from the directory
     * used for the settings files.
     */
    public String getWorldDirectory() {
        ChunkManager chunkManager = GameFactory.getInstance().getChunkManager();
        String worldDirectory = chunkManager.getDir();
        return worldDirectory;
    }

    /**
     * Overwrites the global settings file at worldDir/location. Prototypes are off so every field
     * is written even when it equals its default, and no type names are emitted, since loadJson
     * supplies the concrete class when reading.
     */
    public void createJsonGameConfig() {
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        
        json.setTypeName(null);
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);

        json.toJson(settings, TerrainSettings.class);
        String jsonString = json.prettyPrint(settings);
        FileHandle file = Gdx.files.local(worldDir.resolve(location).toString());
        // false means replace rather than append, so the file holds a single JSON document after
        // each call.
        file.writeString(jsonString, false);
    }
    
    /**
     * Captures the current static ProceduralSettings into a new object and writes it with the same
     * Json options as createJsonGameConfig, replacing the previous file.
     */
    public void createJsonProcConfig() {
        ProceduralSettingsObject mem = new ProceduralSettingsObject();
        
        serializeProcSettings(mem);
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        
        json.setTypeName(null);
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);

        json.toJson(mem, ProceduralSettingsObject.class);
        String jsonString = json.prettyPrint(mem);
        FileHandle file = Gdx.files.local(worldDir.resolve(relativeLocationProc).toString());
        file.writeString(jsonString, false);
    }
    
    /**
     * Nastavuje proceduralni nastaveni
     * @param mem ProceduralSettingObject nastaveni objekt
     */
    public void deserializeProcSettings(ProceduralSettingsObject mem){
        // Set to true on every call, including when load applies a freshly created object.
        ProceduralSettings.setCustomSetting(true);
        ProceduralSettings.setPersistance(mem.persistance);
        ProceduralSettings.setFrequency(mem.frequency);
        ProceduralSettings.setPower(mem.power);
        ProceduralSettings.setOctaves(mem.octaves);
        ProceduralSettings.setBiomes(mem.biomes);
        ProceduralSettings.setIce(mem.ice);
        ProceduralSettings.setCold(mem.cold);
        ProceduralSettings.setForrest(mem.forrest);
        ProceduralSettings.setGrass(mem.grass);
        ProceduralSettings.setDesert(mem.desert);
        ProceduralSettings.setTrees(mem.trees);
        ProceduralSettings.setTreesDensity(mem.treesDensity);
        ProceduralSettings.setInfiniteBuildings(mem.infiniteBuildings);
        ProceduralSettings.setBuildings(mem.buildings);
        ProceduralSettings.setNumOfBuildings(mem.numOfBuildings);
        ProceduralSettings.setBuildingDensity(mem.buildingDensity);
        ProceduralSettings.setTerrainType(mem.terrainType);
        ProceduralSettings.setInfiniteRivers(mem.infiniteRivers);
        ProceduralSettings.setRivers(mem.rivers);
        ProceduralSettings.setRiversDensity(mem.riversDensity);
        ProceduralSettings.setCreatures(mem.creatures);
        ProceduralSettings.setCreaturesDensity(mem.creaturesDensity); 
    }
    
    /**
     * Ziska nastaveni
     * @param mem ProceduralSettingsObject
     */
    public void serializeProcSettings(ProceduralSettingsObject mem){
        mem.customSettings = ProceduralSettings.isCustomSetting();
        mem.persistance = ProceduralSettings.getPersistance();
        mem.frequency = ProceduralSettings.getFrequency();
        mem.power = ProceduralSettings.getPower();
        mem.octaves = ProceduralSettings.getOctaves();
        mem.biomes = ProceduralSettings.isBiomes();
        mem.ice = ProceduralSettings.isIce();
        mem.cold = ProceduralSettings.isCold();
        mem.forrest = ProceduralSettings.isForrest();
        mem.grass = ProceduralSettings.isGrass();
        mem.desert = ProceduralSettings.isDesert();
        mem.trees = ProceduralSettings.isTrees();
        mem.treesDensity = ProceduralSettings.getTreesDensity();
        mem.infiniteBuildings = ProceduralSettings.isInfiniteBuildings();
        mem.buildings = ProceduralSettings.isBuildings();
        mem.numOfBuildings = ProceduralSettings.getNumOfBuildings();
        mem.buildingDensity = ProceduralSettings.getBuildingDensity();
        mem.terrainType = ProceduralSettings.isTerrainType();
        mem.infiniteRivers = ProceduralSettings.isInfiniteRivers();
        mem.rivers = ProceduralSettings.isRivers();
        mem.riversDensity = ProceduralSettings.getRiversDensity();
        mem.creatures = ProceduralSettings.isCreatures();
        mem.creaturesDensity = ProceduralSettings.getCreaturesDensity();
    }

    public GlobalSettings getGlobalSettings() {
        return settings;
    }
    
    public TerrainSettings getTerrainSettings() {
        // Can return null if the loaded JSON had no terrain entry, since only fields present in
        // the file are set on the newly created object.
        return settings.getTerrain();
    }
    
    
    public void updateRelativeLocation(Path worldDir) {
        // Only changes where later reads and writes go; nothing is reloaded, so load must be
        // called again to pick up the files in the new directory.
        this.worldDir = worldDir;
    }
    
    public Path getWorldPath() {
        return worldDir;
    }

    /**
     * Set default game settings
     */
    public void setDefault() {
        // Resets only the global settings; the procedural snapshot and the static
        // ProceduralSettings keep their values, and nothing reaches disk until
        // createJsonGameConfig runs.
        settings = GlobalSettings.defaultSettings();
    }
    
}
