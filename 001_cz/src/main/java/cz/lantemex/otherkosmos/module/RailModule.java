/*
 * Defines the "rails" module with one rail block, three rail item types and a single test command.
 */
package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.controls.commands.TestCommand;
import cz.lantemex.otherkosmos.extensions.rails.block.type.RailBlock;
import cz.lantemex.otherkosmos.extensions.rails.item.ItemAdvancedRail;
import cz.lantemex.otherkosmos.extensions.rails.item.ItemAdvancedTrain;
import cz.lantemex.otherkosmos.extensions.rails.item.ItemMinecart;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RailModule extends Module {
    /**
     * Creates module object
     *
     */
    public RailModule() {
        super("rails", initBlocks(), initItems(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
    }
    private static List<IBlock> initBlocks() {
        // Arrays.asList gives a fixed-size list, so adding or removing elements later throws
        // UnsupportedOperationException.
        return Arrays.asList(new RailBlock());
    }
    private static List<ItemType> initItems() {
        return Arrays.asList(new ItemMinecart(), new ItemAdvancedTrain(), new ItemAdvancedRail());
    }

    /**
     * List.of is immutable, so wrapping it builds a new mutable ArrayList on every call and
     * callers can change the result without affecting later calls.
     */
    @Override
    public List<Command> getCommands() {
        return new ArrayList<>(List.of(new TestCommand()));
    }
}
