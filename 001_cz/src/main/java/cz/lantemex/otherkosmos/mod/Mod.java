/*
 * Base class that every mod extends. It builds a module identity from the mod's POM and returns
 * empty defaults for blocks, items, commands, generators, world hooks and listeners, which
 * subclasses override. The manager calls init once it knows the mod's jar and POM: init stores
 * both, runs the initialize hook, and only then marks the mod initialized. Module memory is
 * supplied from outside and must be set before it is read.
 */
package cz.lantemex.otherkosmos.mod;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.CreativeInventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.module.ModuleInterface;
import cz.lantemex.otherkosmos.module.OnWorldMethod;
import cz.lantemex.otherkosmos.physics.ContactListenerHolding;
import cz.lantemex.otherkosmos.physics.PlayerUpdateListener;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public abstract class Mod implements ModuleInterface {

    /**
     * Assigned only in init; until then getName cannot build a name and pom() returns null.
     */
    private ProjectPom pom;
    private Path file;
    private boolean initialized = false;
    /**
     * Null until setModuleMemory runs; getModuleMemory rejects earlier reads with
     * IllegalStateException.
     */
    private @Nullable Map<String, Object> moduleMemory;

    @Override
    public final String getName() {
        // Group and artifact joined by a colon, e.g. group a.b and artifact c give "a.b:c"; the
        // version is left out, so two versions of one mod share a name.
        return pom.getGroupId() + ":" + pom.getArtifactId();
    }

    @Override
    public final String getModuleGroup() {
        // Mods always report an empty group, and the method is final, so subclasses cannot change
        // it.
        return "";
    }

    @Override
    public final Map<String, Object> getModuleMemory() {
        if(moduleMemory == null)
            throw new IllegalStateException("memory is not set");
        return moduleMemory;
    }

    @Override
    public final void setModuleMemory(Map<String, Object> moduleMemory) {
        this.moduleMemory = moduleMemory;
    }

    final void init(Path file, ProjectPom pom) {
        this.pom = pom;
        this.file = file;
        // The hook runs after pom and file are assigned so subclass code can read them; if it
        // throws, initialized stays false.
        initialize();
        initialized = true;
    }

    public final ProjectPom pom() {
        return pom;
    }

    public final Path file() {
        return file;
    }

    public final boolean initialized() {
        return initialized;
    }

    /**
     * Does nothing by default; override it for setup that needs pom() or file().
     */
    protected void initialize() {
    }

    @Override
    public List<IBlock> getBlocks() {
        return List.of();
    }

    @Override
    public List<ItemType> getItems() {
        return List.of();
    }

    @Override
    public CreativeInventory getCreativeInventoryTab() {
        // The tab lists each block's item in block order, then each entry of getItems, so
        // overriding those two lists is enough to fill it.
        List<IBlock> blocks = getBlocks();
        List<ItemType> items = getItems();
        CreativeInventory inventory = new CreativeInventory();
        for (IBlock block : blocks) {
            // Each block is turned into its item through the global register.
            inventory.add(BlockAndItemRegister.getInstance().getItemByBlock(block));
        }
        for (ItemType item : items) {
            inventory.add(item);
        }
        return inventory;
    }

    @Override
    public List<Command> getCommands() {
        return List.of();
    }

    @Override
    public Map<Generator, Integer> getModuleGenerators() {
        return Map.of();
    }

    @Override
    public Map<Integer, OnWorldMethod> getOnStart() {
        return Map.of();
    }

    @Override
    public Map<Integer, OnWorldMethod> getOnEnd() {
        return Map.of();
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
