/*
 * Central registry and lookup for block, creature and simulation-backed storages, plus the JSON
 * setup used to save chest contents. Callers first register a factory and window-builder pair per
 * block class or creature type. The open methods then look that pair up, fetch or lazily create
 * the backing inventory or simulation, and build a scene2d Window from it. Plain block chests live
 * in the chunk at their position, simulation storages in the static activeStorages map keyed by
 * position, and creature inventories in a map keyed by UUID. All of this state is static and
 * shared by every caller.
 */
package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.StorageSimItem;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.StorageSimulationProducer;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.StorageSimulation;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.ItemTool;
import cz.lantemex.otherkosmos.inventory.Items.Tools.ItemToolUsed;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.CreatureType;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.Getter;

public class StorageController
{
    /**
     * Window of the last opened block storage. removeStorageWindow detaches it from its parent but
     * leaves this reference set.
     */
    private static Window currentOpenedWindow = null;
    /**
     * Creature storage windows are collected here rather than in currentOpenedWindow, so
     * removeStorageWindow does not touch them.
     */
    private static ArrayList<Window> openedStorageWindows = new ArrayList<>();

    /**
     * Keyed by the class of a block's getOrigBlock(), so every instance of that class shares one
     * registration. Registering a class again replaces its earlier entry.
     */
    private static HashMap<Class<? extends IBlock>, StorageItem> registeredStorageTypes = new HashMap<>();
    private static HashMap<Class<? extends IBlock>, StorageSimItem> registeredStorageTypesSim = new HashMap<>();
    private static HashMap<CreatureType, StorageItem> registeredStorageCreatureType = new HashMap<>();
    /**
     * Simulation storages by world position. An entry is reused only while the block stored with
     * it is the same as the one being opened.
     */
    private static HashMap<Position, StorageState> activeStorages = new HashMap<>();
    /**
     * Creature inventories by creature UUID, each tagged with the creature type it was created
     * for.
     */
    private static HashMap<UUID, CreatureStorageState> activeCreatureStorages = new HashMap<>();

    /**
     * Inventory of the first registered neighbour found by the last openBlockStorage call, or null
     * when that call found none.
     */
    @Getter
    private static IInventory neighborInventory = null;

    public static void registerStorageForBlockType(Class blockId, Supplier<IInventory> storageCreator, Function<IInventory, Window> storageActorCreator)
    {
        registeredStorageTypes.put(blockId, new StorageItem(storageCreator, storageActorCreator));
    }

    /**
     * Here the window builder receives the StorageSimulation itself rather than an IInventory.
     */
    public static void registerStorageForBlockTypeSim(Class blockId, StorageSimulationProducer storageCreator, Function<StorageSimulation, Window> storageActorCreator)
    {
        registeredStorageTypesSim.put(blockId, new StorageSimItem(storageCreator, storageActorCreator));
    }

    /**
     * Each class gets its own StorageItem wrapping the same supplier and window function, so every
     * listed class builds the same kind of inventory and window.
     */
    public static void registerStorageForBlockType(Class[] blockIds, Supplier<IInventory> storageCreator, Function<IInventory, Window> storageActorCreator)
    {
        for (Class blockId : blockIds)
            registeredStorageTypes.put(blockId, new StorageItem(storageCreator, storageActorCreator));
    }

    public static void registerStorageForCreatureType(CreatureType type, Supplier<IInventory> storageCreator, Function<IInventory, Window> storageActorCreator)
    {
        registeredStorageCreatureType.put(type, new StorageItem(storageCreator, storageActorCreator));
    }

    /**
     * Checks the class of getOrigBlock(), which matches how the registration maps are keyed.
     */
    public static boolean isBlockRegistered(IBlock blockId)
    {
        return registeredStorageTypes.containsKey(blockId.getOrigBlock().getClass());
    }

    public static boolean isBlockRegisteredSim(IBlock blockId)
    {
        return registeredStorageTypesSim.containsKey(blockId.getOrigBlock().getClass());
    }

    public static boolean isCreatureRegistered(CreatureType type)
    {
        return registeredStorageCreatureType.containsKey(type);
    }

    public static void openBlockStorageSim(IBlock block, Position position)
    {
        // Looks up the class of getOrigBlock(), the same key that isBlockRegisteredSim uses.
        StorageSimItem wbIt = registeredStorageTypesSim.get(block.getOrigBlock().getClass());
        StorageSimulation wb = null;
        if (activeStorages.containsKey(position))
        {
            StorageState st = activeStorages.get(position);
            // A different block at the same position discards the old simulation. wb stays null,
            // so a fresh simulation is produced below and replaces the map entry.
            if (st.BlockId.same(block))
                wb = st.StorageSimulation;
        }
        if (wb == null)
        {
            // The block is cast to IBehaviour, so simulation-backed block types must implement it.
            wb = wbIt.storageCreator.produce(GameFactory.getInstance().getWorld(), (IBehaviour) block, position);
            activeStorages.put(position, new StorageState(block, wb));
        }
        // Unlike openBlockStorage, this does not update neighborInventory.
        StorageController.currentOpenedWindow = wbIt.storageActorCreator.apply(wb);
    }

    public static void openBlockStorage(IBlock blockId, Position position)
    {
        System.out.println("=== OPENING CHEST ===");   
        System.out.println("Position: " + position);

        // The block class must be registered, because stIt is dereferenced to build the window.
        StorageItem stIt = registeredStorageTypes.get(blockId.getOrigBlock().getClass());
        IInventory inventory = getStorageForBlock(blockId, position);

        // This is recomputed on every open, so the getter always reflects the chest that was just
        // opened.
        neighborInventory = getNeighborChestInventory(blockId, position);

        StorageController.currentOpenedWindow = stIt.StorageActorCreator.apply(inventory);

        System.out.println("=== CHEST OPENED ===");
    }

    public static void openCreatureStorage(CreatureType type, UUID uuid)
    {
        // The creature type must be registered. Its StorageItem supplies the window builder here
        // and, through getCreaturesInventory, the inventory factory.
        StorageItem stIt = registeredStorageCreatureType.get(type);
        IInventory inventory = getCreaturesInventory(type, uuid);
        Window actor = stIt.StorageActorCreator.apply(inventory);
        // The window is kept in openedStorageWindows, not in currentOpenedWindow.
        openedStorageWindows.add(actor);
    }

    /**
     * Returns null for unregistered block classes; otherwise the chunk's chest at that position,
     * which the first request creates empty, so every caller shares one inventory per position.
     */
    public static IInventory getStorageForBlock(IBlock blockId, Position position)
    {
        StorageItem stIt = registeredStorageTypes.get(blockId.getOrigBlock().getClass());
        if (stIt == null) return null;
        Chunk chunk = GameFactory.getInstance().getChunkManager()
        .getChunkAtWorldPosition(position.getX(), position.getZ());
        StorageState chest = chunk.getChest(position);
        if (chest == null)
        {
            System.out.println("  Creating new inventory");
            chest = new StorageState(blockId, stIt.StorageCreator.get());
            chunk.setChest(position, chest);
        }
        return chest.Inventory;
    }

    public static IInventory getCreaturesInventory(CreatureType type, UUID uuid)
    {
        StorageItem stIt = registeredStorageCreatureType.get(type);
        IInventory inventory = null;
        if (activeCreatureStorages.containsKey(uuid))
        {
            CreatureStorageState st = activeCreatureStorages.get(uuid);
            // If a UUID was first seen with another creature type, a new inventory is created that
            // overwrites the old entry.
            if (st.type == type)
                inventory = st.inventory;
        }
        if (inventory == null)
        {
            inventory = stIt.StorageCreator.get();
            activeCreatureStorages.put(uuid, new CreatureStorageState(type, inventory));
        }
        return inventory;
    }

    public static void removeStorageWindow()
    {
        if (currentOpenedWindow != null)
        {
            currentOpenedWindow.remove();
        }
    }

    /**
     * Clears both stores a position can have, the chunk's chest and any simulation in
     * activeStorages. It then closes the open block-storage window.
     */
    public static void removeChest(Position position)
    {
        Chunk chunk = GameFactory.getInstance().getChunkManager()
        .getChunkAtWorldPosition(position.getX(), position.getZ());
        
        chunk.removeChest(position);
        
        activeStorages.remove(position);
 
        removeStorageWindow();
    }

    /**
     * Builds a Json set up for chest data. Each ItemStack becomes an object holding the item name,
     * the count and, for used tools, the durability. Each Inventory becomes a JSON array of its
     * slots in order. Items are saved by name and looked up again through BlockAndItemRegister on
     * read.
     */
    public static Json getChestJson()
    {
        Json json = new Json(JsonWriter.OutputType.json);
    
        json.setSerializer(ItemStack.class, new Json.Serializer<ItemStack>() 
        {
            @Override
            public void write(Json json, ItemStack stack, Class knownType) 
            {
                json.writeObjectStart();
                // An empty stack is written as {}, so slot positions survive the round trip.
                if (stack.getItem() != null) 
                {
                    json.writeValue("item", stack.getItem().getName());
                    json.writeValue("count", stack.getStackSize());

                    // Only ItemToolUsed carries durability. All other items save just their name
                    // and count.
                    if (stack.getItem() instanceof ItemToolUsed tool)
                    {
                        json.writeValue("durability", tool.getDurability());
                    }
                }
                
                json.writeObjectEnd();
            }
            
            @Override
            public ItemStack read(Json json, JsonValue jsonData, Class type) 
            {
                // An object without an item key, such as the {} written for an empty slot, reads
                // back as an empty stack.
                if (!jsonData.has("item")) 
                {
                    return new ItemStack();
                }

                String itemName = jsonData.getString("item");
                
                try
                {
                    ItemInterface item = BlockAndItemRegister.getInstance().findItemByName(itemName);

                    // A saved durability turns the registered tool into a fresh ItemToolUsed
                    // wrapper. An item without that key is kept exactly as the lookup returned it.
                    if (jsonData.has("durability") && item instanceof ItemTool tool) 
                    {
                        ItemToolUsed usedTool = new ItemToolUsed(tool);

                        int savedDurability = jsonData.getInt("durability");

                        // A value equal to the maximum is not set, which leaves the durability
                        // that the ItemToolUsed constructor gives.
                        if(savedDurability != tool.getMaxDurability())
                        {
                            usedTool.setDurability(savedDurability);
                        }
                        
                        item = usedTool;
                    }
                    
                    // The count defaults to 1 when the key is absent.
                    return new ItemStack(item, jsonData.getInt("count", 1));
                }
                catch (Exception e) 
                {
                    // Any failure during lookup or construction becomes an unchecked exception
                    // naming the item, which aborts the load.
                    throw new RuntimeException("Unknown item class during stack load: " + itemName, e);
                }
            }
        });
    
        json.setSerializer(Inventory.class, new Json.Serializer<Inventory>() 
        {
            @Override
            public void write(Json json, Inventory inv, Class knownType) 
            {
                // Writes every slot, including empty ones, so the array length equals the
                // inventory size.
                json.writeArrayStart();

                for (ItemStack stack : inv.getAllItems()) 
                {
                    json.writeValue(stack, ItemStack.class);
                }

                json.writeArrayEnd();
            }
    
            @Override
            public Inventory read(Json json, JsonValue jsonData, Class type) 
            {
                // The inventory is sized to the array length and then filled by index with set,
                // which relies on new Inventory(n) already holding n slots. For example, [{},
                // {item, count 3}] gives two slots: the first empty, the second holding three of
                // that item.
                Inventory inv = new Inventory(jsonData.size);
                
                int i = 0;

                for (JsonValue stackJson : jsonData) 
                {
                    inv.getAllItems().set(i++, json.readValue(ItemStack.class, stackJson));
                }

                return inv;
            }
        });
    
        return json;
    }

    /**
     * Searches the four horizontal neighbours at the same height, in the order +X, -X, +Z, -Z. It
     * returns the chest of the first registered storage block, creating and storing one if that
     * chunk has none. A neighbour whose chunk is null is skipped, and the result is null when no
     * neighbour qualifies.
     */
    public static IInventory getNeighborChestInventory(IBlock blockId, Position position)
    {
        StorageItem stIt = registeredStorageTypes.get(blockId.getOrigBlock().getClass());

        Position[] neighbors = 
        {
            new Position(position.getX() + 1, position.getY(), position.getZ()),
            new Position(position.getX() - 1, position.getY(), position.getZ()),
            new Position(position.getX(), position.getY(), position.getZ() + 1),
            new Position(position.getX(), position.getY(), position.getZ() - 1)
        };

        for (Position neighborPos : neighbors)
        {
            Chunk neighborChunk = GameFactory.getInstance().getChunkManager()
                .getChunkAtWorldPosition(neighborPos.getX(), neighborPos.getZ());
            
            if (neighborChunk != null)
            {
                BlockProvider neighborBp = GameFactory.getInstance().getWorld()
                    .getBlockAtWorldPosition(neighborPos);
                
                // Only blocks whose class is registered as storage count as neighbours.
                if (neighborBp != null && isBlockRegistered(neighborBp.getBlockClass()))
                {
                    StorageState neighborChest = neighborChunk.getChest(neighborPos);

                    if (neighborChest != null)
                    {
                        return neighborChest.Inventory;
                    }
                    else
                    {
                        // The new chest uses the factory registered for the opened block's class.
                        // It is saved in the neighbour's chunk so that later lookups return the
                        // same inventory.
                        IInventory newInventory = stIt.StorageCreator.get();
                        neighborChunk.setChest(neighborPos, new StorageState(neighborBp.getBlockClass(), newInventory));
                        return newInventory;
                    }
                }
            }
        }
        
        return null;
    }
}
