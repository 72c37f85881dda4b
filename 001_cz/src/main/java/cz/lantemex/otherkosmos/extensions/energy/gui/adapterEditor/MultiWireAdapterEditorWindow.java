/*
 * Shows a movable dialog that edits the config of the adapter block at one world position: the bus
 * side and, for each wire channel, an enable flag, an endpoint kind and a port. The logic device
 * is looked up on the side opposite the chosen bus side, and its input and output counts size the
 * port lists. A bus-side change re-resolves the device and rebuilds every row; a kind change
 * rebuilds only that row, each time trying to keep the chosen port index. Save builds a fresh
 * config from the rows, stores it and schedules an adapter simulation.
 */
package cz.lantemex.otherkosmos.extensions.energy.gui.adapterEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.ILogicBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireAdapterBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicDeviceSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.MultiWireAdapterSimulation;
import cz.lantemex.otherkosmos.logicsolver.LogicChip;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;
import java.util.List;

public class MultiWireAdapterEditorWindow extends Window {

    /**
     * Port count offered when no logic device is found, so the rows still allow a choice.
     */
    private static final int FALLBACK_PORT_COUNT = 8;

    private final IWorld world;
    private final Position position;
    private final MultiWireAdapterBlock adapterBlock;
    private final WorldBlockProvider blockProv;

    /**
     * One entry per channel, in channel order 0..CHANNELS-1; save relies on this to emit one
     * binding per channel.
     */
    private final List<Row> rows = new ArrayList<>();
    private final SelectBox<Position.Direction> busSideSelect;
    private final Label deviceInfoLabel;

    /**
     * Device on the logic side, or null; refreshTargetDevice must update it before the rows
     * rebuild their port lists, because getPortCount and buildPortLabel read it.
     */
    private LogicDevice targetDevice;

    public MultiWireAdapterEditorWindow(Stage stage, Skin skin, IWorld world, Position position) {
        super("MultiWire Adapter", skin);
        this.world = world;
        this.position = position;
        this.blockProv = world.getBlockAtWorldPosition(position);
        // Throws IllegalStateException when the position holds no adapter block, because every
        // later step reads and writes the adapter config through blockProv.
        if (blockProv == null || !(blockProv.getBlock() instanceof MultiWireAdapterBlock)) {
            throw new IllegalStateException("Not an adapter block at " + position);
        }

        this.adapterBlock = (MultiWireAdapterBlock) blockProv.getBlock();

        setSize(520, 420);
        setMovable(true);
        setResizable(false);

        pad(10);

        MultiWireAdapterConfig cfg = adapterBlock.getConfig(blockProv);

        busSideSelect = new SelectBox<>(skin);
        // Only horizontal directions are offered, with the stored bus side preselected.
        busSideSelect.setItems(Position.Direction.getHorizontal());
        busSideSelect.setSelected(cfg.getBusSide());

        add(new Label("Bus side:", skin)).left().padRight(8);
        add(busSideSelect).left().row();

        deviceInfoLabel = new Label("", skin);
        add(new Label("Logic side:", skin)).left().padRight(8);
        add(deviceInfoLabel).left().row();

        Table table = new Table();
        table.padTop(10);

        table.add(new Label("Ch", skin)).padRight(6);
        table.add(new Label("On", skin)).padRight(6);
        table.add(new Label("Kind", skin)).padRight(6);
        table.add(new Label("Port", skin)).padRight(6);
        table.row();

        for (int i = 0; i < MultiWireBlock.CHANNELS; i++) {
            // Rows are built from stored bindings matched by channel, so a config with missing or
            // reordered entries still yields one row per channel.
            MultiWireAdapterBinding b = findBinding(cfg, i);

            Row row = new Row(i, b, skin);
            rows.add(row);

            table.add(new Label(String.valueOf(i), skin)).padRight(6);
            table.add(row.enabled).padRight(6);
            table.add(row.kind).width(150).padRight(6);
            table.add(row.portSelect).width(220);
            table.row();
        }

        add(table).colspan(2).left().row();

        TextButton saveBtn = new TextButton("Save", skin);
        TextButton closeBtn = new TextButton("Close", skin);

        Table btnTable = new Table();
        btnTable.padTop(10);
        btnTable.add(saveBtn).padRight(10);
        btnTable.add(closeBtn);

        add(btnTable).colspan(2).center();

        // A new bus side means a different neighbour, so the device is resolved first and the rows
        // are then rebuilt against it.
        busSideSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refreshTargetDevice();
                refreshAllRows();
            }
        });

        saveBtn.addListener(e -> {
            // The listener receives every event on the button; it acts only while the button
            // reports pressed, then closes the window and marks the event handled.
            if (!saveBtn.isPressed()) return false;
            save();
            remove();
            return true;
        });

        closeBtn.addListener(e -> {
            if (!closeBtn.isPressed()) return false;
            remove();
            return true;
        });

        // Port lists are empty until this first pass, which fills them using each row's preferred
        // index taken from its stored binding.
        refreshTargetDevice();
        refreshAllRows();

        stage.addActor(this);
        setPosition((stage.getWidth() - getWidth()) / 2, (stage.getHeight() - getHeight()) / 2);
    }

    private void refreshTargetDevice() {
        targetDevice = resolveTargetDevice(busSideSelect.getSelected());
        deviceInfoLabel.setText(buildDeviceInfo(targetDevice));
    }

    /**
     * Saves each row's current port index before rebuilding, so port 3 stays selected if the new
     * device still has at least four ports.
     */
    private void refreshAllRows() {
        for (Row row : rows) {
            PortOption selected = row.portSelect.getSelected();
            if (selected != null) {
                row.preferredIndex = selected.index;
            }
            row.refreshPortOptions();
        }
    }

    /**
     * Looks at the neighbour opposite the bus side and returns null when there is no block there
     * or it is not an ILogicBlock.
     */
    private LogicDevice resolveTargetDevice(Position.Direction busSide) {
        Position.Direction logicSide = busSide.getOpposite();
        Position logicPos = position.getAroundSpecificBlockPosition(logicSide);
        WorldBlockProvider logicProv = world.getBlockAtWorldPosition(logicPos);
        if (logicProv == null) {
            return null;
        }

        if (!(logicProv.getBlock() instanceof ILogicBlock)) {
            return null;
        }

        LogicDevice device = LogicDeviceSimulation.getLogicDevice(logicPos);
        // If no device is registered yet for that position, asks LogicBlockSimulation to update
        // the block and looks it up once more; the result can still be null.
        if (device == null) {
            LogicBlockSimulation.updateLogicBlock(logicProv);
            device = LogicDeviceSimulation.getLogicDevice(logicPos);
        }

        return device;
    }

    /**
     * Produces the logic side followed by the device's class name and its input and output counts,
     * or a note that no device was found.
     */
    private String buildDeviceInfo(LogicDevice device) {
        Position.Direction logicSide = busSideSelect.getSelected().getOpposite();
        if (device == null) {
            return logicSide + " (no logic device detected)";
        }

        String name = device.getClass().getSimpleName();
        int inputs = device.getInputs().size();
        int outputs = device.getOutputs().size();

        if (device instanceof LogicChip chip) {
            return logicSide + " (" + name + ", inputs=" + chip.getInputs().size() + ", outputs=" + chip.getOutputs().size() + ")";
        }

        return logicSide + " (" + name + ", inputs=" + inputs + ", outputs=" + outputs + ")";
    }

    private void save() {
        // Builds a new config rather than editing the stored one, then normalizes it before
        // handing it to the block.
        MultiWireAdapterConfig cfg = new MultiWireAdapterConfig();
        cfg.setBusSide(busSideSelect.getSelected());

        List<MultiWireAdapterBinding> list = new ArrayList<>();
        for (Row row : rows) {
            MultiWireAdapterBinding b = new MultiWireAdapterBinding();
            b.setEnabled(row.enabled.isChecked());
            b.setChannelIndex(row.channel);
            b.setEndpointKind(row.kind.getSelected());
            PortOption selected = (PortOption) row.portSelect.getSelected();
            // A row with no selected port saves index 0.
            b.setEndpointIndex(selected != null ? selected.index : 0);
            list.add(b);
        }

        cfg.setBindings(list);
        cfg.normalize();

        adapterBlock.setConfig(blockProv, cfg);

        // Queues a MultiWireAdapterSimulation for this position once the config is stored.
        world.scheduleSimulation(position, MultiWireAdapterSimulation::new);
    }

    /**
     * Returns the first non-null binding with the given channel and ignores later duplicates; with
     * no match it returns a disabled binding to input port 0.
     */
    private MultiWireAdapterBinding findBinding(MultiWireAdapterConfig cfg, int channel) {
        if (cfg.getBindings() != null) {
            for (MultiWireAdapterBinding b : cfg.getBindings()) {
                if (b == null) continue;
                if (b.getChannelIndex() == channel) return b;
            }
        }

        MultiWireAdapterBinding b = new MultiWireAdapterBinding();
        b.setEnabled(false);
        b.setChannelIndex(channel);
        b.setEndpointKind(MultiWireAdapterBinding.EndpointKind.DEVICE_INPUT);
        b.setEndpointIndex(0);
        return b;
    }

    /**
     * Makes one option per port, indexes 0..count-1, each with its display label.
     */
    private PortOption[] buildPortOptions(MultiWireAdapterBinding.EndpointKind kind) {
        int count = getPortCount(kind);
        PortOption[] options = new PortOption[count];
        for (int i = 0; i < count; i++) {
            options[i] = new PortOption(i, buildPortLabel(kind, i));
        }

        return options;
    }

    private int getPortCount(MultiWireAdapterBinding.EndpointKind kind) {
        // With no device the fallback count is used; with one, the chosen side's size is raised to
        // at least 1, so a device with no outputs still offers OUT 0 and an option array is never
        // empty.
        if (targetDevice == null) return FALLBACK_PORT_COUNT;

        int count = switch (kind) {
            case DEVICE_INPUT -> targetDevice.getInputs().size();
            case DEVICE_OUTPUT -> targetDevice.getOutputs().size();
        };
        return Math.max(count, 1);
    }

    /**
     * Labels are IN or OUT followed by the zero-based index, so DEVICE_OUTPUT with index 2 gives
     * OUT 2.
     */
    private String buildPortLabel(MultiWireAdapterBinding.EndpointKind kind, int index) {
        if (targetDevice instanceof LogicChip chip) {
            if (kind == MultiWireAdapterBinding.EndpointKind.DEVICE_INPUT && index < chip.getNamedInputs().size()) {
                return "IN " + index;
            }
            if (kind == MultiWireAdapterBinding.EndpointKind.DEVICE_OUTPUT && index < chip.getOutputs().size()) {
                return "OUT " + index;
            }
        }

        return (kind == MultiWireAdapterBinding.EndpointKind.DEVICE_INPUT ? "IN " : "OUT ") + index;
    }

    /**
     * Select-box item carrying a port index; toString supplies the text the box shows.
     */
    private static class PortOption {
        final int index;
        final String label;

        PortOption(int index, String label) {
            this.index = index;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private class Row {
        final int channel;
        final CheckBox enabled;
        final SelectBox<MultiWireAdapterBinding.EndpointKind> kind;
        final SelectBox<PortOption> portSelect;
        /**
         * Port index to restore on the next rebuild of the port list.
         */
        int preferredIndex;

        Row(int channel, MultiWireAdapterBinding b, Skin skin) {
            this.channel = channel;
            this.preferredIndex = Math.max(b.getEndpointIndex(), 0);

            enabled = new CheckBox("", skin);
            enabled.setChecked(b.isEnabled());

            kind = new SelectBox<>(skin);
            kind.setItems(MultiWireAdapterBinding.EndpointKind.values());
            kind.setSelected(b.getEndpointKind());

            portSelect = new SelectBox<>(skin);

            // The listener is added after the initial setSelected; on a kind change it keeps the
            // current port index, then rebuilds the list for the new kind.
            kind.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    PortOption selected = (PortOption) portSelect.getSelected();
                    if (selected != null) {
                        preferredIndex = selected.index;
                    }
                    refreshPortOptions();
                }
            });
        }

        void refreshPortOptions() {
            PortOption[] options = buildPortOptions(kind.getSelected());
            portSelect.setItems(options);
            // Clamps the preferred index into the new list, so preferred 5 with 3 options selects
            // index 2, and stores that back, so a later, larger list does not return to 5.
            int selectedIndex = Math.min(Math.max(preferredIndex, 0), options.length - 1);
            portSelect.setSelected(options[selectedIndex]);
            preferredIndex = selectedIndex;
        }
    }
}
