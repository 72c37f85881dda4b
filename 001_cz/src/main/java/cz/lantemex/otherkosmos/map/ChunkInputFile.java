/*
 * Reads one chunk's saved NBT file from the world directory and rebuilds a Chunk from it. The
 * constructor opens the file named after the chunk's hash position and wraps it in a compressed
 * NBT stream. load() reads the root compound once and takes the sector id arrays, position, state
 * and generator id from it, plus optional lists of block states, simulation states, creatures and
 * chests. Each optional list goes to a private loader that writes into the new Chunk before its
 * terrain is set up from the per-sector class maps. close() releases both streams, so it has to
 * come after load().
 */
package cz.lantemex.otherkosmos.map;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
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
import com.flowpowered.nbt.stream.NBTInputStream;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.inventory.Inventory;
import cz.lantemex.otherkosmos.inventory.StorageController;
import cz.lantemex.otherkosmos.inventory.StorageState;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both stream fields are null when opening the NBT stream failed, and load() and close() then do
 * nothing.
 */
class ChunkInputFile {
    private InputStream is;
    private NBTInputStream nbtIs;
    
    /**
     * A missing file throws FileNotFoundException to the caller. The name is built from the hash,
     * e.g. 42 gives "chunk(42).dat".
     */
    public ChunkInputFile(long hashPosition, Path worldDir) throws FileNotFoundException {
        String filename = "chunk(" + String.valueOf(hashPosition) + ").dat";        
        is = new FileInputStream(worldDir.resolve(filename).toString());        
        // An IOException while wrapping the stream is logged rather than thrown, leaving the
        // object in the null-stream state.
        try {
            nbtIs = new NBTInputStream(is, true);
        } catch (IOException e) {
            is = null;
            nbtIs = null;
            GameFactory.getInstance().getDebug().consoleException(e);
        }
    }
    /**
     * Loads chunk data from NBT chunk file.
     * @return Chunk instance.
     */
    public Chunk load() {
        // The constructor could not open the NBT stream, so there is nothing to read.
        if (is == null || nbtIs == null){
            return null;
        }
        
        // Gets one class array per vertical sector, indexed by the sector's saved "y" value.
        Class[][] sectorMaps = null;        
        List<Tag<?>> sectors = null;        
        List<CompoundTag> blockStates = null;
        List<CompoundTag> simulationStates = null;
        List<CompoundTag> creatures = null;
        List<CompoundTag> chests = null;
        int[] position;  
        String state = null;
        int generatorId;
        
        try {
            // Only IOException is caught below. A root that is not a compound, or a missing or
            // mistyped "sectors", "pos", "state" or "generatorId" tag, ends in a runtime exception
            // that this method does not catch.
            CompoundTag chunkTag = (CompoundTag)nbtIs.readTag();
            CompoundMap chunkData = chunkTag.getValue(); // Root              
            sectors = ((ListTag)chunkData.get("sectors")).getValue();                       
            Tag<?> blockStatesTag = chunkData.get("blockStates");
            // Each optional list stays null when its tag is absent or is not a list, and load()
            // then skips the matching loader.
            if(blockStatesTag != null && blockStatesTag instanceof ListTag<?>){
                blockStates = ((ListTag)blockStatesTag).getValue();
            }
            Tag<?> simulationStatesTag = chunkData.get("simulationStates");
            if(simulationStatesTag != null && simulationStatesTag instanceof ListTag<?>){
                simulationStates = ((ListTag)simulationStatesTag).getValue();
            }
            Tag<?> creaturesTag = chunkData.get("creatures");
            if(creaturesTag != null && creaturesTag instanceof ListTag<?>){
                creatures = ((ListTag)creaturesTag).getValue();
            }
            Tag<?> chestsTag = chunkData.get("chests");
            if(chestsTag instanceof ListTag<?>) {
                chests = ((ListTag)chestsTag).getValue();
            }
            // Sectors that are not listed in the file keep a null entry in this array.
            sectorMaps = new Class[Chunk.NUMBER_OF_SECTORS][];  
            Arrays.fill(sectorMaps, null);            
            for(int i=0;i<sectors.size();i++){
                CompoundMap sector = ((CompoundTag)sectors.get(i)).getValue();               
                // A "y" index outside 0 to NUMBER_OF_SECTORS-1 throws
                // ArrayIndexOutOfBoundsException.
                int index = ((IntTag)sector.get("y")).getValue();
                int[] tmp = ((IntArrayTag)sector.get("data")).getValue();      
                // The saved int ids are turned into block classes by the module manager.
                sectorMaps[index] = ModuleManager.getInstance().mapIdsToClasses(tmp);               
            }            
            position = ((IntArrayTag)chunkData.get("pos")).getValue();  
            state = ((StringTag)chunkData.get("state")).getValue();   
            generatorId = ((IntTag)chunkData.get("generatorId")).getValue();         
        } catch (IOException e) {
            GameFactory.getInstance().getDebug().consoleException(e);
            return null;
        }
        // Return null if there is no need to create map at all
        if(sectors == null || sectors.isEmpty()){
            return null;
        }
        // The first two entries of the saved "pos" array are passed to the Chunk constructor.
        Chunk chunk = new Chunk(position[0],position[1]);
        Chunk.State st = Chunk.State.valueOf(state);
        // A chunk saved as READY is reopened as TERRAIN_CREATED, and every other saved state is
        // kept. An unknown state name makes valueOf throw IllegalArgumentException.
        if (st == Chunk.State.READY) st = Chunk.State.TERRAIN_CREATED;
        chunk.state = st;
        chunk.lastGeneratorID = generatorId;
        // All loaders run before setupTerrain, so block states, simulations, creatures and chests
        // are already on the chunk when its terrain is set up.
        if (blockStates != null) loadBlockStates(blockStates, chunk);
        if (simulationStates != null){
            System.out.println("Loading simulation states for chunk at " + position[0] + "," + position[1]);
            loadSimulationStates(simulationStates, chunk);
        }
        if (creatures != null) loadCreatures(creatures, chunk);
        if (chests != null) loadChests(chests, chunk);
        chunk.setupTerrain(sectorMaps);
        return chunk;
    }
    
   
    /**
     * Loads state of all blocks with states.
     * 
     * @param blockStates List of "block states" NBT tags 
     * @param chunk Current chunk
     */
    private void loadBlockStates(List<CompoundTag> blockStates, Chunk chunk){
        
        // Each entry holds a packed array index in a short "position" and a list of keyed values.
        // The & 0xFFFF widens the short as unsigned, so a stored -1 becomes index 65535.
        for(CompoundTag blockTag: blockStates){
            CompoundMap blockMap = blockTag.getValue();
            Position pos;
            try{
                pos = Chunk.getPositionFromArrayLocation(((Short)blockMap.get("position").getValue()) & 0xFFFF);
            }catch(NumberFormatException e){
                continue;
            }
            
            Tag<?> statesTag;
            statesTag = blockMap.get("states");
            // Entries without a "states" list are skipped entirely.
            if(!(statesTag instanceof ListTag)) continue;
            List<CompoundTag> states = ((ListTag)statesTag).getValue();
            BlockState blockState = new BlockState();
            for(CompoundTag state: states){
                CompoundMap stateMap = state.getValue();                
                // The key is a signed byte widened to int, so a stored byte of -1 stays -1 as the
                // key.
                int stateKey = ((Byte)stateMap.get("key").getValue()).byteValue();
                Tag<?> stateValueTag = stateMap.get("val");
                Tag<?> castTag = stateMap.get("cast");
                // The optional "cast" byte selects a StateTypeCast by ordinal. A value outside the
                // enum's range leaves cast null, and the raw stored value is kept.
                StateTypeCast cast = null;
                if(castTag != null){
                    int castValue = ((Byte)castTag.getValue()).byteValue();
                    if(castValue >= 0 && castValue < StateTypeCast.values().length){
                        cast = StateTypeCast.values()[((Byte)castTag.getValue()).byteValue()];
                    }
                }
                Object value = null;
                // A byte with the BOOLEAN cast becomes a Boolean: 0 gives false and any other
                // value gives true. A short with the CHAR cast becomes a char, e.g. 65 gives 'A'.
                // Other supported types are stored boxed as read. Any other tag type skips that
                // one state through continue.
                switch(stateValueTag.getType()){                    
                    case TAG_BYTE:
                        value = ((ByteTag)stateValueTag).getValue();
                        if(cast == StateTypeCast.BOOLEAN){
                            value = ((Byte)value).byteValue() == 0 ? false: true;                            
                        }
                        break;                    
                    case TAG_SHORT:
                        value = ((ShortTag)stateValueTag).getValue();                     
                        if(cast == StateTypeCast.CHAR){
                            value = (char)((Short)value).shortValue();
                        }
                        break;         
                    case TAG_INT:
                        value = ((IntTag)stateValueTag).getValue();                        
                        break;
                    case TAG_LONG:
                        value = ((LongTag)stateValueTag).getValue();                        
                        break;
                    case TAG_FLOAT:
                        value = ((FloatTag)stateValueTag).getValue();                        
                        break;
                    case TAG_DOUBLE:                       
                        value = ((DoubleTag)stateValueTag).getValue();                        
                        break;         
                    case TAG_STRING:
                        value = ((StringTag)stateValueTag).getValue();                        
                        break;
                    default:
                        continue;
                }
                blockState.changeStateValueObject(value, stateKey);
            }
            // A block gets a BlockState only if at least one key was set on it.
            if(!blockState.getKeys().isEmpty()) chunk.setBlockState(pos, blockState);     
        }
    }
    
   
    /**
     * Each tag names a simulation class and lists per-block states keyed by packed array index.
     * Every state value is a JSON string whose "class" field names the state type. The results are
     * put into the map returned by getAllSimulationStorages.
     */
    private void loadSimulationStates(List<CompoundTag> simulations, Chunk chunk){
        Map<Class<? extends ISimulation>,Map<Integer,Object>> simulationStorage = chunk.getAllSimulationStorages();
        Json json = new Json();
        JsonReader jsonReader = new JsonReader();
        //This creates the hashmap, containing simulationclass = <position, simulatonstate>
        for(CompoundTag simTag: simulations){
            CompoundMap simTagMap = simTag.getValue();
            String className = (String)simTagMap.get("class").getValue();
            try{
                @SuppressWarnings("unchecked")
                Class<? extends ISimulation> simClass = 
                    (Class<? extends ISimulation>)Class.forName(className);
                // The unchecked cast above does no runtime check, so this test is what rejects
                // classes that do not implement ISimulation.
                if(!ISimulation.class.isAssignableFrom(simClass)){
                    System.err.println("Class '"+className+"' is not simulation class.");
                    continue;
                }                
                // Load states                
                Tag<?> stateValueTag = simTagMap.get("states");
                Map<Integer,Object> states = new HashMap<>();
                List<CompoundTag> stateTags = ((ListTag)stateValueTag).getValue();
                for(CompoundTag stateTag: stateTags){
                    CompoundMap stateMap = stateTag.getValue();
                    Short position = ((ShortTag)stateMap.get("key")).getValue();
                    String valueJson = ((StringTag)stateMap.get("val")).getValue();
                    // The unsigned widening here is the same as for block positions, so keys cover
                    // 0 to 65535.
                    int correctIndex = position.intValue() & 0xFFFF;
                    
                    JsonValue parsedJson = jsonReader.parse(valueJson);
                    // The "class" field picks the concrete state type to create.
                    String stateClassName = json.readValue("class", String.class, parsedJson);
                    Class<?> stateClass = Class.forName(stateClassName);
                    Exception exception = null;                    
                    Object value = null;                    
                    // Try parameterized constructor
                    try{
                        // Tries a constructor taking the block's world position first, computed
                        // from the array index.
                        Constructor<?> constructor = stateClass.getConstructor(Position.class);                        
                        value = constructor.newInstance(chunk.getWorldPositionFromArrayLocation(correctIndex));                        
                    }catch(Exception e){                        
                        exception = e;
                    } 
                    // If parameterized failed, try default constructor
                    if(value == null){
                        try{
                            Constructor<?> constructor = stateClass.getConstructor();                        
                            value = constructor.newInstance();                      
                            // Clears the error from the first attempt, since the no-arg
                            // constructor worked.
                            exception = null;                            
                        }catch(Exception e){                           
                            exception = e;
                        }
                    }
                    // Fields are filled either by the object's own read() or by reflective
                    // readFields. When neither constructor worked, json.fromJson with no type
                    // given produces the value.
                    if(value instanceof Json.Serializable){
                        ((Json.Serializable)value).read(json, parsedJson);
                    }else if(value != null){
                        json.readFields(value, parsedJson);
                    }
                    if(value == null){
                        value = json.fromJson(null, valueJson);
                    }
                    states.put(correctIndex, value);
                    
                    // Exception occured
                    if(exception != null){
                        System.err.println("Instance of state class \""+ 
                                stateClass.toString() +
                                "\" could not be created.");
                        exception.printStackTrace();
                    }
                }
                // A simulation whose state list is empty adds nothing. A repeated simulation class
                // replaces the earlier entry through put.
                if(states.size() > 0){
                    simulationStorage.put(simClass, states);
                }
                
            }catch(ClassNotFoundException e){
                System.err.println("Simulation class '"+className+"' not found.");
            }
        }
    }

    /**
     * Loads chest inventory data for this chunk.
     * @param chests List of chest NBT compound tags
     * @param chunk Current chunk
     */
    private void loadChests(List<CompoundTag> chests, Chunk chunk){
        // use chest json from StorageController
        Json json = StorageController.getChestJson();
        
        // Each chest stores an int array index, a block class name that is only printed here, and
        // its inventory as JSON. Parsing uses the StorageController's Json. A parse failure is
        // logged and skipped, and the remaining chests still load.
        for(CompoundTag chestTag: chests){
            CompoundMap chestData = chestTag.getValue();
            // position
            int rawPos = ((IntTag)chestData.get("position")).getValue();
            Position position = chunk.getWorldPositionFromArrayLocation(rawPos);
            // block class
            String blockClassName = ((StringTag)chestData.get("blockClass")).getValue();
            // serialized inventory
            String inventoryJson = ((StringTag)chestData.get("inventory")).getValue();
            System.out.println("  blockClass: " + blockClassName);
            System.out.println("  inventoryJson: " + inventoryJson);
            try {
                Inventory inventory = json.fromJson(Inventory.class, inventoryJson);
                // The chest is stored as a StorageState with null as its first argument, together
                // with the parsed inventory.
                chunk.setChest(position, new StorageState(null, inventory));
                System.out.println("  chest set successfully");
            } catch (Exception e) {
                System.err.println("Failed to load chest at " + position);
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Each creature tag is copied into a SerializedCreature.
     */
    private void loadCreatures(List<CompoundTag> creatureTags, Chunk chunk) {
        List<SerializedCreature> serializedCreatures = new ArrayList<>();
        
        // A missing or mistyped field throws inside the try, so only that creature is logged and
        // dropped.
        for (CompoundTag creatureTag : creatureTags) {
            try {
                CompoundMap creatureData = creatureTag.getValue();
                
                String typeId = ((StringTag) creatureData.get("typeId")).getValue();
                float x = ((FloatTag) creatureData.get("x")).getValue();
                float y = ((FloatTag) creatureData.get("y")).getValue();
                float z = ((FloatTag) creatureData.get("z")).getValue();
                int health = ((IntTag) creatureData.get("health")).getValue();
                String uuid = ((StringTag) creatureData.get("uuid")).getValue();
                
                //first build the serialized creature
                SerializedCreature sc = new SerializedCreature();
                sc.setCreatureTypeId(typeId);
                sc.setX( x );
                sc.setY( y );
                sc.setZ( z );
                sc.setHealth( health );
                sc.setUuid( uuid );
                
                serializedCreatures.add( sc );
                
            } catch (Exception e) {
                System.err.println("Failed to load creature from chunk file");
                e.printStackTrace();
            }
        }
        
        //actually load all creatures now
        chunk.loadSerializedCreatures( serializedCreatures );
   
    }
    
    public void close(){
        // Nothing was opened, or opening failed in the constructor.
        if(is == null || nbtIs == null) return;
        
        try {
            // The NBT wrapper is closed before the file stream it reads from.
            nbtIs.close();
            is.close();
        } catch (IOException e) {
            GameFactory.getInstance().getDebug().consoleException(e);
        }
    }
}
