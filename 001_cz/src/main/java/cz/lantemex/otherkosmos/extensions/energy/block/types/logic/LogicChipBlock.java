/*
 * Places a logic block whose device is chosen by the chipId string stored in the block state.
 * createLogicDevice looks that id up in LogicChipRegistry and returns the registered LogicChip,
 * which takes one input on the block's local back side and drives one output on its front. When
 * the id is null or unknown, a plain AndGate is built instead and a console line says which case
 * occurred. debugInfo handles that case by printing only the device's class name instead of its
 * ports.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types.logic;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.gui.chipEditor.LogicChipRegistry;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicDeviceSimulation;
import cz.lantemex.otherkosmos.logicsolver.LogicChip;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.gates.AndGate;
import cz.lantemex.otherkosmos.map.Position;

public class LogicChipBlock extends LogicGateBlock
{
    /**
     * Stored per block with a null default, so a block whose id was never set takes the AndGate
     * path in createLogicDevice.
     */
    public final StateValueProvider<String> chipId = new StateValueProvider<>((String) null);

    public LogicChipBlock()
    {
        super();
        tileColor = Color.GREEN;
        inputIndexes.put(Position.Direction.BACK, 0);
        outputIndexes.put(Position.Direction.FRONT, 0);
    }

    @Override
    public LogicDevice createLogicDevice(WorldBlockProvider blockProv)
    {
        // The id is read from this block's own state, so two chip blocks holding the same id both
        // resolve to the registry entry for it. A non-null id with no entry prints the not-found
        // line and still yields an AndGate.
        String id = chipId.get(blockProv);
        System.out.println("createLogicDevice: chipId = " + id);

        if (id == null)
        {
            System.out.println("    Chip ID is null");
            return new AndGate(); // fallback
        }

        LogicChip chip = LogicChipRegistry.get(id);
        if (chip == null)
        {
            System.out.println("    Chip not found in registry for ID = " + id);
            return new AndGate(); // also fallback
        }

        System.out.println("    Returning burned Logic Chip");
        return chip;
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem)
    {
        super.debugInfo(position, debugItem);
        // Unlike the gate blocks, this checks the device type before casting, because either a
        // chip or an AndGate can sit at this position.
        LogicDevice logicDevice = LogicDeviceSimulation.getLogicDevice(position);
        // the device may be a fallback gate instead of a chip
        if (!(logicDevice instanceof LogicChip))
        {
            debugItem.printLine("Device: ", logicDevice == null ? "null" : logicDevice.getClass().getSimpleName());
            return;
        }
        LogicChip device = (LogicChip) logicDevice;
        debugItem.printLine("Device class: ", device.getClass().getSimpleName());
        debugItem.printLine("Powered: ", device.isPowered());
        for (int i = 0; i < device.getInputs().size(); i++)
        {
            debugItem.printLine("IN " + i + ": ", device.getInput(i).getValue());
        }
        // Each output prints both its stored value and a freshly computed one, so any difference
        // between the two is visible side by side.
        for (int i = 0; i < device.getOutputs().size(); i++)
        {
            debugItem.printLine("Cached OUT " + i + ": ", device.getOutput(i).getValue());
            debugItem.printLine("Computed OUT " + i + ": ", device.getOutputValue(i));
        }
    }
}
