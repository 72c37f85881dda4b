package cz.lantemex.otherkosmos.module;

import com.badlogic.gdx.utils.ArrayMap;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BasicBlockBundle;
import cz.lantemex.otherkosmos.block.BasicItemBundle;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockInitializer;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.codingclub.CodeClubModule;
import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.controls.commands.AbstractCommand;
import cz.lantemex.otherkosmos.controls.commands.EscapeAction;
import cz.lantemex.otherkosmos.controls.commands.MenuCursorControlCommand;
import cz.lantemex.otherkosmos.controls.commands.MoveBackAction;
import cz.lantemex.otherkosmos.controls.commands.MoveForwardAction;
import cz.lantemex.otherkosmos.controls.commands.MoveLeftAction;
import cz.lantemex.otherkosmos.controls.commands.MoveRightAction;
import cz.lantemex.otherkosmos.controls.commands.SaveGameCommand;
import cz.lantemex.otherkosmos.controls.commands.SpawnDebugCreaturesCommand;
import cz.lantemex.otherkosmos.controls.commands.ToggleDebugInfoCommand;
import cz.lantemex.otherkosmos.controls.commands.ToggleDebugModeCommand;
import cz.lantemex.otherkosmos.controls.commands.ToggleFlyingCommand;
import cz.lantemex.otherkosmos.controls.commands.ToggleCreativeInventoryAction;
import cz.lantemex.otherkosmos.controls.commands.ToggleFullscreenAction;
import cz.lantemex.otherkosmos.controls.commands.ToggleInventoryCommand;
import cz.lantemex.otherkosmos.controls.commands.ToggleMapAction;
import cz.lantemex.otherkosmos.controls.commands.ToggleProceduralSettingsWindowAction;
import cz.lantemex.otherkosmos.controls.commands.ZoomInMapCommand;
import cz.lantemex.otherkosmos.controls.commands.ZoomOutMapCommand;
import cz.lantemex.otherkosmos.gui.ModulesSelectionWindow;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.CreativeInventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.OnChunkLoadMethod;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.module.modules.generators.FlatWorldGeneratorModule;
import cz.lantemex.otherkosmos.module.modules.generators.TerrainGeneratorModule;
import cz.lantemex.otherkosmos.module.modules.generators.TerrainGeneratorWeightsModule;
import cz.lantemex.otherkosmos.physics.ContactListenerHolding;
import cz.lantemex.otherkosmos.physics.PlayerUpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * Manages all the modules, their save files and their memory.
 */
public class ModuleManager {
    /**
     * Singleton instance
     */
    private static ModuleManager singeltonInstance;

    /**
     * Returns the singleton instance, creating it on first use.
     *
     * @return singleton instance of ModuleManager
     */
    public static ModuleManager getInstance() {
        // Lazily created without synchronization, so the first call is expected to come from a
        // single thread; the constructor registers every built-in module on that call.
        if (singeltonInstance == null) {
            singeltonInstance = new ModuleManager();
        }
        return singeltonInstance;
    }


    /**
     * List of all available modules. This should contain every module that should be added to the game.
     * This is further filtered when creating a world.
     */
    private final List<ModuleInterface> availableModules = new ArrayList<>();
    /**
     * Map of all registered blocks and their ids
     */
    private final HashMap<Class<? extends IBlock>, Integer> classToIdMap = new HashMap<>();
    /**
     * Map of all registered blocks and their ids
     */
    private final HashMap<Integer, Class<? extends IBlock>> idToClassMap = new HashMap<>();
    /**
     * Next id to be assigned to a block
     */
    private int nextID = 0;

    /**
     * File names for all the save files that store informations about the modules.
     */
    private String classIdMappingFileName;
    private String activeModulesFileName;
    private String modulesMemoryFileName;

    /**
     * List of active modules to be used in the game.
     * This is loaded from the active modules save file or created when creating a world
     */
    private List<ModuleInterface> activeModules = new ArrayList<>();

    private ModulesMemoryWrapper modulesMemoryWrapper;

    /**
     * Current world
     */
    private World world;

    /**
     * List of methods that should be executed when the world is started - are generated
     * from on world methods from active modules
     */
    private List<OnWorldMethod> onStartList;
    
    /**
     * List of methods that should be executed when the world is ended - are generated
     * from on world methods from active modules
     */
    private List<OnWorldMethod> onEndList;
    
    /**
     * Flag to defer file updates until explicitly flushed
     * When true, updateItemAndBlockSaveFile() will just mark pending updates
     * When false, it writes the file immediately
     */
    private boolean deferFileUpdates = false;
    
    /**
     * Flag to track if there are pending updates that need to be written to file
     */
    private boolean hasPendingUpdates = false;

    /**
     * Private constructor, registers all the modules - it adds new modules
     * here in addition to the list of modules that is loaded from the save file.
     */
    private ModuleManager() {
        // Registration order is the order of availableModules, which getModule, findModule and
        // getAllOnChunkLoadMethods scan; the first match wins when two modules share a class or
        // name.
        registerModule(new PipeModule());
        registerModule(new ElectricModule());
        registerModule(new OnWorldStartMethodExampleModule());
        registerModule(new GeneratorExampleModule());
        registerModule(new RailModule());
        registerModule(new EngineeringModule());
        registerModule(new BowModule());
        registerModule(new TerrainGeneratorModule());
        registerModule(new TerrainGeneratorWeightsModule());
        registerModule(new FlatWorldGeneratorModule());
        registerModule(new ModuleTreeGeneratorNoiseDensity());
        registerModule(new ModuleTreeGeneratorOneNoise());
        registerModule(new ModuleDiskSamplingTreeGenerator());
        registerModule(new ModuleStructureGenerator());
        registerModule(new RobotModule());
        registerModule(new EmptyTreeGenerator());
        registerModule(new CodeClubModule());
    }

    /**
     * Gets a module by class
     *
     * @param clazz Class of the module
     * @return Instance of the module
     */
    public <T extends Module> T getModule(Class<T> clazz) {
        // Returns the first available module that is an instance of clazz, so a subclass instance
        // satisfies a request for its superclass; null when nothing matches.
        for (ModuleInterface module : availableModules) {
            if (clazz.isInstance(module)) {
                return clazz.cast(module);
            }
        }
        return null;
    }

    /**
     * Gets all the OnChunkLoadMethods from all the modules
     *
     * @return Map of all the OnChunkLoadMethods
     */
    public Map<Integer, OnChunkLoadMethod> getAllOnChunkLoadMethods() {
        // A TreeMap keeps the methods ordered by their integer key; when two modules use the same
        // key, the module registered later replaces the earlier one.
        Map<Integer, OnChunkLoadMethod> map = new TreeMap<>();
        for (ModuleInterface module : getInstance().getAvailableModules()) {
            map.putAll(module.getOnChunkLoadMethods());
        }
        return map;
    }

    /**
     * Initializes and creates all the save files
     * In the save files there are the save data for the active modules, the memory of the modules
     * and the class to id mapping.
     *
     * @param worldDir Directory of the world
     * @param type_of_setup Type of setup - either new world or loading existing world
     * @param modules Modules to activate when creating a new world
     */
    public void initializeModuleManager(Path worldDir, TYPE_OF_SETUP type_of_setup, List<ModuleInterface> modules) {
        setFileNames(worldDir);
        // Any other setup type skips straight to collecting the world start and end methods,
        // leaving the active modules as they were.
        if (type_of_setup == TYPE_OF_SETUP.NEW_WORLD) {
            this.activeModules = new ArrayList<>(modules);
            // LegacyModule is always placed first, so its blocks are registered before those of
            // the chosen modules and receive the lowest IDs in a new world.
            activeModules.add(0, new LegacyModule());
            File directory = new File(worldDir.resolve("module_manager").toString());
            // mkdir fails when the directory already exists, so creating a new world in a
            // directory that already holds module manager data throws instead of overwriting it.
            if (!directory.mkdir()) {
                throw new IllegalStateException("Cannot create module manager directory.");
            }

            // Block IDs are assigned here from the registered blocks and written to the class ID
            // file before the module list and memory exist on disk.
            initializeModules(activeModules);
            updateModuleSaveFile();

            initModulesMemory();
        } else if (type_of_setup == TYPE_OF_SETUP.LOAD_EXISTING_WORLD) {
            // LegacyModule is added to the available modules so that its saved name can be
            // resolved by findModule; calling this twice would add it twice.
            availableModules.add(new LegacyModule());
            // Only the register is reset before the saved mapping is read; registering blocks here
            // would first overwrite the world's mapping file with the IDs held in memory.
            BlockAndItemRegister.getInstance().dispose();
            loadFromSaveFile();
            // Runs after the saved IDs are loaded, so classes already in the file keep their IDs
            // and only new block classes get fresh IDs from nextID.
            initializeModules(availableModules);
        }

        // Both lists are rebuilt from activeModules, so they must be collected after the active
        // modules are set or loaded.
        getOnEndMethods();
        getOnStartMethods();
    }

    /**
     * Initializes the memory of the modules and sets it to the active modules.
     */
    private void initModulesMemory() {
        modulesMemoryWrapper = new ModulesMemoryWrapper();

        for (ModuleInterface module : activeModules) {
            // Each module receives its own map that is also stored in the wrapper under the module
            // name, so later writes by the module are saved with saveModulesMemory.
            Map<String, Object> inner = new HashMap<>();
            modulesMemoryWrapper.getModulesMemory().put(module.getName(), inner);
            module.setModuleMemory(inner);
        }
    }


    /**
     * Returns the block class registered under the given ID
     *
     * @param id ID of the class
     * @return Class of the block with the given ID
     */
    public Class<? extends IBlock> getBlockClassById(int id) {
        // Returns null for an ID that has never been registered.
        return idToClassMap.get(id);
    }

    /**
     * Returns the ID of a class from the classToIDMap, registering the class if it has no ID yet
     *
     * @param b Block whose class ID we want
     * @return ID of the given class
     */
    public int getBlockIdByClass(IBlock b) {
        // Classes are looked up by the original block's class rather than by the class of b, so
        // wrapped blocks share one ID with the block they wrap.
        Class<? extends IBlock> clazz = b.getOrigBlock().getClass();
        Integer id = classToIdMap.get(clazz);
        if (id == null) {
            // An unknown class gets the next free ID, and the mapping file is rewritten
            // immediately unless deferred updates are active.
            registerBlockClassAndUpdateFile(clazz);
            id = classToIdMap.get(clazz);
        }
        return id;
    }

    /**
     * Sets each save file to their respective directories
     *
     * @param worldDir Directory of the world
     */
    private void setFileNames(Path worldDir) {
        classIdMappingFileName = worldDir.resolve("module_manager").resolve("classIDs").toString();
        activeModulesFileName = worldDir.resolve("module_manager").resolve("activeModules").toString();
        modulesMemoryFileName = worldDir.resolve("module_manager").resolve("moduleMemory").toString();
    }

    /**
     * Maps a list of IDs to their respective classes
     *
     * @param arr IDs of the blocks
     * @return Classes of the blocks, in the same order as the IDs
     */
    public Class<? extends IBlock>[] mapIdsToClasses(int[] arr) {
        // Unknown IDs become null entries, and the result keeps the length and order of arr.
        Class<? extends IBlock>[] ret = new Class[arr.length];
        for (int i = 0; i < arr.length; i++) {
            ret[i] = getBlockClassById(arr[i]);
        }

        return ret;
    }

    /**
     * Writes id:block class mapping to world save, preserves already written classes
     */
    private void updateItemAndBlockSaveFile() {
        // File names are only set by initializeModuleManager, so a block registered before a world
        // is set up fails here.
        if (classIdMappingFileName == null || classIdMappingFileName.isEmpty()) {
            throw new IllegalStateException("WorldDir was not set, it needs to be set before this method is called.");
        }
        
        // If deferring updates, just mark that we have pending changes and return
        if (deferFileUpdates) {
            hasPendingUpdates = true;
            System.out.println("[ModuleManager] File update deferred (will batch at end)");
            return;
        }
        
        // Actually write to file
        System.out.println("[ModuleManager] Writing block/item mapping file...");
        File saveFile = new File(classIdMappingFileName);
        // The file is truncated and fully rewritten, and a write failure is only printed, so the
        // mapping on disk can fall behind the in-memory mapping.
        try (OutputStream os = new FileOutputStream(saveFile, false)) {
            os.write(mapToString().getBytes(StandardCharsets.UTF_8));
            os.flush();
            // File is automatically closed by try-with-resources
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Begin batching file updates - defer all updateItemAndBlockSaveFile() calls
     * until flushPendingUpdates() is called. Must be paired with flushPendingUpdates().
     */
    public void beginDeferredUpdates() {
        System.out.println("[ModuleManager] Beginning deferred updates mode");
        // hasPendingUpdates is cleared, so changes that were marked before this call are written
        // only if another update is requested before the flush.
        this.deferFileUpdates = true;
        this.hasPendingUpdates = false;
    }
    
    /**
     * Flush all pending file updates to disk and resume normal immediate write mode.
     * This should be called after bulk registration operations are complete.
     */
    public void flushPendingUpdates() {
        System.out.println("[ModuleManager] Flushing pending updates. Has pending: " + hasPendingUpdates);
        // Deferral is switched off before the write, otherwise updateItemAndBlockSaveFile would
        // just mark the update as pending again.
        this.deferFileUpdates = false;
        if (hasPendingUpdates) {
            long startTime = System.currentTimeMillis();
            updateItemAndBlockSaveFile();
            long elapsed = System.currentTimeMillis() - startTime;
            System.out.println("[ModuleManager] File write completed in " + elapsed + "ms");
            hasPendingUpdates = false;
        }
    }

    /**
     * Writes module names to save file
     */
    private void updateModuleSaveFile() {
        if (activeModulesFileName == null || activeModulesFileName.isEmpty()) {
            throw new IllegalStateException("WorldDir was not set, it needs to be set before this method is called.");
        }
        File saveFile = new File(activeModulesFileName);
        // Writes one module name per line in activeModules order; loadActiveModulesFromSaveFile
        // reads the names back in the same order.
        try (OutputStream os = new FileOutputStream(saveFile, false)) {
            for (ModuleInterface module : activeModules) {
                os.write(module.getName().concat("\n").getBytes(StandardCharsets.UTF_8));
            }
            os.flush();
            // File is automatically closed by try-with-resources
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a string from the classToIDMap
     * @return string of the classToIDMap
     */
    private String mapToString() {
        StringBuilder ret = new StringBuilder();
        // HashMap order makes line order unpredictable, but each block line carries its own ID,
        // for example Block:some.Class:3, so the order does not matter when reading.
        for (Class<? extends IBlock> key : classToIdMap.keySet()) {
            if (key == null)
                continue;
            int val = classToIdMap.get(key);
            ret.append("Block:").append(key.getName()).append(":").append(val).append("\n");
        }
        for (ItemInterface item : BlockAndItemRegister.getInstance().getAllItem()) {
            // Items that only wrap a block are left out because the block line already covers
            // them; other items are stored by class name without an ID.
            if (item.getClass() != ItemBlock.class) {
                ret.append("Item:").append(item.getClass().getName()).append("\n");
            }
        }
        return ret.toString();
    }

    /**
     * Loads all the save files and sets the classToIDMap and activeModules
     */
    private void loadFromSaveFile() {
        // Blocks and items are read first, because the list of active modules and their memory are
        // resolved by name only after the register is filled.
        loadItemsAndBlocksFromSaveFile();
        loadActiveModulesFromSaveFile();
        loadModulesMemory();

        // register save blocks
        BlockAndItemRegister.getInstance().registrationFinished();
    }

    /**
     * Loads blocks and items from the save file and sets the classToIDMap and nextID
     */
    private void loadItemsAndBlocksFromSaveFile() {
        if (classIdMappingFileName == null || classIdMappingFileName.isEmpty()) {
            throw new IllegalStateException("WorldDir was not set, it needs to be set before this method is called.");
        }
        // Both maps are cleared before reading, so a missing file leaves no mappings and nextID is
        // not changed.
        classToIdMap.clear();
        idToClassMap.clear();
        int lastID = 0;
        File saveFile = new File(classIdMappingFileName);
        if (!saveFile.exists())
            return;
        try {
            Scanner myReader = new Scanner(saveFile);
            while (myReader.hasNextLine()) {
                String data = myReader.nextLine();
                if (data.startsWith("Block:")) {
                    // 6 is the length of "Block:"; the class name ends at the first colon and the
                    // rest of the line is the ID.
                    data = data.substring(6);
                    int index = data.indexOf(":");
                    String className = data.substring(0, index);
                    int classID = Integer.parseInt(data.substring(index+1));
                    GameFactory.getInstance().getDebug().console("Loading class block " + className + ": " + classID);
                    Class<?> clazz;
                    try {
                        clazz = Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        // A missing class skips only its line, but its ID still raises lastID.
                        System.err.println("Block class not found");
                        e.printStackTrace();
                        if (classID > lastID)
                            lastID = classID;
                        continue;
                    }
                    Class<?> iBlockInterface = IBlock.class;
                    // Classes that do not implement IBlock are skipped, but their ID still raises
                    // lastID, so that ID is not given out again.
                    if (iBlockInterface.isAssignableFrom(clazz)) {
                        registerBlockClass((Class<? extends IBlock>) clazz, classID);
                    }
                    // For example, saved IDs 0, 4 and 2 give lastID 4, so nextID becomes 5, even
                    // though gaps between saved IDs stay unused.
                    if (classID > lastID)
                        lastID = classID;
                } else if (data.startsWith("Item:")) {
                    // 5 is the length of "Item:"; item classes need a public no-argument
                    // constructor to be created here.
                    data = data.substring(5);
                    String className = data;
                    GameFactory.getInstance().getDebug().console("Loading item class " + className);
                    Class<?> clazz;
                    try {
                        clazz = Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        System.err.println("Item class not found");
                        e.printStackTrace();
                        continue;
                    }
                    Class<?> itemTypeInterface = ItemType.class;
                    if (itemTypeInterface.isAssignableFrom(clazz)) {
                        ItemType item = (ItemType) clazz.getDeclaredConstructor().newInstance();
                        BlockAndItemRegister.getInstance().register(item);
                    }
                }
            }
            // With an empty file, lastID stays 0 and nextID becomes 1, so ID 0 is not handed out
            // again.
            nextID = lastID+1;
        } catch (FileNotFoundException e) {
            System.err.println("Module manager save file was not found");
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Register the blocks
        for (Class<? extends IBlock> clazz : classToIdMap.keySet()) {
            try {
                // Every mapped class must be a Block with a no-argument constructor; failures are
                // printed and that class is left unregistered.
                BlockAndItemRegister.getInstance().register((Block) clazz.newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the activeModules from the save file and sets the activeModules.
     */
    private void loadActiveModulesFromSaveFile() {
        activeModules = new ArrayList<>();
        if (activeModulesFileName == null || activeModulesFileName.isEmpty()) {
            throw new IllegalStateException("WorldDir was not set, it needs to be set before this method is called.");
        }

        File saveFile = new File(activeModulesFileName);
        if (!saveFile.exists())
            return;
        try {
            Scanner myReader = new Scanner(saveFile);
            while (myReader.hasNextLine()) {
                String data = myReader.nextLine();
                ModuleInterface module = findModule(data);
                if (module == null) {
                    // A saved module name that no available module matches stops loading the whole
                    // world.
                    throw new RuntimeException("Module not found");
                }
                activeModules.add(module);
            }
        } catch (FileNotFoundException e) {
            System.err.println("Module manager save file was not found");
            e.printStackTrace();
        }
    }

    /**
     * Finds the module by name in the availableModules
     *
     * @param moduleName String name of the module
     * @return the module with the given name
     */
    private ModuleInterface findModule(String moduleName) {
        for (ModuleInterface module : availableModules) {
            if (module.getName().equals(moduleName)) {
                return module;
            }
        }
        return null;
    }

    /**
     * Initializes the modules and its BlocksClass and ItemsClasses
     * For each module it initializes the blocks and items and registers them in the blockAndItemRegister
     * with the registerBlockClasses method it registers the blockClasses
     *
     * @param modules Modules to be initialized
     */
    private void initializeModules(List<ModuleInterface> modules) {

        // The register is emptied first, so only the blocks and items of the given modules stay
        // registered.
        BlockAndItemRegister.getInstance().dispose();

        for (ModuleInterface module : modules) {
            initializeModule(module);
        }
        BlockAndItemRegister.getInstance().registrationFinished();

        // Classes that already have an ID keep it; the file is then rewritten, or only marked as
        // pending while updates are deferred.
        registerBlockClasses(BlockAndItemRegister.getInstance().getAllBlockIds());
    }

    /**
     * Initializes the blocks and items for the legacy module
     */
    private void legacyInitializeBlocks() {
        BlockInitializer bi = new BasicBlockBundle();
        bi.initBlocks();
        new BasicItemBundle().initItems();
    }

    /**
     * Registers the blocks and items for the given module
     *
     * @param module Module to be initialized
     */
    private void initializeModule(ModuleInterface module) {
        for (IBlock block : module.getBlocks()) {
            try {
                BlockAndItemRegister.getInstance().register(block);
            } catch (Exception e) {
                // A block that fails to register is reported and skipped, so the other blocks of
                // the module are still registered.
                System.err.println("Can't get instance of block class." +
                        "\n Module name: " + module.getName() +
                        "\n Block class name: " + block.getName());
                e.printStackTrace();
            }
        }

        for (ItemType item : module.getItems()) {
            BlockAndItemRegister.getInstance().register(item);
        }
    }

    /**
     * Registers the blockClass to the classToIDMap and updates the save file
     *
     * @param clazz Class of the block
     */
    private void registerBlockClassAndUpdateFile(Class<? extends IBlock> clazz) {
        registerBlockClass(clazz);
        updateItemAndBlockSaveFile();
    }

    /**
     * Adds block to all datastructues but does not write to save file
     *
     * @param clazz Class of the block
     */
    private void registerBlockClass(Class<? extends IBlock> clazz) {
        // IDs count up from nextID and are never reused, even after the maps are cleared.
        int id = nextID;
        classToIdMap.put(clazz, id);
        idToClassMap.put(id, clazz);
        nextID++;
    }

    /**
     * Registers a collection of blockClasses to the classToIDMap and updates the save file
     *
     * @param clazzes Collection of classes of the blocks
     */
    private void registerBlockClasses(Collection<Class<? extends IBlock>> clazzes) {
        for (Class<? extends IBlock> clazz : clazzes) {
            if (!classToIdMap.containsKey(clazz)) {
                registerBlockClass(clazz);
            }
        }
        updateItemAndBlockSaveFile();
    }


    /**
     * Registers a blockClass to the classToIDMap with a given ID
     *
     * @param clazz Class of the block to be registered
     * @param id    ID of the new block to be registered
     */
    private void registerBlockClass(Class<? extends IBlock> clazz, int id) {
        // Keeps nextID unchanged, so loaders must set nextID above every loaded ID afterwards, as
        // loadItemsAndBlocksFromSaveFile does.
        classToIdMap.put(clazz, id);
        idToClassMap.put(id, clazz);
    }

    /**
     * Registers a module to the availableModules
     *
     * @param module Module to be registered
     */
    public void registerModule(ModuleInterface module) {
        availableModules.add(module);

        // Keeps the module selection window in step with availableModules whenever the list
        // changes.
        ModulesSelectionWindow.tryUpdateModules();
    }

    /**
     * Unregisters a module from the availableModules and activeModules
     *
     * @param module Module to be unregistered
     */
    public void unregisterModule(ModuleInterface module) {
        availableModules.remove(module);
        activeModules.remove(module);

        ModulesSelectionWindow.tryUpdateModules();
    }

    /**
     * @return a copy of the availableModules list
     */
    public List<ModuleInterface> getAvailableModules() {
        return new ArrayList<>(availableModules);
    }

    /**
     * Enum for the types of setup - either new world or loading an existing world
     */
    public enum TYPE_OF_SETUP {
        NEW_WORLD, LOAD_EXISTING_WORLD
    }


    /**
     * Map (Hash) of all the creative inventories from the activeModules
     *
     * @return Map of all the CreativeInventory
     */
    public HashMap<String, CreativeInventory> getActiveModulesCreativeInventories() {
        HashMap<String, CreativeInventory> inventories = new HashMap<>();
        for (ModuleInterface module : activeModules) {
            CreativeInventory inv = module.getCreativeInventoryTab();
            if (inv != null) {
                // Keyed by module name, so modules with the same name keep only the last tab.
                inventories.put(module.getName(), inv);
            }
        }
        return inventories;
    }

    /**
     * List of all the commands from the activeModules combined with global game commands.
     *
     * @return List of all the commands from the activeModules
     */
    public List<Command> getActiveModulesCommands() {
        List<Command> list = new ArrayList<>(List.of(new AbstractCommand[]{
                // Global game commands - always available
                new EscapeAction(),
                new MoveForwardAction(),
                new MoveBackAction(),
                new MoveLeftAction(),
                new MoveRightAction(),
                new ToggleInventoryCommand(),
                new ToggleCreativeInventoryAction(),
                new ToggleMapAction(),
                new ZoomInMapCommand(),
                new ZoomOutMapCommand(),
                new ToggleProceduralSettingsWindowAction(),
                new ToggleDebugModeCommand(),
                new ToggleDebugInfoCommand(),
                new SpawnDebugCreaturesCommand(),
                new SaveGameCommand(),
                new MenuCursorControlCommand(),
                new ToggleFullscreenAction(),
                new ToggleFlyingCommand()
        }));
        for (ModuleInterface module : activeModules) {
            list.addAll(module.getCommands());
        }
        return list;
    }

    /**
     * Map generators when generating world
     *
     * @return Map of all the Generators
     */
    public ArrayMap<Generator, Integer> getGenerators() {
        ArrayMap<Generator, Integer> generators = new ArrayMap<>();
        for (ModuleInterface module : activeModules) {
            try {
                // A module that fails to give its generators is reported and skipped, and world
                // generation goes on with the other modules' generators.
                for (Map.Entry<Generator, Integer> entry : module.getModuleGenerators().entrySet()) {
                    generators.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                System.err.println("Can't get instance of generator class." +
                        "\n Module name: " + module.getName());
                e.printStackTrace();
            }
        }
        return generators;
    }

    private void loadModulesMemory() {
        if (modulesMemoryFileName == null || modulesMemoryFileName.isEmpty()) {
            throw new IllegalStateException("WorldDir was not set, it needs to be set before this method is called.");
        } else {

            File memoryFile = Paths.get(modulesMemoryFileName).toFile();

            // A world without a memory file starts every active module with empty memory instead
            // of failing.
            if (!memoryFile.exists()) {
                System.out.println("WARNING - module memory file not found");
                initModulesMemory();
                return;
            }
            try (Reader memoryReader = new InputStreamReader(new FileInputStream(memoryFile), StandardCharsets.UTF_8)) {

                ObjectMapper objectMapper = new ObjectMapper();

                modulesMemoryWrapper = objectMapper.readValue(memoryReader, ModulesMemoryWrapper.class);

                for (Map.Entry<String, Map<String, Object>> entry : modulesMemoryWrapper.getModulesMemory().entrySet()) {
                    m: for (ModuleInterface module : activeModules) {
                        // Names are matched ignoring case and only the first matching active
                        // module gets the map; entries for inactive modules stay in the wrapper so
                        // they are saved again.
                        if (entry.getKey().equalsIgnoreCase(module.getName())) {
                            module.setModuleMemory(entry.getValue());
                            break m;
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveModulesMemory() {
        if (modulesMemoryFileName == null || modulesMemoryFileName.isEmpty()) {
            throw new IllegalStateException("WorldDir was not set, it needs to be set before this method is called.");
        } else {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // Writes the wrapper, so it must have been created by setup first; modules write
                // their state into maps owned by it.
                objectMapper.writeValue(new File(modulesMemoryFileName), modulesMemoryWrapper);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void worldStart() {
        // Runs in ascending priority order; setWorld must be called first or the methods receive
        // null.
        for (OnWorldMethod method : onStartList) {
            method.onWorld(world);
        }
    }
    
    public void worldEnd() {
        for (OnWorldMethod method : onEndList) {
            method.onWorld(world);
        }
    }
    
    public void setWorld(World world) {
        this.world = world;
    }
    
    private void getOnStartMethods() {
        onStartList = new ArrayList<>();
        List<MethodAndPriority> tmp = new ArrayList<>();
        for (ModuleInterface module : activeModules) {
            module.getOnStart().forEach((k, v) -> {
                MethodAndPriority methodAndPriority = new MethodAndPriority();
                methodAndPriority.priority = k;
                methodAndPriority.method = v;
                tmp.add(methodAndPriority);
            });
        }
        // The sort is stable, so equal priorities keep module order and, within one module, the
        // order of its getOnStart map.
        tmp.sort(Comparator.comparingInt(a -> a.priority));
        for (MethodAndPriority methodAndPriority : tmp) {
            onStartList.add(methodAndPriority.method);
        }
    }
    
    private void getOnEndMethods() {
        onEndList = new ArrayList<>();
        List<MethodAndPriority> tmp = new ArrayList<>();
        for (ModuleInterface module : activeModules) {
            module.getOnEnd().forEach((k, v) -> {
                MethodAndPriority methodAndPriority = new MethodAndPriority();
                methodAndPriority.priority = k;
                methodAndPriority.method = v;
                tmp.add(methodAndPriority);
            });
        }
        tmp.sort(Comparator.comparingInt(a -> a.priority));
        for (MethodAndPriority methodAndPriority : tmp) {
            onEndList.add(methodAndPriority.method);
        }
    }
    
    /**
     * Class used for sorting methods by priority - sorted methods can then be added to the list
     * used by the ModuleManager
     */
    private class MethodAndPriority {
        public Integer priority;
        public OnWorldMethod method;
    }

    /**
     * Gets all the PlayerUpdateListeners from the active modules, sorted by priority
     * @return List of all the PlayerUpdateListeners
     */
    public List<PlayerUpdateListener> getPlayerUpdaters() {
        List<PlayerUpdateListener> result = new ArrayList<>();
        for (ModuleInterface module : activeModules) {
            result.addAll(module.getPlayerUpdaters());
        }
        // Listeners with lower priority values run first; equal priorities keep the order of the
        // active modules.
        result.sort(Comparator.comparing(PlayerUpdateListener::priority));
        return result;
    }

    /**
     * Gets all the ContactListeners from the active modules
     * @return List of all the ContactListeners
     */
    public List<ContactListenerHolding> getContactListeners() {
        List<ContactListenerHolding> result = new ArrayList<>();
        for (ModuleInterface module : activeModules) {
            result.addAll(module.getContactListeners());
        }
        return result;
    }
}
