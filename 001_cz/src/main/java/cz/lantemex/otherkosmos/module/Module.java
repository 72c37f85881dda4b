package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.CreativeInventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.OnChunkLoadMethod;
import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.physics.ContactListenerHolding;
import cz.lantemex.otherkosmos.physics.PlayerUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Generated;
import lombok.Getter;
import lombok.Setter;

/**
 * Implementation of ModuleInterface
 */
public class Module implements ModuleInterface {
    /**
     * List of all blocks, stored as classes
     */
    private final List<IBlock> blocks;
    /**
     * List of all items, stored as classes
     */
    private final List<ItemType> items;
    /**
     * Module name
     */
    private final String name;

    /**
     * Map of generators, with positions
     */
    private final Map<Generator,Integer> generators;

    /**
     * Module memory
     */
    private Map<String,Object> moduleMemory;

    @Generated
    public Map<String, Object> getRuntimeMemory() {
        return runtimeMemory;
    }

    private transient Map<String,Object> runtimeMemory;

    /**
     * On start methods
     */
    private final Map<Integer, OnWorldMethod> onStartMethods;

    /**
     * On end methods
     */
    private final Map<Integer, OnWorldMethod> onEndMethods;

    /**
     * On chunk load methods (only get transfered to world and then into chunks)
     */
    @Getter
    @Setter
    private Map<Integer, OnChunkLoadMethod> onChunkLoadMethods;

    /**
     * True if module is default
     */
    private boolean isDefault=false;

    /**
     * Group id, for generator modules means generator group
     */
    private String moduleGroup;
    /**
     * Creates specific module
     * Note: module name, blocks and items cannot be null.
     * @param name Loaded name of the module
     * @param blocks Loaded list with blocks
     * @param items Loaded list with items
     * @param generators Loaded map with generators
     * @param onStartMethods Loaded map of worlds methods to execute when world is loaded.
     * @param onEndMethods Loaded map of worlds methods to execute when world is left
     */
    public Module(String name, List<IBlock> blocks, List<ItemType> items, Map<Generator,Integer> generators, Map<Integer, OnWorldMethod> onStartMethods, Map<Integer, OnWorldMethod> onEndMethods) {
        if (blocks!=null)
            this.blocks = new ArrayList<>(blocks);
        else
            this.blocks=new ArrayList<>();
        this.name=name;
        if (items!=null)
            this.items=new ArrayList<>(items);
        else
            this.items=new ArrayList<>();
        this.generators=generators;
        this.onStartMethods=onStartMethods;
        this.onEndMethods=onEndMethods;
        this.moduleGroup ="";
        this.runtimeMemory=new HashMap<>();
        this.onChunkLoadMethods=new HashMap<>();
    }
    /**
     * Creates specific module
     * Note: module name, blocks and items cannot be null.
     * @param name Loaded name of the module
     * @param blocks Loaded list with blocks
     * @param items Loaded list with items
     * @param generators Loaded map with generators
     * @param onStartMethods Loaded map of worlds methods to execute when world is loaded.
     * @param onEndMethods Loaded map of worlds methods to execute when world is left
     * @param generatorGroup Generator group and id (for generators of the same group, similar to tags)
     */
    public Module(String name, List<IBlock> blocks, List<ItemType> items, Map<Generator,Integer> generators, Map<Integer, OnWorldMethod> onStartMethods, Map<Integer, OnWorldMethod> onEndMethods, String generatorGroup) {
        if (blocks!=null)
            this.blocks = new ArrayList<>(blocks);
        else
            this.blocks=new ArrayList<>();
        this.name=name;
        if (items!=null)
            this.items=new ArrayList<>(items);
        else
            this.items=new ArrayList<>();
        this.generators=generators;
        this.onStartMethods=onStartMethods;
        this.onEndMethods=onEndMethods;
        this.moduleGroup=generatorGroup;
        this.runtimeMemory=new HashMap<>();
        this.onChunkLoadMethods=new HashMap<>();
    }

    /**
     * Gets list with all module blocks, stored as classes
     *
     * @return List of all blocks in this module
     */
    @Override
    public List<IBlock> getBlocks(){
        return new ArrayList<>(blocks);
    }
    /**
     * Gets a list with all module items, stored as classes
     *
     * @return List of all items in this module
     */
    @Override
    public List<ItemType> getItems(){return new ArrayList<>(items);}

    @Override
    public void setModuleMemory(Map<String, Object> moduleMemory) {
        this.moduleMemory = moduleMemory;

    }

    /**
     * Returns module memory (contains map of random objects where key are always string)
     * @return Map of objects with memory
     */
    @Override
    public Map<String, Object> getModuleMemory() {
        return moduleMemory;
    }

    /**
     * Gets the module's name
     *
     * @return module's name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Gets the creative inventory tab for all modules items (empty tab when module has no items)
     *
     * @return Creative inventory class holding all creative-only items
     */
    @Override
    public CreativeInventory getCreativeInventoryTab(){
        //Empty tab when module has no blocks and no items
        if (this.blocks==null||this.blocks.isEmpty()){
            if(this.items==null||this.items.isEmpty()) {
                return new CreativeInventory();
            }
        }
        CreativeInventory inventory=new CreativeInventory();

        //add all block in the module
        for (IBlock blockClass : blocks) {
            ItemType item=BlockAndItemRegister.getInstance().getItemByBlock(blockClass);
            inventory.add(item);
        }
        //add all items in the module
        for (ItemType item : items) {
            inventory.add(item);
        }
        return inventory;
    }

    /**
     * Gets a list of all commands in the module
     *
     * @return List of commands in this module
     */
    @Override
    public List<Command> getCommands(){
        return new ArrayList<>();
    }

    /**
     * Gets the list of generators in the module, map of generator classes with integers that chance of being chosen to generate worlds.
     * @return Map of generator classes and their chance.
     */
    @Override
    public Map<Generator,Integer> getModuleGenerators(){
        return new HashMap<>(generators);
    }

    /**
     * Gets the map of modules start methods
     * @return map of modules start methods
     */
    @Override
    public Map<Integer, OnWorldMethod> getOnStart() {
        if (this.onStartMethods==null)
            return new HashMap<>();
        return new HashMap<>(onStartMethods);
    }

    /**
     * Gets the map of modules end methods
     * @return map of modules end methods
     */
    @Override
    public Map<Integer, OnWorldMethod> getOnEnd() {
        if (this.onEndMethods==null)
            return new HashMap<>();
        return new HashMap<>(onEndMethods);
    }

    /**
     * Sets the generator's group/id
     * @param moduleGroup Sets the generator's group id
     */
    public void setModuleGroup(String moduleGroup) {
        this.moduleGroup = moduleGroup;
    }

    /**
     * Gets the module group id (for world generators, but can be used to group modules together)
     * @return String id.
     */
    @Override
    public String getModuleGroup() {
        return this.moduleGroup;
    }

    @Override
    public List<PlayerUpdateListener> getPlayerUpdaters() {
        return List.of();
    }

    @Override
    public List<ContactListenerHolding> getContactListeners() {
        return List.of();
    }

}
