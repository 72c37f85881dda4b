/*
 * A module that supplies no blocks, items, commands, generators, memory, creative tab or chunk
 * hooks, and contributes one world-start hook. That hook turns on the player's flying mode and
 * puts 10 robots into an empty slot of the player's holdable inventory. It then makes four
 * separate adds of 99999 batteries, each into an empty slot of the main inventory found at that
 * moment.
 */
package cz.lantemex.otherkosmos.codingclub;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.CreativeInventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemBattery;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemRobot;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.OnChunkLoadMethod;
import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.module.ModuleInterface;
import cz.lantemex.otherkosmos.module.OnWorldMethod;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * CodeClubModule
 * Modul pro výuku programování
 *
 */
public class CodeClubModule implements ModuleInterface {

    @Override
    public List<IBlock> getBlocks() {
        return Collections.emptyList();
    }

    @Override
    public List<ItemType> getItems() {
        return Collections.emptyList();
    }

    @Override
    public Map<String, Object> getModuleMemory() {
        return Collections.emptyMap();
    }

    @Override
    public String getName() {
        return "Programování VŠB";
    }

    @Override
    public CreativeInventory getCreativeInventoryTab() {
        // No creative inventory tab is provided; null is returned rather than an empty inventory.
        return null;
    }

    @Override
    public List<Command> getCommands() {
        return Collections.emptyList();
    }

    @Override
    public Map<Generator, Integer> getModuleGenerators() {
        return Collections.emptyMap();
    }

    /**
     * The given memory is discarded, and getModuleMemory still returns an empty map afterwards.
     */
    @Override
    public void setModuleMemory(Map<String, Object> moduleMemory) {
    }

    @Override
    public Map<Integer, OnWorldMethod> getOnStart() {
        // A single hook under key 10 in an immutable Map.of. The robot and battery items are
        // looked up from the register when the hook runs, not when the map is built.
        return Map.of(10, world -> {
            ItemInterface robot = BlockAndItemRegister.getInstance().findItem(ItemRobot.class);
            ItemInterface battery = BlockAndItemRegister.getInstance().findItem(ItemBattery.class);
            world.getPlayer().setFlyingMode(true);
            // If the holdable inventory has no empty slot, ifPresent skips the add and no robots
            // are given.
            world.getPlayer().getHoldableInventory().allEmptySlots().stream().findAny().ifPresent(
                stack -> stack.add(robot, 10));
            // Each of the four battery calls fetches the empty slots afresh rather than reusing
            // one list; when none is found, that call adds nothing.
            GameFactory.getInstance().getInventoryManager().getMainInventory().allEmptySlots().stream().findAny().ifPresent(
                stack -> stack.add(battery, 99999));
            GameFactory.getInstance().getInventoryManager().getMainInventory().allEmptySlots().stream().findAny().ifPresent(
                stack -> stack.add(battery, 99999));
            GameFactory.getInstance().getInventoryManager().getMainInventory().allEmptySlots().stream().findAny().ifPresent(
                stack -> stack.add(battery, 99999));
            GameFactory.getInstance().getInventoryManager().getMainInventory().allEmptySlots().stream().findAny().ifPresent(
                stack -> stack.add(battery, 99999));
        });
    }

    @Override
    public Map<Integer, OnWorldMethod> getOnEnd() {
        return Collections.emptyMap();
    }

    @Override
    public Map<Integer, OnChunkLoadMethod> getOnChunkLoadMethods() {
        return Collections.emptyMap();
    }

    @Override
    public String getModuleGroup() {
        return "";
    }

}
