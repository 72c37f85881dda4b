/*
 * Holds the top-level settings that GameSettings reads from and writes to JSON: whether chunks are
 * loaded and saved, the terrain settings and a world name.
 */
package cz.lantemex.otherkosmos.settings;

public class GlobalSettings {
    
    private boolean loadSaveChunks;
    private TerrainSettings terrain;
    private String world;
    
    /**
     * A bare constructor leaves terrain null and the flag false; this enables chunk load/save and
     * fills in default terrain settings.
     */
    public static GlobalSettings defaultSettings() {
        GlobalSettings s = new GlobalSettings();
        s.setLoadSaveEnabled(true);
        s.setTerrain(TerrainSettings.defaultSettings());
        s.world = "world";
        return s;
    }

    public TerrainSettings getTerrain() {
        return terrain;
    }

    public void setTerrain(TerrainSettings terrain) {
        this.terrain = terrain;
    }
    
    public void setLoadSaveEnabled(boolean enabled) {
        loadSaveChunks = enabled;
    }
    
    public boolean isLoadSaveEnabled() {
        return loadSaveChunks;
    }
    
    public void setWorldName(String name) {
        world = name;
    }
    
    public String getWorld(){
        return world;
    }
    
}
