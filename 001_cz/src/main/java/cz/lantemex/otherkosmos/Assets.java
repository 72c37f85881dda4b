/*
 * Wraps one static AssetManager so the rest of the game loads and fetches textures, texture
 * atlases and models through enum constants that carry fixed internal paths. init must run before
 * any other method, because every method reads the static field, which is null until then. Loading
 * is queued: the load methods only enqueue a file, and update or finishLoading must drive the
 * queue before get can return the asset, since AssetManager.get fails for a file that is not
 * loaded yet. getOrLoad is the blocking path for a single file. Regions looks up names in the
 * TERRAIN atlas and wraps each region as a descriptor or drawable, built with materials made over
 * that atlas's page.
 */
package cz.lantemex.otherkosmos;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import cz.lantemex.otherkosmos.assets.atlas.AtlasUtils;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;

/**
 * Static facade over the game's single AssetManager. Paths are internal, so they resolve from the
 * working directory or the classpath.
 */
public class Assets {
    /**
     * The one shared manager. It stays null until init, so any call made before init fails with a
     * NullPointerException.
     */
    private static AssetManager assetManager;

    public static void init() {
        // A second call replaces the manager, and assets queued or loaded in the old one can no
        // longer be reached through this class.
        assetManager = new AssetManager();
    }

    public static AssetManager getAssetManager() {
        return assetManager;
    }

    public static void load(Textures texture) {
        // Only queues the texture. get succeeds once update has returned true or finishLoading has
        // returned.
        assetManager.load(texture.path, Texture.class);
    }

    public static void load(Atlases atlas) {
        atlas.load();
    }

    public static void unload(Textures texture) {
        // AssetManager keeps a reference count per file, so the texture is disposed only when this
        // call brings its count to zero.
        assetManager.unload(texture.path);
    }

    public static Texture get(Textures texture) {
        return assetManager.get(texture.path, Texture.class);
    }

    public static TextureAtlas get(Atlases atlas) {
        return assetManager.get(atlas.path, TextureAtlas.class);
    }

    public static <T> T get(String fileName, Class<T> type) {
        return assetManager.get(fileName, type);
    }

    /**
     * Loads the asset synchronously when it is not loaded yet.
     */
    public static <T> T getOrLoad(String fileName, Class<T> type) {
        // isLoaded checks the type as well as the name, so a file loaded under another type still
        // counts as not loaded here.
        if (!assetManager.isLoaded(fileName, type)) {
            assetManager.load(fileName, type);
            // Blocks until this one file and its dependencies are done. Other queued assets are
            // left for later update calls.
            assetManager.finishLoadingAsset(fileName);
        }
        return assetManager.get(fileName, type);
    }

    /**
     * @return true once every queued asset is loaded.
     */
    public static boolean update(int millis) {
        // Each call works through the queue for about the given number of milliseconds. Polling
        // with a small budget, such as 16, spreads the loading over several frames.
        return assetManager.update(millis);
    }

    public static void finishLoading() {
        // Blocks until every queued asset, including those queued by the enums, is loaded.
        assetManager.finishLoading();
    }

    public enum Textures {
        SPLASH("data/textures/splash.png"),
        KOSMOSMENU("data/textures/kosmosmenu.png");

        private final String path;

        Textures(String path) {
            this.path = path;
        }
    }

    /**
     * Texture atlases packed from data/atlases/&lt;NAME&gt;/, each a single page named like the atlas.
     */
    public enum Atlases {
        GUI, TERRAIN, ITEMS;

        /**
         * Each constant gets its own paths from its name. For example, GUI gives
         * data/atlases/generated-atlases/GUI.atlas, and pagePath gives the GUI.png beside it.
         */
        private final String path = "data/atlases/generated-atlases/" + name() + ".atlas";
        private final String pagePath = "data/atlases/generated-atlases/" + name() + ".png";

        public void load() {
            assetManager.load(path, TextureAtlas.class);
        }

        public void unload() {
            assetManager.unload(path);
        }

        /**
         * Fails with IllegalStateException when the atlas has no region of that name.
         */
        public RegionDescriptor find(String regionName) {
            // Builds both materials again on every call and hands them to the descriptor together
            // with the atlas path and region name.
            return RegionDescriptor.loaded(path, regionName, basicMaterial(), alphaMaterial());
        }

        /**
         * Material over the atlas page; the atlas must be loaded.
         */
        public Material basicMaterial() {
            // The constant's name is the second argument here, while alphaMaterial uses the name
            // with "-alpha" added, for example TERRAIN and TERRAIN-alpha.
            return AtlasUtils.basicMaterial(pagePath, name());
        }

        public Material alphaMaterial() {
            return AtlasUtils.alphaMaterial(pagePath, name() + "-alpha");
        }
    }

    /**
     * Models of data/models/, named like the constant in lower case. The constant names are the
     * model names stored in the database.
     */
    public enum Models {
        KNIGHT, ARCHER, PENGUIN, CHR_PAPA, BART_SIMPSON, ROBOT, QUEST_INDICATOR, ACTIVE_QUEST_INDICATOR,
        MINECART, ARROW, CAMPFIRE, STONE;

        /**
         * For example, CHR_PAPA resolves to data/models/chr_papa.g3dj.
         */
        private final String path = "data/models/" + name().toLowerCase() + ".g3dj";

        public void load() {
            assetManager.load(path, Model.class);
        }

        public void unload() {
            assetManager.unload(path);
        }

        public Model get() {
            // Fails unless load was called and the queue has since been finished.
            return assetManager.get(path, Model.class);
        }
    }

    /**
     * Regions of the TERRAIN atlas, each named exactly like its constant.
     */
    public enum Regions {
        AND_GATE, ARCHITECT_BOATS, AREA_BOTTOM, AREA_TOP, ARROW, AUTOMATIC_CRAFTING_SIDE,
        AUTOMATIC_CRAFTING_TOP, BASE, BATTERY_BOTTOM, BATTERY_MACHINE, BATTERY_MACHINE_EMPTY, BATTERY_SIDE,
        BATTERY_TOP, BLAST_FURNACE_BRICK, BLAST_FURNACE_FRONT, BLAST_FURNACE_FRONT_FIRE,
        BLUEPRINT_ARCHITECT, BLUEPRINT_DARK, BLUEPRINT_LIGHT, BORDER_PILLAR, BOW, BOW_PULLING_A,
        BOW_PULLING_B, BOW_PULLING_C, BRICKS, BUTTON, BUTTON_ITEM, CACTUS_SH, CACTUS_SV, CACTUS_T,
        CAMP_FIRE_SIDE, CAMP_WOOD, CAPACITOR_SIDE, CAPACITOR_TOPBOTTOM, CHEST_LEFT, CHEST_RIGHT,
        CHEST_SIDE, COLOR_MIXER_SIDE, COLOR_MIXER_TOP, COMPONENT_BASE, COMPONENT_SIDE, COMPUTER_FRONT,
        COMPUTER_SIDE, COMPUTER_TOP, CROSSBOW_ARROW, CROSSBOW_PULLING_A, CROSSBOW_PULLING_B,
        CROSSBOW_PULLING_C, CROSSBOW_STANDBY, CROSSHAIR, CS, DEADBUSH, DEFAULT, DEFAULT_PUMP, DEFAULT_SILO,
        DEFAULT_SILO_TOP, DIODE_SIDE, DIODE_TOPBOTTOM, DISPENSER_FRONT_HORIZONTAL,
        DISPENSER_FRONT_VERTICAL, DISPENSER_SIDE, DISPENSER_TOP_BOTTOM, DOOR, DOOR_BOTTOM, DOOR_TOP,
        DOUBLE_DOOR, DRILL, DRILL_DEFAULT, ELECTRICAL_GRINDER_TOP, ELECTRICAL_GRINDER_TOP_ON,
        ELECTRICAL_MACHINE_BOTTOM, ELECTRICAL_MACHINE_FRONT, ELECTRICAL_MACHINE_SIDE, ELECTRIC_ENGINE,
        ELECTRIC_FURNACE_BACK, ELECTRIC_FURNACE_FRONT, ELECTRIC_FURNACE_SIDE, ELECTRIC_FURNACE_TOP, ENGINE,
        EXPLOSIVE_ARROW, FARMDIRT, FARMDIRT_WET, FARMDIRT_WET_HALF, FARMDIRT_WET_SIDE, FARMSAND,
        FARMSAND_WET, FARMSAND_WET_HALF, FARMSAND_WET_SIDE, FENCE_CLOSED, FENCE_OPEN, FENCE_TOP_BOTTOM,
        FIRE_ARROW, FLOWER_RED, FLOWER_YELLOW, FLUID_PIPE, FUEL_GENERATOR_FRONT, FUEL_GENERATOR_SIDE,
        FUEL_GENERATOR_TOP, FURNACE_FRONT, FURNACE_FRONT_FIRE, FURNACE_SIDE, FURNACE_UPDOWN, GENERATOR,
        GENERATOR_BACK, GENERATOR_FRONT, GENERATOR_LEFT_RIGHT, GENERATOR_TOP_BOTTOM, GLASS, GOLDEN_MODEM,
        GRASS_B, GRASS_S, GRASS_T, GRAVEL, GRINDER_SIDE, GRINDER_TOP, ICE, ICEGRASS, ICE_SIDE,
        INDICATOR_OFF, INDICATOR_ON, INDUCTOR_SIDE, INDUCTOR_TOPBOTTOM, INSULATION, ITEM_CAMPFIRE, KOMPOST,
        KOMPOST_TOP, LAMP_OFF, LAMP_ON, LAVA, LEAVES_CHERRY, LEAVES_CHERRY_FRUIT, LEAVES_GREEN,
        LEAVES_GREEN_DARK, LEAVES_GREEN_LIGHT, LEAVES_ORANGE, LEAVES_SNOW, LIBRARY, LIBRARY_SIDE,
        MACERATOR_TOP, MACERATOR_TOP_ON, MANUAL_SORTER, MATERIAL_STORAGE_EMPTY, MATERIAL_STORAGE_TOP,
        MECHANICAL_ENGINE, MELON_SIDE, MELON_STEM_GROWN, MELON_STEM_ROTTEN, MELON_STEM_STAGE0,
        MELON_STEM_STAGE1, MELON_TOP, METAL_CAST_HOLDER_FRONT, MUSHROM_BROWN, MUSHROM_RED, MY_PIPE,
        NORMAL_MODEM, NOT_GATE, OP_AMP, OR_GATE, PAS_SIDE, PAS_UP, POTATO_GROWN, POTATO_ROTTEN,
        POTATO_STAGE0, POTATO_STAGE1, POTATO_STAGE2, POWER_DIST_FRONT, POWER_DIST_LEFT, POWER_DIST_TOP,
        PRESSURE_PLATE, PUMP_ENGINE_SIDE, PUMP_ENGINE_TOP, PUMP_MACHINE_SILO, RAIL, RAIL_CURVED, RELAY,
        RESISTOR_SIDE, RESISTOR_TOPBOTTOM, ROCK, ROCKY_SAND, ROCK_COAL, ROCK_COPPER, ROCK_GOLD, ROCK_IRON,
        ROOF, SAND, SAPLING_CACTUS, SAPLING_CHERRY, SAPLING_DESERT, SAPLING_OAK, SAPLING_SPRUCE, SNOW_S,
        SNOW_T, SOLAR_PANEL, SORTER, SPDT_SWITCH_OFF, SPDT_SWITCH_ON, STONE, STONES, STONES_GRASS,
        STONES_PIPE, STRAIN_S, STRAIN_T, STRAW, SUGARCANE_GROWN, SUGARCANE_ROTTEN, SUGARCANE_STAGE0,
        SUGARCANE_STAGE1, SWITCH_OFF, SWITCH_ON, SWI_BLUE, SWI_ORANGE, TARGET, TARGET_WOOD, TNT, TORCH,
        TRANSFER_CHEST, TRAP_DOOR, TURBINE, WATER, WATER_PUMP_HUD, WATER_SIDE, WHEAT_GROWN, WHEAT_ROTTEN,
        WHEAT_STAGE0, WHEAT_STAGE1, WHEAT_STAGE2, WINDMILL_GENERATOR_BACK_BOTTOM, WINDMILL_GENERATOR_FRONT,
        WINDMILL_GENERATOR_LEFT_RIGHT, WINDMILL_GENERATOR_TOP, WINDMILL_ROTOR_SIDE, WINDMILL_SAIL_MIDDLE,
        WINDMILL_SAIL_TOP, WIRE, WOODEN_FRAME_SIDE, WOODEN_FRAME_TOP, WOOD_CHERRY_PLANK, WOOD_CHERRY_SIDE,
        WOOD_CHERRY_STRIPPED_SIDE, WOOD_CHERRY_STRIPPED_TOP, WOOD_CHERRY_TOP, WOOD_DESERT_PLANK,
        WOOD_DESERT_SIDE, WOOD_DESERT_STRIPPED_SIDE, WOOD_DESERT_STRIPPED_TOP, WOOD_DESERT_TOP,
        WOOD_OAK_PLANK, WOOD_OAK_SIDE, WOOD_OAK_STRIPPED_SIDE, WOOD_OAK_STRIPPED_TOP, WOOD_OAK_TOP,
        WOOD_SPRUCE_PLANK, WOOD_SPRUCE_SIDE, WOOD_SPRUCE_STRIPPED_SIDE, WOOD_SPRUCE_STRIPPED_TOP,
        WOOD_SPRUCE_TOP, WORKBENCH_SIDE, WORKBENCH_TOP, XOR_GATE;

        public TextureRegion getRegion() {
            // Needs TERRAIN to be loaded. findRegion searches by the exact constant name, for
            // example "ROCK_IRON", and returns null when no region has that name.
            return Assets.get(Atlases.TERRAIN).findRegion(name());
        }

        /**
         * Fails with IllegalStateException when the TERRAIN atlas lacks the region.
         */
        public RegionDescriptor descriptor() {
            // Looks the region up again and builds two new materials on every call, so callers
            // that need the result often should keep it.
            return RegionDescriptor.constant(getRegion(), Atlases.TERRAIN.basicMaterial(), Atlases.TERRAIN.alphaMaterial());
        }

        public Drawable getDrawable() {
            // Returns a new drawable on every call, each wrapping the region that getRegion looked
            // up.
            return new TextureRegionDrawable(getRegion());
        }
    }
}
