package cz.lantemex.otherkosmos.settings;

/**
 * Process-wide static generation parameters. Every reader shares one copy, so any change affects
 * all later generation.
 */
public class ProceduralSettings {
    
    private static boolean customSetting = false; //Pokud se nektera hodnota zmeni manualne nastavi se na true
    private static float persistance = 0.3f;
    private static float frequency = 0.005f;
    private static float power = 0.3f;
    private static int octaves = 3;
    
    private static boolean biomes = true;
    private static boolean ice = true;
    private static boolean cold = false;
    private static boolean forrest = false;
    private static boolean grass = false;
    private static boolean desert = false;
    
    private static boolean trees = true;
    private static int treesDensity = 1;
    
    private static boolean infiniteBuildings = false;
    private static boolean buildings = true;
    private static int numOfBuildings = 100;
    private static int buildingDensity = 1;
    
    /**
     * Starts as true here, but setDefault sets it to false, so a reset does not restore this
     * initial value.
     */
    private static boolean terrainType = true;
    
    private static boolean infiniteRivers = false;
    private static boolean rivers = true;
    private static int riversDensity = 200;
    
    private static boolean creatures = true;
    private static int creaturesDensity = 1;
    /**
     * Has no setter and is not saved, so it stays true.
     */
    private static boolean caves = true;
    
    /**
     * Only changed through its setter; nothing in this class reads it.
     */
    private static boolean isSettingsChanged = false;

    /**
     * Pokud je aktivovano vylucuje to proceduralni nastaveni nutnost vygenerovat znovu mapu (novy seed)
     * @return True pokud bylo nastaveni v editoru aktivovano 
     */
    public static boolean isCustomSetting() {
        return customSetting;
    }
    
    /**
     * Pokud je aktivovano vylucuje to proceduralni nastaveni nutnost vygenerovat znovu mapu (novy seed)
     * @param customSetting True pokud bylo nastaveni v editoru aktivovano
     */
    public static void setCustomSetting(boolean customSetting) {
        ProceduralSettings.customSetting = customSetting;
    }

    public static float getPersistance() {
        return persistance;
    }
    
    /**
     * Nastaveni by melo byt v hodnote 0.0 - 0.3
     * Vicemene nastavuje co velke kopce budou
     * @param persistance decimalni float cislo
     */
    public static void setPersistance(float persistance) {
        ProceduralSettings.persistance = persistance;
    }

    public static float getFrequency() {
        return frequency;
    }
    
    /**
     * Doporuceny rozsah <0; 1>
     * Nastavuje frekvenci kopcu, cim mensi, tim vetsi kopce.
     * @param frequency decimalni float cislo
     */
    public static void setFrequency(float frequency) {
        ProceduralSettings.frequency = frequency;
    }

    public static float getPower() {
        return power;
    }
    
    /**
     * Rozsah <0; 1>
     * Nastavuje vysku kopcu
     * @param power decimalni float cislo
     */
    public static void setPower(float power) {
        ProceduralSettings.power = power;
    }

    public static int getOctaves() {
        return octaves;
    }
    
    /**
     * Doporuceny rozsah <1; 5>
     * Touto hodnotou se ovlivnuje detailnost generovaneho terenu.
     * @param octaves celociselne cislo
     */
    public static void setOctaves(int octaves) {
        ProceduralSettings.octaves = octaves;
    }

    public static boolean isBiomes() {
        return biomes;
    }
    
    /**
     * Pomoci teploty a vlhkosti se pocita a generuje biom.
     * @return true nebo false
     */
    public static boolean isHumidity() {
        return !biomes;
    }
    
    /**
     * Pomoci teploty a vlhkosti se pocita a generuje biom.
     * @param biomes true nebo false
     */
    public static void setBiomes(boolean biomes) {
        ProceduralSettings.biomes = biomes;
    }

    public static boolean isIce() {
        return ice;
    }
    
    /**
     * Jestli se ma generovat led v biomu.
     * @param ice true nebo false
     */
    public static void setIce(boolean ice) {
        ProceduralSettings.ice = ice;
    }

    public static boolean isCold() {
        return cold;
    }
    
    /**
     * Prebyvajici stromy a Hory s jehlicnatyma stromama.
     * @param cold true nebo false
     */
    public static void setCold(boolean cold) {
        ProceduralSettings.cold = cold;
    }

    public static boolean isForrest() {
        return forrest;
    }
    
    /**
     * Husty les.
     * @param forrest true nebo false
     */
    public static void setForrest(boolean forrest) {
        ProceduralSettings.forrest = forrest;
    }

    public static boolean isGrass() {
        return grass;
    }
    
    /**
     * Trava a vice floty.
     * @param grass true nebo false
     */
    public static void setGrass(boolean grass) {
        ProceduralSettings.grass = grass;
    }

    public static boolean isDesert() {
        return desert;
    }
    
    /**
     * Meli by se generovat cactusy.
     * @param desert true nebo false
     */
    public static void setDesert(boolean desert) {
        ProceduralSettings.desert = desert;
    }

    public static boolean isTrees() {
        return trees;
    }
    
    /**
     * Jestli by se mely generovat stromy.
     * @param trees true nebo false
     */
    public static void setTrees(boolean trees) {
        ProceduralSettings.trees = trees;
    }

    public static int getTreesDensity() {
        return treesDensity;
    }
    
    /**
     * Nastavuje hustotu / vyskyt stromu na map
     * @param treesDensity celociselna hodnota <0; 5>
     */
    public static void setTreesDensity(int treesDensity) {
        ProceduralSettings.treesDensity = treesDensity;
    }

    public static boolean isBuildings() {
        return buildings;
    }
    
    /**
     * @return true pokud se maji generovat nekonecne budovy
     */
    public static boolean isInfiniteBuildings() {
        return infiniteBuildings;
    }
    
    /**
     * @return true pokud se maji generovat nekonecne riky
     */
    public static boolean isInfiniteRivers() {
        return infiniteRivers;
    }
    
    /**
     * Jestli by se mely generovat budovy.
     * @param buildings true nebo false hodnota
     */
    public static void setBuildings(boolean buildings) {
        ProceduralSettings.buildings = buildings;
    }

    public static int getNumOfBuildings() {
        return numOfBuildings;
    }
    
    public static int getBuildingDensity() {
        return buildingDensity;
    }
    
    /**
     * @param numOfBuildings pocet budov
     */
    public static void setNumOfBuildings(int numOfBuildings) {
        ProceduralSettings.numOfBuildings = numOfBuildings;
    }

    /**
     * @param buildingDensity celociselny hustota budov <0; 5> nebo ine
     */
    public static void setBuildingDensity(int buildingDensity) {
        ProceduralSettings.buildingDensity = buildingDensity;
    }

    public static boolean isTerrainType() {
        return terrainType;
    }

    public static void setTerrainType(boolean terrainType) {
        ProceduralSettings.terrainType = terrainType;
    }

    /**
     * @return true pokud se maji generovat riky
     */
    public static boolean isRivers() {
        return rivers;
    }

    /**
     * @param rivers true, pokud se maji generovat
     */
    public static void setRivers(boolean rivers) {
        ProceduralSettings.rivers = rivers;
    }

    public static int getRiversDensity() {
        return riversDensity;
    }

    /**
     * @param riversDensity hustota generovanych chunku, ktere obsahuji riky.
     */
    public static void setRiversDensity(int riversDensity) {
        ProceduralSettings.riversDensity = riversDensity;
    }

    public static boolean isCreatures() {
        return creatures;
    }

    /**
     * @param creatures settingu pro vygenerovani / vyskyt mobu ve svete.
     */
    public static void setCreatures(boolean creatures) {
        ProceduralSettings.creatures = creatures;
    }

    public static int getCreaturesDensity() {
        return creaturesDensity;
    }

    /**
     * @param creaturesDensity hustota vyskytu mobu.
     */
    public static void setCreaturesDensity(int creaturesDensity) {
        ProceduralSettings.creaturesDensity = creaturesDensity;
    }

    /**
     * @param isInfiniteBuildings nastavi infinitni budovy nebo ne
     */
    public static void setInfiniteBuildings(boolean isInfiniteBuildings) {
        ProceduralSettings.infiniteBuildings = isInfiniteBuildings;
    }

    /**
     * @param isInfiniteRivers necha vygenerovat nekonecne riky nebo ne
     */
    public static void setInfiniteRivers(boolean isInfiniteRivers) {
        ProceduralSettings.infiniteRivers = isInfiniteRivers;
    }

    public static boolean isCaves() {
        return caves;
    }
    
    /**
     * Nastavy defaultni proceduralni nastaveni
     */
    public static void setDefault() {
        persistance = 0.3f;
        frequency = 0.005f;
        power = 0.3f;
        octaves = 3;
        biomes = true;
        
        ice = true;
        cold = false;
        forrest = false;
        grass = false;
        desert = false;
        trees = true;
        treesDensity = 1;
        
        infiniteBuildings = false;
        buildings = true;
        numOfBuildings = 100;
        buildingDensity = 1;
        
        terrainType = false;
        infiniteRivers = false;

        rivers = true;
        riversDensity = 200;
        creatures = true;
        creaturesDensity = 1;
    }

    public static boolean isSettingsChanged() {
        return isSettingsChanged;
    }

    public static void setSettingsChanged(boolean isSettingsChanged) {
        ProceduralSettings.isSettingsChanged = isSettingsChanged;
    }

}
