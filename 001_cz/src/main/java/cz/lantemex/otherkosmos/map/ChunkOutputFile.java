/*
 * Saves one chunk as a single NBT compound tag in its own file. The constructor copies the grid
 * position, state text and generator id from the chunk, then opens the file and wraps it in an
 * NBTOutputStream. save() reads the chunk's current blocks, block states, simulation storages,
 * creatures and chests, and writes them next to the copied values under the root tag "chunk".
 * Callers construct, call save, then call close. If opening fails, both streams are null, and save
 * and close then return without doing anything.
 */
package cz.lantemex.otherkosmos.map;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.flowpowered.nbt.ByteTag;
import com.flowpowered.nbt.CompoundMap;
import com.flowpowered.nbt.CompoundTag;
import com.flowpowered.nbt.DoubleTag;
import com.flowpowered.nbt.FloatTag;
import com.flowpowered.nbt.IntArrayTag;
import com.flowpowered.nbt.IntTag;
import com.flowpowered.nbt.ListTag;
import com.flowpowered.nbt.LongTag;
import com.flowpowered.nbt.ShortTag;
import com.flowpowered.nbt.StringTag;
import com.flowpowered.nbt.Tag;
import com.flowpowered.nbt.stream.NBTOutputStream;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.inventory.Inventory;
import cz.lantemex.otherkosmos.inventory.StorageController;
import cz.lantemex.otherkosmos.inventory.StorageState;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * A class that handles saving of chunk data.
 */
class ChunkOutputFile {

    /**
     * Used only to warn about block state values whose type cannot be written.
     */
    private static final Logger logger = Logger.getLogger(ChunkOutputFile.class.getCanonicalName());

    private final Chunk chunk;

    private OutputStream os = null;
    /**
     * Set together with os; both are null when the constructor could not open the file, and save
     * and close check both.
     */
    private com.flowpowered.nbt.stream.NBTOutputStream nbtOs = null;

    /**
     * These four values are copied once in the constructor, so save writes them as they were then,
     * not as they are when save runs.
     */
    private int gridPosX;
    private int gridPosZ;
    private String state;
    private int generatorId;

    /**
     * Constructor method for ChunkOutputFile class
     *
     * @param chunk The chunk that will be associated instance of class
     * @param worldDir Path to the world directory where chunk files are stored
     */
    public ChunkOutputFile(Chunk chunk, Path worldDir) {

        this.chunk = chunk;

        try {

            this.gridPosX = (int) chunk.getGridPosition().x;
            // The grid position is a 2D vector, so its y component holds the chunk's Z grid
            // coordinate.
            this.gridPosZ = (int) chunk.getGridPosition().y;
            this.state = chunk.state.toString();
            this.generatorId = chunk.lastGeneratorID;

            // The name depends only on the hash of the grid position, so saving the same chunk
            // again reuses the same file, which FileOutputStream truncates and rewrites.
            String filename = "chunk(" + Utils.hashOfPosition(gridPosX, gridPosZ) + ").dat";
            
            os = new FileOutputStream(worldDir.resolve(filename).toString());
            nbtOs = new NBTOutputStream(os, true);
        } catch (IOException e) {
            // Both are reset so that save and close see the failed state and skip all work.
            os = null;
            nbtOs = null;
            GameFactory.getInstance().getDebug().consoleException(e);
        }
    }

    /**
     * Builds an array of the same length and order, replacing each block instance with its numeric
     * ID from ModuleManager; an empty (null) cell is written as 0.
     */
    private int[] classArrayToIntArray(IBlock[] clazz) {
        int[] ret = new int[clazz.length];

        ModuleManager mm = ModuleManager.getInstance();
        for (int i = 0; i < clazz.length; i++) {
            if (clazz[i] == null) {
                ret[i] = 0;
            } else {
                ret[i] = mm.getBlockIdByClass(clazz[i]);
            }
        }

        return ret;
    }

    /**
     * Creates a tag for the entire sector
     *
     * @param index index of sector to create a tag for (0-15)
     *
     * @return Compound tag for the sector
     */
    private CompoundTag createSectorTag(byte index) {
        // A sector is stored as its index under "y" plus the ID array of its cells; save passes
        // each index from 0 up to Chunk.NUMBER_OF_SECTORS - 1.
        List<Tag<?>> tags = new ArrayList<>();

        tags.add(new IntTag("y", index));
        tags.add(new IntArrayTag("data", classArrayToIntArray(chunk.getSectorMap(index))));

        return new CompoundTag("sector", new CompoundMap(tags));
    }

    /**
     * Creates a tag for all block states associated with blocks in the chunk (if any)
     *
     * @return ListTag containing CompoundTag elements, each holding information about a single Block state
     */
    @SuppressWarnings("unchecked")
    private Tag<?> createBlockStatesTag() {

        // Visits every local cell, with y outermost and z innermost, and adds an entry only for
        // cells whose BlockState is not null, so entries appear in that order.
        List<CompoundTag> tags = new ArrayList<>();

        for (int y = 0; y < Chunk.HEIGHT; y++) {
            for (int x = 0; x < Chunk.WIDTH; x++) {
                for (int z = 0; z < Chunk.WIDTH; z++) {

                    BlockState bs = chunk.getLocalBlockState(x, y, z);

                    if (bs != null) {

                        Set<Integer> keys = bs.getKeys();
                        List<CompoundTag> states = new ArrayList<>(keys.size());

                        //Each key is a single block state attached to the block
                        for (int key : keys) {

                            CompoundMap value = new CompoundMap();
                            // The key is narrowed to a byte below, and the value's runtime type
                            // decides which NBT tag holds it under "val".
                            Object o = bs.getStateValueObject(key);

                            //Indicates which key (state) are we dealing with
                            value.put(new ByteTag("key", (byte) key));

                            // Boolean and Character have no matching NBT type, so they are stored
                            // as a byte or short plus a "cast" ordinal telling a reader how to
                            // convert back; for example true becomes val 1 with cast
                            // BOOLEAN.ordinal(), and 'A' becomes val 65 with cast CHAR.ordinal().
                            if (o instanceof Integer) {
                                value.put(new IntTag("val", (Integer) o));
                            } else if (o instanceof Float) {
                                value.put(new FloatTag("val", (Float) o));
                            } else if (o instanceof Double) {
                                value.put(new DoubleTag("val", (Double) o));
                            } else if (o instanceof Byte) {
                                value.put(new ByteTag("val", (Byte) o));
                            } else if (o instanceof Short) {
                                value.put(new ShortTag("val", (Short) o));
                            } else if (o instanceof Long) {
                                value.put(new LongTag("val", (Long) o));
                            } else if (o instanceof Boolean) {
                                value.put(new ByteTag("val", (byte) ((Boolean) o ? 1 : 0))); //Byte 1 for true, byte 0 for false

                                //Indicate the type that the value must be casted to (only applies to booleans, chars)
                                value.put(new ByteTag("cast", (byte) StateTypeCast.BOOLEAN.ordinal()));
                            } else if (o instanceof Character) {
                                value.put(new ShortTag("val", (short) (char) o));

                                //Indicate the type that the value must be casted to (only applies to booleans, chars)
                                value.put(new ByteTag("cast", (byte) StateTypeCast.CHAR.ordinal()));
                            } else if (o instanceof String) {
                                value.put(new StringTag("val", (String) o));
                            } else {
                                // A null or unsupported value drops only that key. The block is
                                // still written with its remaining states, possibly an empty list.
                                logger.warning(String.format("Could not serialize block state value of type: %s", o != null ? o.getClass() : "null"));
                                continue;
                            }
                            states.add(new CompoundTag("state", value));
                        }

                        List<Tag<?>> block = new ArrayList<>(2);
                        // The cell is identified by its flattened array index from
                        // Chunk.getLocationInArray, narrowed to a short.
                        block.add(new ShortTag("position", (short) Chunk.getLocationInArray(x, y, z)));
                        block.add(new ListTag<>("states", CompoundTag.class, states));

                        tags.add(new CompoundTag("block", new CompoundMap(block)));

                    }

                }
            }
        }

        //Return ListTag with CompoundTag elements inside
        return new ListTag("blockStates", CompoundTag.class, tags);

    }

    /**
     * Writes one "simulation" compound for each simulation class, holding the class name and a
     * list of key/value states. Each value is turned into a JSON string by libGDX Json, with no
     * known type given.
     */
    private Tag<?> createSimulationStatesTag() {
        Json json = new Json();
        // Selects standard JSON output, with quoted names, instead of libGDX's relaxed default
        // format.
        json.setOutputType(JsonWriter.OutputType.json);

        List<CompoundTag> simulationTags = new ArrayList<>();
        for (Map.Entry<Class<? extends ISimulation>, Map<Integer, Object>> simEntry : chunk.getAllSimulationStorages().entrySet()) {

            List<CompoundTag> states = new ArrayList<>(simEntry.getValue().size());
            for (Map.Entry<Integer, Object> stateEntry : simEntry.getValue().entrySet()) {
                CompoundMap state = new CompoundMap();

                // Integer keys are narrowed to short, keeping their low 16 bits.
                state.put(new ShortTag("key", stateEntry.getKey().shortValue()));
                state.put(new StringTag("val", json.toJson(stateEntry.getValue(), (Class<?>) null)));
                states.add(new CompoundTag("state", state));
            }

            List<Tag<?>> simulation = new ArrayList<>(2);
            // The fully qualified class name is stored so the owning simulation can be found by
            // name when read back.
            simulation.add(new StringTag("class", simEntry.getKey().getName()));
            simulation.add(new ListTag<>("states", CompoundTag.class, states));
            simulationTags.add(new CompoundTag("simulation", new CompoundMap(simulation)));

        }

        return new ListTag<>("simulationStates", CompoundTag.class, simulationTags);
    }

    /**
     * Creates a tag contains saved creatures.
     *
     * @return ListTag with creature data as CompoundTags
     */
    private Tag<?> createCreaturesTag() {
        // Each creature becomes a compound of its type id, float x/y/z position, integer health
        // and uuid string, in the order the chunk returns them.
        List<SerializedCreature> serializedCreatures = chunk.getSerializedCreatures();

        List<CompoundTag> creatureTags = new ArrayList<>();

        for (SerializedCreature sc : serializedCreatures) {

            List<Tag<?>> creatureData = new ArrayList<>();
            creatureData.add(new StringTag("typeId", sc.getCreatureTypeId()));
            creatureData.add(new FloatTag("x", sc.getX()));
            creatureData.add(new FloatTag("y", sc.getY()));
            creatureData.add(new FloatTag("z", sc.getZ()));
            creatureData.add(new IntTag("health", sc.getHealth()));
            creatureData.add(new StringTag("uuid", sc.getUuid()));

            CompoundTag creatureTag = new CompoundTag("creature", new CompoundMap(creatureData));
            creatureTags.add(creatureTag);
        }

        return new ListTag<>("creatures", CompoundTag.class, creatureTags);
    }

    /**
     * Writes one "chest" compound for each entry whose state and inventory are both present,
     * holding the local cell index, the block class name and the inventory as JSON.
     */
    private Tag<?> createChestsTag() {
        List<CompoundTag> chestTags = new ArrayList<>();

        for (var entry : chunk.getAllChests().entrySet()) {
            Position pos = entry.getKey();
            StorageState storageState = entry.getValue();
            
            if (storageState != null && storageState.Inventory != null) {
                // Calculate local position within chunk (0-15 for x/z)
                int localX = pos.getFloorX() - (int) chunk.getGridPosition().x * Chunk.WIDTH;
                // Y is used as is, because chunks are addressed by X and Z only.
                int localY = pos.getFloorY();
                int localZ = pos.getFloorZ() - (int) chunk.getGridPosition().y * Chunk.WIDTH;
                
                // Get the block at this position to determine its class
                IBlock worldBlock = chunk.getBlock(localX, localY, localZ);
                String blockClassName;
                
                // The class comes from the block in the world, or else from the BlockId in the
                // storage state; if neither exists, the chest is skipped with a message on
                // standard error.
                if (worldBlock != null) {
                    blockClassName = worldBlock.getOrigBlock().getClass().getName();
                } else {
                    // Fallback: use BlockId from StorageState if world block is not available
                    if (storageState.BlockId != null) {
                        blockClassName = storageState.BlockId.getOrigBlock().getClass().getName();
                    } else {
                        // Cannot determine block class - skip this chest
                        System.err.println("Cannot determine block class for chest at " + pos + ", skipping");
                        continue;
                    }
                }
                
                // Serialize inventory to JSON
                String inventoryJson = StorageController.getChestJson().toJson(storageState.Inventory, Inventory.class);
                
                // Create chest tag with: position, blockClass, inventory
                CompoundMap chestData = new CompoundMap();
                // Unlike block state entries, the chest position is stored as a full int rather
                // than a short.
                chestData.put(new IntTag("position", Chunk.getLocationInArray(localX, localY, localZ)));
                chestData.put(new StringTag("blockClass", blockClassName));
                chestData.put(new StringTag("inventory", inventoryJson));
                
                chestTags.add(new CompoundTag("chest", chestData));
            }
        }

        return new ListTag<>("chests", CompoundTag.class, chestTags);
    }

    /**
     * Saves the chunk to a file specified by the {@link #os} OutputStream. Does nothing if the streams could not be
     * opened.
     */
    public void save() {

        // Nothing is written when the constructor failed to open the file.
        if (os == null || nbtOs == null) {
            return;
        }

        List<CompoundTag> sectors = new ArrayList<>();

        // The loop counter is a byte, matching the parameter of createSectorTag.
        for (byte i = 0; i < Chunk.NUMBER_OF_SECTORS; i++) {

            CompoundTag sector = createSectorTag(i);
            sectors.add(sector);
        }

        int[] position = {gridPosX, gridPosZ};

        // Each entry is found by its tag name ("pos", "sectors", "blockStates", and so on) under
        // the root compound "chunk".
        List<Tag<?>> root = new ArrayList<>();
        root.add(new IntArrayTag("pos", position));
        root.add(new ListTag<>("sectors", CompoundTag.class, sectors));
        root.add(createBlockStatesTag());
        root.add(createSimulationStatesTag());
        root.add(createCreaturesTag());
        root.add(createChestsTag());
        root.add(new StringTag("state", state));
        root.add(new IntTag("generatorId", generatorId));

        CompoundMap mapTag = new CompoundMap(root);

        try {

            nbtOs.writeTag(new CompoundTag("chunk", mapTag));
            // Flushing pushes the buffered bytes out, but the file stays open until close is
            // called.
            nbtOs.flush();
        } catch (IOException e) {
            GameFactory.getInstance().getDebug().consoleException(e);
        }

    }

    /**
     * Closes the OutputStream(s) currently used by this object
     */
    public void close() {

        if (os == null || nbtOs == null) {
            return;
        }

        try {

            // The NBT wrapper is closed before the file stream it writes to.
            nbtOs.close();
            os.close();
        } catch (IOException e) {
            GameFactory.getInstance().getDebug().consoleException(e);
        }
    }
}
