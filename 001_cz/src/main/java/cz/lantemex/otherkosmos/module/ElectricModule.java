/*
 * Registers the electric module with a fixed list of 25 block types and 3 item types, and passes
 * empty maps for its own generators, start methods and end methods. After the super call, the
 * constructor builds two further Module objects as demos. One has a start method that counts its
 * own runs in module memory, and the other has an empty generator map. The static init helpers run
 * while the super call evaluates its arguments, so they cannot use instance state.
 */
package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.BatteryBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.CapacitorBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.DiodeBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.ElectricFurnaceBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.GeneratorBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.IndicatorBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.InductorBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireAdapterBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.PowerDistributionBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.ResistorBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.SPDTSwitchBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.SolarPanelBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.SwitchBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.WireBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.AndGateBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.LogicChipBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.LogicChipEditorBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.LogicIndicatorBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.NotGateBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.OpAmpBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.OrGateBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.RelayBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.SwitchInputBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.XOrGateBlock;
import cz.lantemex.otherkosmos.extensions.energy.items.LogicBoardItem;
import cz.lantemex.otherkosmos.extensions.energy.items.MultimeterItem;
import cz.lantemex.otherkosmos.extensions.energy.items.ValueAdjustItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.generators.Generator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Electrical module
 */
public class ElectricModule extends Module {
    /**
     * Constructor that makes new module with fixed name and blocks
     */
    public ElectricModule() {
        // initBlocks and initItems must be static because they run as arguments to super, before
        // this object exists. Module copies both lists, so later changes to them never reach the
        // module.
        super("electric", initBlocks(), initItems(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());

        //Example start method test
        HashMap<Integer, OnWorldMethod> onWorldMethodHashMap = new HashMap<>();
        //in this case module is empty, but you can have real module too.
        Module tmp= new Module("On start method test", Collections.emptyList(), Collections.emptyList(), Collections.emptyMap(), onWorldMethodHashMap, Collections.emptyMap());
        // The lambda captures tmp, so every run reads and writes whatever memory map was given to
        // that module through setModuleMemory. The world argument is not read.
        OnWorldMethod onStart = world -> {
            //Can get module memory.
            Integer i =(Integer) tmp.getModuleMemory().get("started");
            // A missing "started" entry marks the first run. Otherwise the count goes up by one:
            // for example, a stored 2 prints "2 times" and then stores 3.
            if (i!=null){
                System.out.println("Start module was already started "+i+" times");
                tmp.getModuleMemory().put("started",i+1);
            } else {
                System.out.println("This is the first time start module is started");
                tmp.getModuleMemory().put("started",1);
            }
        };
        // The start method is stored under key 10 in the same map object that tmp already holds.
        onWorldMethodHashMap.put(10,onStart);
        //Example generator module
        HashMap<Generator,Integer> generators=new HashMap<>();
        // Module stores this generator map by reference, and getModuleGenerators returns a copy.
        // Entries therefore have to go into generators itself before that copy is taken.
        new Module("Generator module test", Collections.emptyList(), Collections.emptyList(), generators, Collections.emptyMap(), Collections.emptyMap());

    }

    /**
     * Creates a list with items that should be in this module
     *
     * @return List of items that should be in this module
     */
    private static List<ItemType> initItems() {
        // Builds and returns a mutable list. Module copies it, and getCreativeInventoryTab adds
        // these items after all the blocks, in this order.
        List<ItemType> items = new ArrayList<>();
        items.add(new MultimeterItem());
        items.add(new ValueAdjustItem());
        items.add(new LogicBoardItem());
        return items;
    }

    /**
     * Creates a list with blocks that should be in this module
     *
     * @return List of building blocks that should be in this module
     */
    private static List<IBlock> initBlocks() {
        // The order of adds here is the order in which the creative tab receives the matching
        // block items. getCreativeInventoryTab walks the blocks in list order and looks up each
        // one's item through BlockAndItemRegister.
        List<IBlock> blocks = new ArrayList<>();
        blocks.add(new WireBlock());
        blocks.add((new SwitchBlock()));
        blocks.add((new BatteryBlock()));
        blocks.add(new AndGateBlock());
        blocks.add(new OrGateBlock());
        blocks.add(new NotGateBlock());
        blocks.add(new RelayBlock());
        blocks.add(new ResistorBlock());
        blocks.add(new IndicatorBlock());
        blocks.add(new PowerDistributionBlock());
        blocks.add(new CapacitorBlock());
        blocks.add(new InductorBlock());
        blocks.add(new SwitchInputBlock());
        blocks.add(new SolarPanelBlock());
        blocks.add(new OpAmpBlock());
        blocks.add(new ElectricFurnaceBlock());
        blocks.add(new GeneratorBlock());
        blocks.add(new DiodeBlock());
        blocks.add(new LogicIndicatorBlock());
        blocks.add(new SPDTSwitchBlock());
        blocks.add(new XOrGateBlock());
        blocks.add(new LogicChipBlock());
        blocks.add(new LogicChipEditorBlock());
        blocks.add(new MultiWireBlock());
        blocks.add(new MultiWireAdapterBlock());
        return blocks;
    }
}
