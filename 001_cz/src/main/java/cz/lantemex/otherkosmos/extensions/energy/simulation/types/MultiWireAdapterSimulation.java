/*
 * Keeps one multiwire adapter's logic device wired to the bus segments of the multiwire beside it,
 * as described by the adapter's configured bindings. A scheduled adapter simulation calls
 * updateAdapterBlock, which finds the bus and logic neighbours on the configured sides and gets or
 * creates the adapter's logic device. It then drops every link the adapter owns and applies each
 * enabled binding against the bus's per-channel segments. Propagation is switched off while
 * rewiring and then run once on the touched devices. The nested Remove simulation undoes all of
 * this when the adapter block is gone.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.ILogicBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireAdapterBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.gui.adapterEditor.MultiWireAdapterBinding;
import cz.lantemex.otherkosmos.extensions.energy.gui.adapterEditor.MultiWireAdapterConfig;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.MultiWireBlockSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.MultiWireSegment;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.LogicInput;
import cz.lantemex.otherkosmos.logicsolver.LogicOutput;
import cz.lantemex.otherkosmos.logicsolver.MultiWireAdapterDevice;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.Collection;
import java.util.HashSet;

/**
 * Keeps multiwire adapter positions in sync with logic-device bindings.
 */
public class MultiWireAdapterSimulation extends Simulation
{
    /**
     * Registered block for the adapter class, passed to super so this simulation is tied to
     * adapter blocks.
     */
    private static final IBlock ADAPTER_BLOCK = BlockAndItemRegister.getInstance().getBlockByClass(cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireAdapterBlock.class);

    /**
     * Creates adapter sync simulation for a specific adapter position.
     */
    public MultiWireAdapterSimulation(Position position) {
        super(MultiWireAdapterSimulation.ADAPTER_BLOCK, position);
    }

    /**
     * One-shot: re-syncs only if the position still holds an adapter, and ends in both cases.
     */
    @Override
    public ISimulationResult simulate(IWorld world)
    {
        WorldBlockProvider adapterProv = world.getBlockAtWorldPosition(this.position);
        if (adapterProv != null && adapterProv.getBlock() instanceof MultiWireAdapterBlock) {
            MultiWireAdapterSimulation.updateAdapterBlock(adapterProv);
            return this.endSimulation();
        }
        return this.endSimulation();
    }

    @Override
    public void onContinue(IWorld world) {}

    @Override
    public void onRemove(IWorld world) {}

    @Override
    protected void cleanSimulationData() {}

    /** Rebuilds adapter connections from configured channel bindings. */
    public static void updateAdapterBlock(WorldBlockProvider adapterProv)
    {
        // If the block is not an adapter, nothing is touched and no device update runs.
        if (adapterProv.getBlock() instanceof MultiWireAdapterBlock adapterBlock) {
            IWorld world = adapterProv.getWorld();
            MultiWireAdapterConfig config = adapterBlock.getConfig(adapterProv);
            Position adapterPos = adapterProv.getPosition();
            Position busPos = adapterPos.getAroundSpecificBlockPosition(config.getBusSide());
            Position logicPos = adapterPos.getAroundSpecificBlockPosition(config.getLogicSide());
            WorldBlockProvider busProv = world.getBlockAtWorldPosition(busPos);
            WorldBlockProvider logicProv = world.getBlockAtWorldPosition(logicPos);
            // Always obtained, even if the rewiring below stops early, so the finally block has a
            // device to update.
            MultiWireAdapterDevice adapterDevice = MultiWireAdapterSimulation.getOrCreateAdapterDevice(adapterPos);
            LogicDevice neighborDevice = null;
            if(logicProv != null) {
                if (logicProv.getBlock() instanceof ILogicBlock) {
                    neighborDevice = LogicDeviceSimulation.getLogicDevice(logicPos);
                    // A logic block without a registered device is built on the spot by
                    // LogicBlockSimulation, then looked up again. If that still yields null, the
                    // binding step is skipped.
                    if (neighborDevice == null) {
                        LogicBlockSimulation.updateLogicBlock(logicProv);
                        neighborDevice = LogicDeviceSimulation.getLogicDevice(logicPos);
                    }
                }
            }
            // Only these devices are passed to the single LogicDevice.update in the finally block.
            HashSet<LogicDevice> touchedDevices = new HashSet<>();
            touchedDevices.add(adapterDevice);
            if (neighborDevice != null) {
                touchedDevices.add(neighborDevice);
            }
            // Suppresses per-connection updates during the many connect and disconnect calls. The
            // finally block re-enables it and updates once, including on every early return.
            LogicDevice.setUpdateOnConnectionDisabled(true);
            try {
                // Runs before any validity check, so links from an old config are cleared even
                // when the new bus or logic neighbour is missing. In that case the adapter is left
                // unbound.
                MultiWireAdapterSimulation.disconnectAdapterOwnedConnections(world, adapterProv, adapterDevice);
                if (busProv == null || !(busProv.getBlock() instanceof MultiWireBlock)) return;
                if(logicProv == null || !(logicProv.getBlock() instanceof ILogicBlock) || neighborDevice == null) return;
                MultiWireBlockSimulationState busState = MultiWireBlockSimulation.getState(busPos);
                if (busState == null) {
                    // No bus state yet: Add builds it. addMultiWireBlock then schedules
                    // neighbouring adapters, so this adapter is bound on a later pass.
                    world.scheduleSimulation(busPos, MultiWireBlockSimulation.Add::new);
                    return;
                }
                for (MultiWireAdapterBinding binding : config.getBindings()) {
                    MultiWireAdapterSimulation.applyBinding(logicProv, neighborDevice, adapterDevice, busState, binding);
                }
            } finally {
                LogicDevice.setUpdateOnConnectionDisabled(false);
                // The returned devices are those caught in a cycle. Each one still needing an
                // update, and carrying its position as user data, gets its own
                // LogicDeviceSimulation.
                Collection<LogicDevice> cyclicDependencies = LogicDevice.update(touchedDevices);
                for (LogicDevice d : cyclicDependencies) {
                    Object ud = d.getUserData();
                    if (d.isUpdateNeeded() && ud instanceof Position) {
                        world.scheduleSimulation((Position)ud, LogicDeviceSimulation::new);
                    }
                }
                // The adapter and neighbour are rescheduled on their own if the batch update left
                // them cyclic or pending.
                if (adapterDevice.hasCyclicDependencies() || adapterDevice.isUpdateNeeded()) {
                    world.scheduleSimulation(adapterPos, LogicDeviceSimulation::new);
                }
                if (neighborDevice != null) {
                    Object ud = neighborDevice.getUserData();
                    if ((neighborDevice.hasCyclicDependencies() || neighborDevice.isUpdateNeeded()) && ud instanceof Position) {
                        world.scheduleSimulation((Position)ud, LogicDeviceSimulation::new);
                    }
                }
            }
        }
    }

    /** Returns an existing adapter logic device or creates a new one. */
    private static MultiWireAdapterDevice getOrCreateAdapterDevice(Position adapterPos)
    {
        // Any other device type at this position, or none, is replaced by a fresh adapter device.
        LogicDevice existing = LogicDeviceSimulation.getLogicDevice(adapterPos);
        if (existing instanceof MultiWireAdapterDevice adapterDevice) return adapterDevice;
        MultiWireAdapterDevice adapterDevice = new MultiWireAdapterDevice();
        // The position is stored as user data so the cyclic-dependency handling in
        // updateAdapterBlock can schedule a simulation for this device by position.
        adapterDevice.setUserData(adapterPos);
        LogicDeviceSimulation.setLogicDevice(adapterPos, adapterDevice);
        return adapterDevice;
    }

    /** Applies one channel binding between logic-block endpoint and bus segment. */
    private static void applyBinding(WorldBlockProvider logicProv, LogicDevice targetDevice, MultiWireAdapterDevice adapterDevice, MultiWireBlockSimulationState busState, MultiWireAdapterBinding binding)
    {
        if (binding == null || !binding.isEnabled()) return;
        int channel = binding.getChannelIndex();
        // Valid channels are 0 to CHANNELS - 1; out-of-range indices are ignored.
        if (channel < 0 || channel >= MultiWireBlockSimulationState.CHANNELS) return;
        MultiWireSegment segment = busState.getSegment(channel);
        if (segment == null) return;
        LogicInput adapterInput = adapterDevice.getInput(channel);
        LogicOutput adapterOutput = adapterDevice.getOutput(channel);
        switch (binding.getEndpointKind()) {
            // Bus drives the device: the adapter input listens on the segment, and the adapter
            // output feeds the device input. The contains and identity checks keep repeated syncs
            // from adding the same link twice.
            case DEVICE_INPUT -> {
                LogicInput targetInput = targetDevice.getInput(binding.getEndpointIndex());
                if (targetInput == null) return;
                if (!segment.getConnectedInputs().contains(adapterInput)) {
                    segment.connect(adapterInput);
                    segment.add(logicProv);
                }
                if (targetInput.getConnectedOutput() != adapterOutput) {
                    targetInput.connect(adapterOutput);
                }
            }
            // Device drives the bus: the adapter input takes the device output, and the adapter
            // output becomes the segment's driver.
            case DEVICE_OUTPUT -> {
                LogicOutput sourceOutput = targetDevice.getOutput(binding.getEndpointIndex());
                if (sourceOutput == null) return;
                if (adapterInput.getConnectedOutput() != sourceOutput) {
                    adapterInput.connect(sourceOutput);
                }
                LogicOutput existingOutput = segment.getConnectedOutput();
                // A segment has one driving output. If another output already drives it, the
                // conflict is logged and the adapter does not drive the bus, although its input
                // stays connected to the device.
                if (existingOutput != null && existingOutput != adapterOutput) {
                    GameFactory.getInstance().getDebug().console("MultiWireAdapterSimulation: Channel conflict at " + logicProv.getPosition() + ", channel=" + channel);
                    return;
                }
                if (existingOutput != adapterOutput) {
                    segment.connect(adapterOutput);
                    segment.add(logicProv);
                }
            }
            // Other endpoint kinds create no links.
            default -> {
            }
        }
    }

    /** Disconnects all currently owned adapter links before rebinding. */
    private static void disconnectAdapterOwnedConnections(IWorld world, WorldBlockProvider adapterProv, MultiWireAdapterDevice adapterDevice)
    {
        // Also reachable with a null or binding-less config, in which case no links are released.
        if (!(adapterProv.getBlock() instanceof MultiWireAdapterBlock adapterBlock)) return;
        MultiWireAdapterConfig config = adapterBlock.getConfig(adapterProv);
        if (config == null || config.getBindings() == null) return;
        Position adapterPos = adapterProv.getPosition();
        Position busPos = adapterPos.getAroundSpecificBlockPosition(config.getBusSide());
        WorldBlockProvider busProv = world.getBlockAtWorldPosition(busPos);
        MultiWireBlockSimulationState busState = null;
        // Without a multiwire bus, busState stays null and only the adapter's own device-side
        // links are cleared.
        if (busProv != null && busProv.getBlock() instanceof MultiWireBlock) {
            busState = MultiWireBlockSimulation.getState(busPos);
        }
        for (int channel = 0; channel < MultiWireBlockSimulationState.CHANNELS; channel++) {
            LogicOutput adapterOutput = adapterDevice.getOutput(channel);
            LogicInput adapterInput = adapterDevice.getInput(channel);
            if (adapterOutput != null) adapterOutput.disconnectAll();
            if (adapterInput != null) adapterInput.disconnect();
            if (busState != null) {
                MultiWireSegment segment = busState.getSegment(channel);
                if (segment != null) {
                    // The output is taken off the segment only if it is the current driver, so
                    // another device driving that channel keeps it.
                    if (adapterOutput != null && segment.getConnectedOutput() == adapterOutput) {
                        segment.disconnect(adapterOutput);
                    }
                    if (adapterInput != null) {
                        segment.disconnect(adapterInput);
                    }
                }
            }
        }
    }

    /** Detaches removed adapter from bus and disposes its logic state. */
    public static class Remove extends Simulation
    {
        /**
         * Creates removal simulation for a deleted adapter.
         *
         * @param position world position of the removed adapter
         */
        public Remove(Position position) {
            // No block is passed, unlike the adapter constructor, because the block no longer
            // exists.
            super(position);
        }

        @Override
        public ISimulationResult simulate(IWorld world)
        {
            LogicDevice existing = LogicDeviceSimulation.getLogicDevice(this.position);
            // No registered adapter device means nothing was ever wired, so the simulation just
            // ends.
            if (!(existing instanceof MultiWireAdapterDevice adapterDevice)) {
                return this.endSimulation();
            }
            // Every adjacent multiwire is checked rather than only the configured bus side, so no
            // config has to be read.
            for (Position.Direction dir : Position.Direction.values()) {
                Position neighborPos = this.position.getAroundSpecificBlockPosition(dir);
                WorldBlockProvider neighborProv = world.getBlockAtWorldPosition(neighborPos);
                if (neighborProv == null) continue;
                if (!(neighborProv.getBlock() instanceof MultiWireBlock)) continue;
                MultiWireBlockSimulationState busState = MultiWireBlockSimulation.getState(neighborPos);
                if (busState == null) continue;
                for (int channel = 0; channel < MultiWireBlockSimulationState.CHANNELS; channel++) {
                    MultiWireSegment segment = busState.getSegment(channel);
                    if (segment == null) continue;
                    LogicOutput out = adapterDevice.getOutput(channel);
                    if (out != null && segment.getConnectedOutput() == out) {
                        segment.disconnect(out);
                    }
                    LogicInput in = adapterDevice.getInput(channel);
                    if (in != null) {
                        segment.disconnect(in);
                    }
                }
            }
            for (int i = 0; i < MultiWireAdapterDevice.CHANNELS; i++) {
                LogicOutput out = adapterDevice.getOutput(i);
                if (out != null) out.disconnectAll();
            }
            for (int i = 0; i < MultiWireAdapterDevice.CHANNELS; i++) {
                LogicInput in = adapterDevice.getInput(i);
                if (in != null) in.disconnect();
            }
            // Drops the registration last, after all of its links are released.
            LogicDeviceSimulation.removeLogicDevice(this.position);
            return this.endSimulation();
        }

        @Override
        public void onContinue(IWorld world) {}

        @Override
        public void onRemove(IWorld world) {}

        @Override
        protected void cleanSimulationData() {}
    }
}
