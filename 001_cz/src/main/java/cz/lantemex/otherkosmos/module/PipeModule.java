/*
 * Defines the module named "pipes", which contributes only blocks. initBlocks builds a fresh list
 * of nineteen block instances: pipes, storages, engines, machines, then furnace, turbine and fuel
 * generator blocks and a pump body. The list goes to the Module constructor, and every other
 * argument is empty.
 */
package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.FuelGeneratorBlock;
import cz.lantemex.otherkosmos.block.types.FurnaceBlock;
import cz.lantemex.otherkosmos.block.types.TurbineBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.engines.DefaultEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.engines.DrillEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.engines.ElectricEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.engines.MechanicalEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.engines.PumpEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.machines.BatteryMachine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.machines.Drill;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.machines.PumpBody;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.machines.WaterPump;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes.DefaultPipe;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes.FluidPipe;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes.MineralPipe;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.DefaultSilo;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.Manual_Sorter;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.Sorter;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.TransferChest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PipeModule extends Module {
    /**
     * Creates module object
     *
     */
    public PipeModule() {
        // Only the block list is filled; the item list and the three maps are empty, matching the
        // argument positions that other modules use for items, generators and start and end hooks.
        super("pipes", initBlocks(), Collections.emptyList(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
    }
    /**
     * Static so it can run as a super-call argument before the object is built; each call creates
     * new block instances, so no two PipeModule objects share block objects.
     */
    private static List<IBlock> initBlocks() {
        List<IBlock> blocks = new ArrayList<>();
        // Three pipe types come first, then the transfer chest, both sorters and the silo, then
        // five engines, then the battery, drill and water pump machines.
        blocks.add(new DefaultPipe());
        blocks.add(new FluidPipe());
        blocks.add(new MineralPipe());
        blocks.add(new TransferChest());
        blocks.add(new Sorter());
        blocks.add(new Manual_Sorter());
        blocks.add(new DefaultSilo());
        blocks.add(new DefaultEngine());
        blocks.add(new PumpEngine());
        blocks.add(new DrillEngine());
        blocks.add(new MechanicalEngine());
        blocks.add(new ElectricEngine());
        blocks.add(new BatteryMachine());
        blocks.add(new Drill());
        blocks.add(new WaterPump());
        // These three come from the core block types package rather than the extension packages,
        // yet are registered by this module alongside them.
        blocks.add(new FurnaceBlock());
        blocks.add(new TurbineBlock());
        blocks.add(new FuelGeneratorBlock());
        blocks.add(new PumpBody());


        // Returns a mutable ArrayList, so the caller can still add or remove blocks.
        return blocks;
    }
}
