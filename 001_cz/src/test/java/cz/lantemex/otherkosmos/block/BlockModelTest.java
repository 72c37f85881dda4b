/*
 * Tests ordinary blocks against the register that HeadlessGame.start fills: property getters,
 * placing into a chunk, state changes through a provider, type checks through wrappers, texture
 * turning, mesh shape, and which faces a rail and the ground under a door draw. Cases share the
 * registered block instances but each builds its own Chunk at (0, 0), so no chunk contents pass
 * from one case to another. Placement goes through worldOf, a proxy world that writes changes
 * straight into that one chunk.
 */
package cz.lantemex.otherkosmos.block;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.math.Vector2;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.woodDoor.WoodDoor;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.types.KompostBlock;
import cz.lantemex.otherkosmos.block.types.RockBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.block.types.TNTBlock;
import cz.lantemex.otherkosmos.extensions.rails.block.type.RailBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlockModelTest {

    private static BlockAndItemRegister register;

    @BeforeAll
    static void start() {
        // HeadlessGame.start returns at once if another test class has already run it, so the
        // atlases and blocks are loaded only once per JVM.
        HeadlessGame.start();
        // Fetched after start, because the blocks looked up below are registered there.
        register = BlockAndItemRegister.getInstance();
    }

    @Test
    void typedPropertyGettersConvertNumbersAndDefaultMissingOnes() {
        // Wrapping the registered rock means every getter below runs through BaseBlockWrapper and
        // not the block itself.
        IBlock rock = new BaseBlockWrapper(register.getBlockByClass(RockBlock.class));

        // One stored property read two ways: 10 as an int and 10.0 as a double.
        assertEquals(10, rock.getIntProperty("BLOCK WEIGHT KG"));
        assertEquals(10.0, rock.getDoubleProperty("BLOCK WEIGHT KG"));
        assertSame(Block.MaterialType.Mineral, rock.getProperty("MATERIAL_TYPE"));
        // A missing key gives null from the plain int getter, but the OrDefault getter returns the
        // default it is handed, true here.
        assertNull(rock.getIntProperty("missing"));
        assertTrue(rock.getBooleanPropertyOrDefault("missing", true));
    }

    @Test
    void placedBlockKeepsItsOrientationInTheChunk() {
        Chunk chunk = new Chunk(0, 0);
        Position position = new Position(3, 70, 5);
        // The up direction TOP and the front LEFT packed into one byte, the form place takes.
        byte orientation = Position.getOrientation(Position.Direction.TOP, Position.Direction.LEFT);
        KompostBlock kompost = register.getBlockByClass(KompostBlock.class);

        // worldOf passes the resulting changeBlockInWorld call to chunk.changeBlock.
        kompost.place(worldOf(chunk), position, orientation);

        assertSame(kompost, chunk.getLocalBlockClass(position));
        // Reading the orientation back from the stored state shows that place wrote it into the
        // state, not just the block class.
        assertEquals(orientation, kompost.getOrientation(chunk.getLocalBlockState(position)));
    }

    @Test
    void stateChangeThroughProviderIsTrackedAndWrittenBack() {
        Chunk chunk = new Chunk(0, 0);
        Position position = new Position(1, 60, 1);
        TNTBlock tnt = register.getBlockByClass(TNTBlock.class);
        chunk.changeBlock(position, new BlockProvider(tnt), false);

        BlockProvider provider = chunk.getLocalBlockProvider(position);
        // Setting a state field through the provider marks the state changed while the block id
        // stays the same.
        tnt.immediateDetonationState.set(provider, true);

        assertTrue(provider.isStateChanged());
        assertFalse(provider.isBlockIdChanged());
        // Writing the provider back is what puts the new state in the chunk; the next line reads a
        // fresh provider to prove it.
        chunk.changeBlock(position, provider, false);
        assertTrue(tnt.immediateDetonationState.get(chunk.getLocalBlockProvider(position)));
    }

    @Test
    void sameAndIsTypeLookThroughWrappers() {
        IBlock rock = register.getBlockByClass(RockBlock.class);
        IBlock wrapped = new BaseBlockWrapper(rock);

        // same is checked both ways, wrapper against block and block against wrapper.
        assertTrue(wrapped.same(rock));
        assertTrue(rock.same(wrapped));
        assertFalse(rock.same(register.getBlockByClass(SandBlock.class)));
        // isType answers for the wrapped block, not for the wrapper class.
        assertTrue(wrapped.isType(SingleTextureBlock.class));
        assertFalse(wrapped.isType(SandBlock.class));
        // The list form passes if any one of the listed types matches, here the second.
        assertTrue(rock.isType(List.of(SandBlock.class, RockBlock.class)));
    }

    @Test
    void quarterTurnShiftsTheFaceCorners() {
        BlockSideTexture plain = register.getBlockByClass(RockBlock.class).getFrontSideTexture();
        Vector2[] uvs = plain.uvs();

        // A rotation of 1 moves each corner along by one: turned[0] is uvs[1], and so on to
        // turned[3], which is uvs[0].
        Vector2[] turned = new BlockSideTexture(plain.descriptor(), 1).uvs();

        assertArrayEquals(new Vector2[]{uvs[1], uvs[2], uvs[3], uvs[0]}, turned);
    }

    @Test
    void aModelGivenAWiderFrontThanBackIsWiderAtItsFrontFace() {
        float[] front = new float[2];
        float[] back = new float[2];
        // An anonymous subclass with an instance initializer reaches width, setupMesh and points
        // from inside BlockRender.
        new BlockRender() {{
            // top front, bottom front, top back, bottom back
            width(1f, 1f, 0.5f, 0.5f);
            // setupMesh builds points from the widths set just above, so it has to come after
            // them.
            setupMesh();
            // Points 0 to 3 give the front face's two edges and 4 to 7 the back's; each difference
            // is ordered to come out positive, 1 at the front and 0.5 at the back.
            front[0] = points[1].x - points[0].x;
            front[1] = points[2].x - points[3].x;
            back[0] = points[4].x - points[5].x;
            back[1] = points[7].x - points[6].x;
        }};

        assertArrayEquals(new float[]{1f, 1f}, front);
        assertArrayEquals(new float[]{0.5f, 0.5f}, back);
    }

    @Test
    void railTurnedOnItsSideDrawsOnlyItsTexturedFaces() throws Exception {
        RailBlock rail = new RailBlock();
        // A new RailBlock is made and registered for this case, so it does not depend on the
        // blocks registered at start.
        register.register(rail);
        Chunk chunk = new Chunk(0, 0);
        Position position = new Position(4, 40, 4);
        BlockState state = new BlockState();
        // The front taken as up and the top as front lays the rail on its side.
        rail.getOrientationState().set(state, Position.getOrientation(Position.Direction.FRONT, Position.Direction.TOP));
        chunk.changeBlock(position, new BlockProvider(rail, state), false);
        Map<Material, BlockPreMesh> preMeshes = new HashMap<>();

        // preMeshes collects the generated geometry by material; addBlock must report that it
        // added something.
        assertTrue(rail.getBlockRender().addBlock(4, 40, 4, chunk, rail, preMeshes));

        // Only the top texture's material gets geometry, so faces without a texture add nothing.
        assertEquals(Set.of(rail.getTopSideTexture().material()), preMeshes.keySet());
    }

    @Test
    void groundUnderAWoodDoorKeepsTheFaceItWouldShowWithNothingOnIt() {
        RockBlock rock = register.getBlockByClass(RockBlock.class);
        Chunk chunk = new Chunk(0, 0);
        chunk.changeBlock(new Position(4, 40, 4), new BlockProvider(rock), false);
        Map<Material, BlockPreMesh> bare = new HashMap<>();
        // The rock's faces with nothing above it, kept for comparison.
        rock.getBlockRender().addBlock(4, 40, 4, chunk, rock, bare);

        // The door stands in the cell directly above the rock.
        chunk.changeBlock(new Position(4, 41, 4), new BlockProvider(register.getBlockByClass(WoodDoor.class)), false);
        Map<Material, BlockPreMesh> underDoor = new HashMap<>();
        rock.getBlockRender().addBlock(4, 40, 4, chunk, rock, underDoor);

        // Comparing the vertex count of the first pre-mesh in each map shows that the door above
        // neither hides nor adds a face of the rock.
        assertEquals(bare.values().iterator().next().vertices().size, underDoor.values().iterator().next().vertices().size);
    }

    /**
     * A world of one chunk: block changes go straight into it, simulations are ignored.
     */
    private static IWorld worldOf(Chunk chunk) {
        // Only changeBlockInWorld does anything; simulation scheduling and every other call are
        // ignored.
        return (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("changeBlockInWorld")) {
                        chunk.changeBlock((Position) args[0], (BlockProvider) args[1], false);
                    }
                    // Methods returning boolean get false, since a null cannot be unboxed into a
                    // primitive boolean.
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }
}
