package cz.lantemex.otherkosmos;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import cz.lantemex.otherkosmos.block.BasicBlockBundle;
import cz.lantemex.otherkosmos.block.BasicItemBundle;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.ChunkManager;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Test support: the game's blocks and items without a window. Files come from the working
 * directory or the classpath; GL, graphics and input calls do nothing, except that shaders report
 * compiled so the debug console can be built. The terrain and item atlases are loaded and the
 * legacy module's blocks and items registered, as the game does.
 */
public final class HeadlessGame {

    private static boolean started;

    private HeadlessGame() {}

    public static synchronized void start() {
        if (started) {
            return;
        }
        GdxNativesLoader.load();
        Gdx.files = new Lwjgl3Files();
        Gdx.app = stub(Application.class);
        Gdx.graphics = stub(Graphics.class);
        Gdx.input = stub(Input.class);
        Gdx.gl = Gdx.gl20 = stub(GL20.class);
        Assets.init();
        Assets.load(Assets.Atlases.TERRAIN);
        Assets.load(Assets.Atlases.ITEMS);
        Assets.finishLoading();
        new BasicBlockBundle().initBlocks();
        new BasicItemBundle().initItems();
        started = true;
    }

    /** The chunk manager's loaded chunks, by position hash, for a case that puts its own in. */
    @SuppressWarnings("unchecked")
    public static Map<Long, Chunk> chunks(ChunkManager manager) throws ReflectiveOperationException {
        Field field = ChunkManager.class.getDeclaredField("chunkBuffer");
        field.setAccessible(true);
        return (Map<Long, Chunk>) field.get(manager);
    }

    // Test classes share one register, so a block is registered by whichever case needs it first.
    public static <T extends IBlock> T registered(Class<T> type, Supplier<T> block) throws Exception {
        T registered = BlockAndItemRegister.getInstance().getBlockByClass(type);
        if (registered == null) {
            registered = block.get();
            BlockAndItemRegister.getInstance().register(registered);
        }
        return registered;
    }

    /** A world of the given blocks and the fill block elsewhere, which keeps what is written to it. */
    public static IWorld blockWorld(Map<Position, BlockProvider> blocks, IBlock fill) {
        return (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getBlockAtWorldPosition" ->
                            new WorldBlockProvider((IWorld) proxy, (Position) args[0], blocks.getOrDefault((Position) args[0], new BlockProvider(fill)));
                    case "changeBlockInWorld", "changeBlockInWorldConcurrently" ->
                            blocks.put((Position) args[0], new BlockProvider(((BlockProvider) args[1]).getBlock(), ((BlockProvider) args[1]).getState()));
                    default -> null;
                });
    }

    private static <T> T stub(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glCreateShader", "glCreateProgram":
                    return 1;
                case "glGetIntegerv":
                    // e.g. the texture units ModelBatch asks for
                    ((IntBuffer) args[1]).put(0, 16);
                    return null;
                case "glGetShaderiv", "glGetProgramiv":
                    if ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    return null;
                default:
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L
                            : r == float.class ? (Object) 0f : r == double.class ? (Object) 0d : null;
            }
        }));
    }
}
