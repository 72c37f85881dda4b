/*
 * Shared registry, created once and on demand, that maps block classes to block instances and to
 * their items, and item ids to item types. register(IBlock) rejects duplicates, rewrites the
 * block's StateValueProvider fields into providers bound to slot ids, and registers an ItemBlock
 * for the block. Most lookups throw until registrationFinished sets the initialized flag, so every
 * registration must happen before them. The class also picks terrain blocks from height,
 * temperature, humidity or biome, and it caches one wrapper per wrapper class and original block
 * class.
 */
package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.math.MathUtils;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.IdentifiableElement;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.state.IStateModifier;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.FrozenWaterBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.RockBlock;
import cz.lantemex.otherkosmos.block.types.RockySandBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel5;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.terrain.BiomeOld;
import cz.lantemex.otherkosmos.terrain.types.BlocksSet;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;

public class BlockAndItemRegister {

    /**
     * Each key is prefixed with this class's canonical name, which keeps it apart from unrelated
     * string keys.
     */
    public static final String PROPERTY_HEAT_J = BlockAndItemRegister.class.getCanonicalName() + "_HEAT_J";
    public static final String PROPERTY_HEAT_J_BATTERY = BlockAndItemRegister.class.getCanonicalName() + "_HEAT_J_BATTERY";
    public static final String PROPERTY_PROCESS_TIME = BlockAndItemRegister.class.getCanonicalName() + "_BURN_TIME_MS";
    public static final String PROPERTY_PAIR = BlockAndItemRegister.class.getCanonicalName() + "_PAIRED";
    public static final String PROPERTY_CELL_PAIR = BlockAndItemRegister.class.getCanonicalName() + "_CELL_PAIRED";
    public static final String PROPERTY_IS_FOOD = BlockAndItemRegister.class.getCanonicalName() + "_IS_FOOD";
    public static final String PROPERTY_FOOD_HUNGER = BlockAndItemRegister.class.getCanonicalName() + "_FOOD_HUNGER";
    /**
     * DualHashBidiMap keeps values unique as well as keys, so putting an existing value under a
     * new key removes its old key.
     */
    private final BidiMap<Class<? extends IdentifiableElement>, ItemType> items = new DualHashBidiMap();
    private final BidiMap<Class<? extends IBlock>, ItemBlock> blockToItems = new DualHashBidiMap();
    /**
     * Set by registrationFinished; the guarded getters throw RuntimeException while it is false.
     */
    private boolean initialized = false;

    private static BlockAndItemRegister singeltonInstance;

    /**
     * Creates the registry on the first call; every later caller gets that same instance.
     */
    public static BlockAndItemRegister getInstance() {
        if (singeltonInstance == null) {
            singeltonInstance = new BlockAndItemRegister();
        }
        return singeltonInstance;
    }

    /**
     * Keyed by itemType.getId(); registering under an id that is already present replaces the
     * earlier entry.
     */
    public ItemType register(ItemType itemType) {
        items.put(itemType.getId(), itemType);
        return itemType;
    }

    /**
     * A duplicate class throws before any map changes. Block states are prepared before the block
     * is stored. The ItemBlock goes into items first and then into blockToItems.
     */
    public void register(IBlock block) throws Exception {
        // Check for Block Registration Dupplicity
        if (blocks.containsKey(block.getClass())) {
            throw new Exception("Block with Class(" + block.getClass() + ") - NAME(" + block.getClass().getName() + ") already registered!");
        }

        prepareBlockStates(block);
        blocks.put(block.getClass(), block);

        GameFactory.getInstance().getDebug().console("Registering block with Class(" + block.getClass() + ") - NAME(" + block.getClass().getName() + ")");
        ItemBlock itemBlock = new ItemBlock(block);
        register(itemBlock);
        blockToItems.put(block.getClass(), itemBlock);
    }

    /**
     * Invoke after all registration is over!
     */
    public void registrationFinished() {
        initialized = true;
    }

    public ItemType getItemByBlock(Class<? extends IBlock> blockClass) {
        return getItemByBlock(getBlockByClass(blockClass));
    }

    /**
     * Looks up the class of getOrigBlock(), so a wrapped block resolves to the item of the block
     * it wraps. An unregistered class prints a warning and returns null.
     */
    public ItemType getItemByBlock(IBlock block) {
        if (!initialized) {
            throw new RuntimeException("Not initialized use lazy loading for get blocks or items.");
        }
        ItemType result = blockToItems.get(block.getOrigBlock().getClass());
        if (result == null) {
            System.err.println("Try get not registered block item type: " + block.getOrigBlock().getClass().getCanonicalName());
        }
        return result;
    }

    /**
     * Not guarded by the initialized flag; prints a warning and returns null when the class was
     * never registered.
     */
    public ItemType findItem(Class<? extends ItemType> clazz) {
        ItemType result = items.get(clazz);
        if (result == null) {
            System.err.println("Try get not registered item type: " + clazz.getCanonicalName());
        }
        return result;
    }

    /**
     * MathUtils.random takes inclusive bounds, so the range 0 to size-1 gives every registered
     * item the same chance.
     */
    public ItemType getRandomItem() {
        List<ItemType> ids = new ArrayList<ItemType>(items.values());
        return ids.get(MathUtils.random(0, ids.size() - 1));
    }

    public List<ItemBlock> getAllItemBlocks() {
        if (!initialized) {
            throw new RuntimeException("Not initialized use lazy loading for get blocks or items.");
        }
        // Builds a new list on each call, so changing it does not touch the registry.
        return blockToItems.values().stream().collect(Collectors.toList());
    }

    public List<ItemInterface> getAllItem() {
        if (!initialized) {
            throw new RuntimeException("Not initialized use lazy loading for get blocks or items.");
        }
        return items.values().stream().collect(Collectors.toList());
    }

    public ItemBlock getRandomItemBlock() {
        if (!initialized) {
            throw new RuntimeException("Not initialized use lazy loading for get blocks or items.");
        }
        List<ItemBlock> blocks = getAllItemBlocks();
        return blocks.get(MathUtils.random(0, blocks.size() - 1));
    }

    public ItemInterface findItemByName(String item) {
        if (!initialized) {
            throw new RuntimeException("Not initialized use lazy loading for get blocks or items.");
        }
        // Linear scan that returns the first item whose name equals the argument, or null when no
        // item has that name.
        return items.values().stream().filter(itemType -> Objects.equals(itemType.getName(), item)).findFirst().orElse(null);
    }


    /**
     * Binds a provider to one numeric slot in BlockState; every read and write goes through that
     * slot and falls back to the provider's default.
     */
    private static class RegisteredStateValueProvider<T> extends StateValueProvider<T> {

        private final int id;

        public RegisteredStateValueProvider(StateValueProvider<T> prov, int id) {
            super(prov);
            this.id = id;
        }

        /**
         * An initializer, when present, supplies the default; otherwise the plain defaultValue is
         * used.
         */
        @SuppressWarnings("unchecked")
        private T getDefaultValue() {
            if (initializer != null) {
                return initializer.getDefault();
            }
            return defaultValue;
        }

        @Override
        public BlockState initialize(BlockState blockState) {
            // Writes the default value into this provider's slot of a new state.
            blockState.withStateValue(getDefaultValue(), id);
            return blockState;
        }

        @Override
        public T get(BlockProvider blockProv) {
            return blockProv.getStateSafe(id, getDefaultValue());
        }

        @Override
        public T get(BlockState blockState) {
            // A null state returns the default instead of throwing.
            if (blockState != null) {
                return blockState.getStateValueObject(id, getDefaultValue());
            }
            return getDefaultValue();
        }

        @Override
        public void set(BlockProvider blockProv, T value) {
            // A set is a modification that ignores the current value.
            blockProv.modifyState(id, current -> value, getDefaultValue());
        }

        @Override
        public void set(BlockState blockState, T value) {
            blockState.changeStateValueObject(value, id);
        }

        @Override
        public void modify(BlockProvider blockProv, IStateModifier<T> modifier) {
            blockProv.modifyState(id, modifier, getDefaultValue());
        }

        @Override
        public void modify(BlockState blockState, IStateModifier<T> modifier) {
            blockState.modifieStateValueObject(id, modifier, getDefaultValue());
        }
    }

    /**
     * Section for Blocks
     **/

    private final Map<Class<? extends IBlock>, IBlock> blocks = new HashMap<>();
    /**
     * The outer key is the wrapper class and the inner key is the original block class, which
     * gives one cached wrapper per pair.
     */
    private final Map<Class<? extends IBlock>, Map<Class<? extends IBlock>, BaseBlockWrapper>> blocksWrappers = new HashMap<>();

    /**
     * Any exception from register, including the duplicate-class one, goes to the debug console;
     * the block is returned whether it was registered or not.
     */
    public Block registerAndReturn(Block block) {
        try {
            register(block);
        } catch (Exception e) {
            GameFactory.getInstance().getDebug().consoleException(e);
        }
        return block;
    }

    /**
     * Unchecked cast of the stored block; a class that was never registered gives null.
     */
    public <T extends IBlock> T getBlockByClass(Class<T> blockClass) {
        if (!initialized) {
            throw new RuntimeException("Not initialized use lazy loading for get blocks or items.");
        }
        return (T) blocks.get(blockClass);
    }

    /**
     * Calls wrapper.wrapp only on the first request for this pair. Later calls return the cached
     * wrapper for any block whose original class matches.
     */
    public <T extends BaseBlockWrapper> T getBlockWrapperById(IBlock block, Class<T> clazz, BaseBlockWrapper.Wrapper<T> wrapper) {
        return (T) blocksWrappers.computeIfAbsent(clazz, wrapperClass -> new HashMap<>())
                .computeIfAbsent(block.getOrigBlock().getClass(), origClass -> wrapper.wrapp(block.getOrigBlock()));
    }

    public int getNumberOfBlocks() {
        return blocks.size();
    }

    public Collection<Class<? extends IBlock>> getAllBlockIds() {
        if (!initialized) {
            throw new RuntimeException("Not initialized use lazy loading for get blocks or items.");
        }
        return blocks.values().stream().map(block -> block.getClass()).collect(Collectors.toList());
    }

    public IBlock getBlockByHeightAndTemperature(float x, float y, float z, float height, int temperature, BiomeOld biomeOld) {

        // Above the surface height: below World.WATER_LEVEL the block is water, or frozen water if
        // the biome type is frozen; otherwise it is air.
        if (y > height) {
            if (y < World.WATER_LEVEL) {
                if (biomeOld.getBiomeType().isFrozen()) {
                    return getBlockByClass(FrozenWaterBlock.class);
                } else {
                    return getBlockByClass(WaterFluidBlockLevel5.class);
                }
            } else {
                return getBlockByClass(AirBlock.class);
            }
        } else {
            // More than five below the surface is rock. For example, with height 60, y 54 is rock,
            // and y 55 to 60 comes from the biome by temperature and the integer y.
            if (y < height - 5) {
                return getBlockByClass(RockBlock.class);
            } else {
                return getBlockByClass(biomeOld.getBlockByTemperatureAndHeight(temperature, (int) y));
            }
        }
    }

    public IBlock getBlockByTemperatureAndHumidity(float x, float y, float z, float height, int temperature, int humidity) {

        // Uses the same water and air rule but ignores biome; below ground the block depends only
        // on temperature and humidity through BlocksSet.HUMIDITY_SET.
        if (y > height) {
            return y < World.WATER_LEVEL ? getBlockByClass(WaterFluidBlockLevel5.class) : getBlockByClass(AirBlock.class);
        } else {
            return getBlockByClass(BlocksSet.HUMIDITY_SET.getBlock(temperature, humidity));
        }
    }


    @SuppressWarnings("unchecked") // Safe cast
    private void prepareBlockStates(IBlock block) {
        int id = 0;
        LinkedList<Class<?>> classes = new LinkedList<>();
        classes.addLast(block.getClass());

        Class<?> superClass;
        // The loop ends only when it reaches Block as a superclass, so the block's class must
        // descend from Block.
        do {
            superClass = classes.getFirst().getSuperclass();
            classes.addFirst(superClass);
        } while (superClass != Block.class);

        LinkedList<String> friendlyNames = new LinkedList<>();

        for (Class<?> theClass : classes) {
            for (Field field : theClass.getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    // Each field that holds a StateValueProvider is replaced in place by a
                    // RegisteredStateValueProvider with the next id; a reflection failure is
                    // printed and that field is skipped.
                    if (field.get(block) instanceof StateValueProvider<?>) {
                        StateValueProvider<?> stateValueProv = (StateValueProvider<?>) field.get(block);
                        Constructor<?> constr = RegisteredStateValueProvider.class.getConstructor(StateValueProvider.class, int.class);
                        RegisteredStateValueProvider<?> registeredStateValProv = (RegisteredStateValueProvider<?>) constr.newInstance(stateValueProv, id++);
                        friendlyNames.add(field.getName());
                        field.set(block, registeredStateValProv);
                    }
                } catch (SecurityException | IllegalArgumentException | IllegalAccessException | NoSuchMethodException
                         | InstantiationException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        // The name at position i is the field name of state id i, because names are added in the
        // same order as the ids.
        block.setFriendlyBlockStateNames(friendlyNames.toArray(new String[friendlyNames.size()]));
    }

    public IBlock getBlockByHeight(float x, float y, float z, float height) {
        // line sits 3 above World.WATER_LEVEL, and distance below is measured from it.
        float line = World.WATER_LEVEL + 3;
        if (y > height) {
            return y < World.WATER_LEVEL ? getBlockByClass(WaterFluidBlockLevel5.class) : getBlockByClass(AirBlock.class);
        } else {
            float distance = y - line;
            // Below line, random(0,6) has 7 outcomes, so rocky sand appears 1 time in 7 and sand
            // otherwise. Above 30, random(0,4) has 5 outcomes, so grass appears 1 time in 5 and
            // rock otherwise. From 0 to 30 inclusive the block is always grass.
            if (distance < 0) {
                // Lower than water
                return MathUtils.random(0, 6) == 0 ? getBlockByClass(RockySandBlock.class) : getBlockByClass(SandBlock.class);
            } else if (distance > 30) {
                // Higher above water
                return MathUtils.random(0, 4) == 0 ? getBlockByClass(GrassBlock.class) : getBlockByClass(RockBlock.class);
            } else {
                // Around water
                return getBlockByClass(GrassBlock.class);
            }
        }
    }

    /**
     * Clears the block map; the item maps, the wrapper cache and the initialized flag keep their
     * contents.
     */
    public void dispose() {
        blocks.clear();
    }

    /**
     * Not guarded by the initialized flag; returns the class keys of blocks that report themselves
     * holdable, in HashMap order.
     */
    public List<Class<? extends IBlock>> getAllHoldableBlockIds() {
        List<Class<? extends IBlock>> holdableBlocks = new ArrayList<>();

        for (Map.Entry<Class<? extends IBlock>, IBlock> entry : blocks.entrySet()) {
            if (entry.getValue().isHoldable()) {

                holdableBlocks.add(entry.getKey());
            }
        }
        return holdableBlocks;
    }


}
