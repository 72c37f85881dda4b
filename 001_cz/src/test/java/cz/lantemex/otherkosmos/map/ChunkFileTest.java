/*
 * Round-trips chunk data through ChunkOutputFile and ChunkInputFile in a temporary world folder.
 * Each test builds a chunk, saves and closes its output file, then loads a chunk from the file
 * found by the position hash of the same grid cell and inspects it. The tests cover a creature
 * record, a wire simulation state, and a block state and simulation state stored above y 127. A
 * creature comes back as a pending spawn, which the tests read through reflection.
 */
package cz.lantemex.otherkosmos.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.WireBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireBlockSimulationState;
import cz.lantemex.otherkosmos.map.generators.CreatureDefinitionRegistry;
import cz.lantemex.otherkosmos.map.generators.ICreatureDefinition;
import cz.lantemex.otherkosmos.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChunkFileTest {

    /**
     * JUnit gives each test its own empty folder, so files saved by one test are never read by
     * another.
     */
    @TempDir
    Path worldDir;

    @Test
    void creatureWrittenToChunkFileReadsBackEqual() throws Exception {
        HeadlessGame.start();
        // Registers a definition for the type id test_fox, built as a proxy that answers
        // getCreatureTypeId and returns null for every other method.
        CreatureDefinitionRegistry.getInstance().register((ICreatureDefinition) Proxy.newProxyInstance(
                ICreatureDefinition.class.getClassLoader(), new Class<?>[]{ICreatureDefinition.class},
                (proxy, method, args) -> method.getName().equals("getCreatureTypeId") ? "test_fox" : null));
        SerializedCreature written = new SerializedCreature("test_fox", new Vector3(3.5f, 130f, 7.25f), 42,
                "0f8fad5b-d9cb-469f-a165-70867728950e");
        // The override makes the chunk report exactly this one creature to the writer.
        Chunk chunk = new Chunk(2, 5) {
            @Override
            public List<SerializedCreature> getSerializedCreatures() {
                return List.of(written);
            }
        };
        ChunkOutputFile out = new ChunkOutputFile(chunk, worldDir);
        // The file is closed before it is read back, so everything written has reached the file
        // when loading starts.
        out.save();
        out.close();

        // The input file is located only by the position hash of (2, 5), so the load finds it only
        // if this hash names the file the output side wrote.
        Chunk loaded = new ChunkInputFile(Utils.hashOfPosition(2, 5), worldDir).load();

        // A loaded creature is held as a pending spawn, so the test reaches it through the private
        // list and reads the data saved with it.
        SerializedCreature read = pendingSpawns(loaded).get(0).savedData();
        // Putting both sides in lists checks all six fields in one assertion and shows every
        // difference in a single failure message.
        assertEquals(List.of("test_fox", 3.5f, 130f, 7.25f, 42, "0f8fad5b-d9cb-469f-a165-70867728950e"),
                List.of(read.getCreatureTypeId(), read.getX(), read.getY(), read.getZ(), read.getHealth(), read.getUuid()));
    }

    @Test
    void wireStateWrittenToChunkFileReadsBackAsAWireState() throws Exception {
        HeadlessGame.start();
        Chunk chunk = new Chunk(1, 1);
        // The map is mutable and keyed by the block's index in the chunk array; here the index is
        // 17.
        chunk.getAllSimulationStorages().put(WireBlockSimulation.class, new HashMap<>(Map.of(17, new WireBlockSimulationState(0))));
        ChunkOutputFile out = new ChunkOutputFile(chunk, worldDir);
        out.save();
        out.close();

        Chunk loaded = new ChunkInputFile(Utils.hashOfPosition(1, 1), worldDir).load();

        // Checks the concrete class, so a state read back as some more general type fails.
        assertInstanceOf(WireBlockSimulationState.class, loaded.getAllSimulationStorages().get(WireBlockSimulation.class).get(17));
    }

    @Test
    void blockAndSimulationStatesAboveY127ReadBackAtTheirBlock() throws Exception {
        HeadlessGame.start();
        // From y 128 the array index no longer fits the signed short the file stores it as
        int index = Chunk.getLocationInArray(3, 130, 5);
        Chunk chunk = new Chunk(1, 1);
        // The 7 set here is the value expected back from slot 0 of the loaded state.
        chunk.setBlockState(3, 130, 5, new BlockState().withStateValue(7, 0));
        chunk.getAllSimulationStorages().put(WireBlockSimulation.class, new HashMap<>(Map.of(index, new WireBlockSimulationState(0))));
        ChunkOutputFile out = new ChunkOutputFile(chunk, worldDir);
        out.save();
        out.close();

        Chunk loaded = new ChunkInputFile(Utils.hashOfPosition(1, 1), worldDir).load();

        BlockState state = loaded.getLocalBlockState(3, 130, 5);
        // A missing block state becomes a null actual value, so the assertion fails with its
        // message instead of throwing a NullPointerException.
        assertEquals(Integer.valueOf(7), state == null ? null : state.<Integer>getStateValueObject(0), "block state at y 130");
        assertInstanceOf(WireBlockSimulationState.class, loaded.getAllSimulationStorages().get(WireBlockSimulation.class).get(index),
                "simulation state at y 130");
    }

    /**
     * Returns the chunk's own private pendingCreatureSpawns list; the cast is unchecked because
     * Field.get yields Object.
     */
    @SuppressWarnings("unchecked")
    private static List<Chunk.PendingCreatureSpawn> pendingSpawns(Chunk chunk) throws ReflectiveOperationException {
        Field field = Chunk.class.getDeclaredField("pendingCreatureSpawns");
        field.setAccessible(true);
        return (List<Chunk.PendingCreatureSpawn>) field.get(chunk);
    }
}
