package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.inventory.CreativeInventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.OnChunkLoadMethod;
import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.physics.ContactListenerHolding;
import cz.lantemex.otherkosmos.physics.PlayerUpdateListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Interface that defines all methods (stages) that a module can provide
 */
public interface ModuleInterface {
    /**
     * Gets list with all module blocks, stored as classes
     *
     * @return List of all blocks in this module
     */
    List<IBlock> getBlocks();

    /**
     * Gets a list with all module items, stored as classes
     *
     * @return List of all items in this module
     */
    List<ItemType> getItems();
    /**
     * May return null until setModuleMemory has been called. In Module it returns the stored map
     * itself, not a copy.
     */
    Map<String,Object> getModuleMemory();

    /**
     * Gets the module's name
     *
     * @return module's name
     */
    String getName();

    /**
     * Gets the creative inventory tab for all modules items (empty tab when module has no items)
     *
     * @return Creative inventory class holding all creative-only items
     */
    CreativeInventory getCreativeInventoryTab();

    /**
     * Gets a list of all commands in the module
     *
     * @return List of commands in this module
     */
    List<Command> getCommands();

    /**
     * Gets the list of generators in the module, map of generator classes with integers that chance of being chosen to generate worlds.
     * @return Map of generator classes and their chance.
     */
    Map<Generator,Integer> getModuleGenerators();

    /**
     * Replaces the memory map by reference. Later reads see the caller's map and any changes made
     * to it.
     */
    void setModuleMemory(Map<String,Object> moduleMemory);

    /**
     * Gets the map of modules start methods
     * @return map of modules start methods
     */
    public Map<Integer, OnWorldMethod> getOnStart();

    /**
     * Gets the map of modules end methods
     * @return map of modules end methods
     */
    public Map<Integer, OnWorldMethod> getOnEnd();

    /**
     * Gets the map of methods that run when chunk loads (gets into world)
     * @return The map of methods that run when chunk loads
     */
    Map<Integer,OnChunkLoadMethod> getOnChunkLoadMethods();

    /**
     *
     * @return List of all player updaters added to the world
     */
    default List<PlayerUpdateListener> getPlayerUpdaters(){
        // The default is an immutable empty list. Implementations return their own list to add
        // player updaters.
        return Collections.emptyList();
    }

    /**
     * Gets the list of all contact listeners
     * @return list of all contact listeners
     */
    default List<ContactListenerHolding> getContactListeners(){
        // The default is an immutable empty list. Implementations return their own list to add
        // contact listeners.
        return Collections.emptyList();
    }


    /**
     * Get module grouping
     * @return module group id
     */
    String getModuleGroup();
}
