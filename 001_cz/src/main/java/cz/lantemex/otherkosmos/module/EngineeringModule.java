/*
 * Registers the engineering module with 12 block types and 21 item types, and passes empty maps
 * for generators, start methods and end methods. Both lists come from static helpers that run
 * while the super call evaluates its arguments, and the Module constructor copies them into its
 * own lists. The order of the adds in each helper sets the order of entries in the module's
 * creative tab, with all blocks placed before any item.
 */
package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.engineering.block.AutomaticCraftingTable;
import cz.lantemex.otherkosmos.extensions.engineering.block.ColorMixer;
import cz.lantemex.otherkosmos.extensions.engineering.block.ElectricalGrinder;
import cz.lantemex.otherkosmos.extensions.engineering.block.Macerator;
import cz.lantemex.otherkosmos.extensions.engineering.block.MachineBlock;
import cz.lantemex.otherkosmos.extensions.engineering.block.MechanicalGrinder;
import cz.lantemex.otherkosmos.extensions.engineering.block.WoodenFrame;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindSail;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindSailMiddle;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindSailTop;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindmillGenerator;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindmillRotor;
import cz.lantemex.otherkosmos.extensions.engineering.items.Dust;
import cz.lantemex.otherkosmos.extensions.engineering.items.Dye;
import cz.lantemex.otherkosmos.extensions.engineering.items.Flour;
import cz.lantemex.otherkosmos.extensions.engineering.items.OverclockUpgrade;
import cz.lantemex.otherkosmos.extensions.engineering.items.RefinedIronIngot;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Module with machines and processing items
 */
public class EngineeringModule extends Module {
    /**
     * Constructor that makes new module with fixed name and blocks
     */
    public EngineeringModule() {
        // The three empty maps fill the generator, start and end slots. Module keeps them by
        // reference and copies them only when they are read, so their being immutable never
        // matters.
        super("engineering", initBlocks(), initItems(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
    }


    /**
     * Each call creates new item instances. The list is mutable, but Module copies it anyway.
     */
    private static List<ItemType> initItems() {
        List<ItemType> items = new ArrayList<>();
        items.add(new RefinedIronIngot());
        // Dust and Dye expose one nested type per variant, and each variant is created separately
        // here.
        items.add(new Dust.Iron());
        items.add(new Dust.Gold());
        items.add(new Dust.Copper());
        items.add(new Dust.Coal());
        items.add(new OverclockUpgrade());
        items.add(new Flour());

        items.add(new Dye.BoneMeal());
        items.add(new Dye.Red());
        items.add(new Dye.Yellow());
        items.add(new Dye.Orange());
        items.add(new Dye.Blue());
        items.add(new Dye.LightBlue());
        items.add(new Dye.Cyan());
        items.add(new Dye.Green());
        items.add(new Dye.Lime());
        items.add(new Dye.Black());
        items.add(new Dye.Gray());
        items.add(new Dye.Pink());
        items.add(new Dye.Purple());
        items.add(new Dye.Magenta());
        return items;
    }


    /**
     * Block order here is the order in which getCreativeInventoryTab adds each block's matching
     * item, ahead of every item from initItems.
     */
    private static List<IBlock> initBlocks() {
        List<IBlock> blocks = new ArrayList<>();
        blocks.add(new WoodenFrame());
        blocks.add(new WindSail());
        blocks.add(new WindmillRotor());
        blocks.add(new MechanicalGrinder());
        blocks.add(new WindSailMiddle());
        blocks.add(new WindSailTop());
        blocks.add(new WindmillGenerator());
        blocks.add(new Macerator());
        blocks.add(new ElectricalGrinder());
        blocks.add(new ColorMixer());
        blocks.add(new AutomaticCraftingTable());
        blocks.add(new MachineBlock());

        return blocks;
    }
}
