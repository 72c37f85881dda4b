/*
 * Registers every energy-extension block with the shared BlockAndItemRegister when the game runs
 * its block initializers. The blocks cover wires, switches, power sources and passive parts, logic
 * gates and chips, and the electric furnace. Each block is created new and passed to register one
 * after another in the listed order.
 */
package cz.lantemex.otherkosmos.extensions.energy.block;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BlockInitializer;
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
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;

public class EnergyBlockBundle implements BlockInitializer {
    @Override
    public void initBlocks() {
        // One try wraps all 25 registrations. An exception from any constructor or register call
        // skips every block after it, while those already registered stay registered.
        try {
            // The register singleton is fetched again for each block. All calls go to the same
            // shared instance.
            BlockAndItemRegister.getInstance().register(new WireBlock());
            BlockAndItemRegister.getInstance().register(new SwitchBlock());
            BlockAndItemRegister.getInstance().register(new BatteryBlock());
            BlockAndItemRegister.getInstance().register(new AndGateBlock());
            BlockAndItemRegister.getInstance().register(new OrGateBlock());
            BlockAndItemRegister.getInstance().register(new NotGateBlock());
            BlockAndItemRegister.getInstance().register(new RelayBlock());
            BlockAndItemRegister.getInstance().register(new ResistorBlock());
            BlockAndItemRegister.getInstance().register(new IndicatorBlock());
            BlockAndItemRegister.getInstance().register(new PowerDistributionBlock());
            BlockAndItemRegister.getInstance().register(new CapacitorBlock());
            BlockAndItemRegister.getInstance().register(new InductorBlock());
            BlockAndItemRegister.getInstance().register(new SwitchInputBlock());
            BlockAndItemRegister.getInstance().register(new SolarPanelBlock());
            BlockAndItemRegister.getInstance().register(new OpAmpBlock());
            BlockAndItemRegister.getInstance().register(new ElectricFurnaceBlock());
            BlockAndItemRegister.getInstance().register(new GeneratorBlock());
            BlockAndItemRegister.getInstance().register(new DiodeBlock());
            BlockAndItemRegister.getInstance().register(new LogicIndicatorBlock());
            BlockAndItemRegister.getInstance().register(new SPDTSwitchBlock());
            BlockAndItemRegister.getInstance().register(new XOrGateBlock());
            BlockAndItemRegister.getInstance().register(new LogicChipBlock());
            BlockAndItemRegister.getInstance().register(new LogicChipEditorBlock());
            BlockAndItemRegister.getInstance().register(new MultiWireBlock());
            BlockAndItemRegister.getInstance().register(new MultiWireAdapterBlock());
        }
        catch (Exception e){
            // The failure is only reported to the debug console and not rethrown. initBlocks
            // returns normally even when some blocks are missing.
            GameFactory.getInstance().getDebug().consoleException(e);
        }
    }
}
