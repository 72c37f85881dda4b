/*
 * Window that wraps the chip editor for one chip id and one world position. On open it reloads any
 * blueprint already registered for that id, and toolbar buttons add gates, clear the panel or
 * close. BURN CHIP stores the blueprint and compiles the editor devices into a LogicChip. It then
 * prints the chip's inputs, outputs and output expressions. Finally it turns the block at the chip
 * position into a LogicChipBlock carrying the chip id and schedules its simulation before closing.
 */
package cz.lantemex.otherkosmos.extensions.energy.gui.chipEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.LogicChipBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicBlockSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicDeviceSimulation;
import cz.lantemex.otherkosmos.logicsolver.LogicChip;
import cz.lantemex.otherkosmos.logicsolver.LogicCircuitCompiler;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.gates.AndGate;
import cz.lantemex.otherkosmos.logicsolver.gates.NAndGate;
import cz.lantemex.otherkosmos.logicsolver.gates.NotGate;
import cz.lantemex.otherkosmos.logicsolver.gates.OrGate;
import cz.lantemex.otherkosmos.logicsolver.gates.XOrGate;
import cz.lantemex.otherkosmos.logicsolver.utils.ExpressionPrinter;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public class ChipEditorWindow extends Window {
    /**
     * The size matches the cell it is added to below, 700 by 450.
     */
    private final ChipEditorActor editorActor = new ChipEditorActor(700, 450);
    private final IWorld world;
    private final Position chipPosition;
    private final String chipId;

    public ChipEditorWindow(Stage uiStage, Skin skin, IWorld world, Position chipPosition, String chipId) {
        super("Logic Chip Editor", skin);

        this.world = world;
        this.chipPosition = chipPosition;
        this.chipId = chipId;

        // Reopening the editor for the same chip id restores the last burned layout.
        ChipBlueprint existing = ChipBlueprintRegistry.get(chipId);
        if (existing != null) {
            editorActor.loadBlueprint(existing, skin);
        }

        TextButton andBtn = new TextButton("AND", skin);
        TextButton nAndBtn = new TextButton("NAND", skin);
        TextButton orBtn  = new TextButton("OR", skin);
        TextButton xOrBtn = new TextButton("XOR", skin);
        TextButton notBtn = new TextButton("NOT", skin);
        TextButton burnBtn = new TextButton("BURN CHIP", skin);
        TextButton closeBtn = new TextButton("CLOSE", skin);
        TextButton clearBtn = new TextButton("CLEAR", skin);

        // Each gate button adds a fresh device wrapped in a GateActor; addGate places it in the
        // centre of the panel.
        andBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                editorActor.addGate(new GateActor(new AndGate(), skin));
            }
        });

        nAndBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                editorActor.addGate(new GateActor(new NAndGate(), skin));
            }
        });

        orBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                editorActor.addGate(new GateActor(new OrGate(), skin));
            }
        });

        xOrBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                editorActor.addGate(new GateActor(new XOrGate(), skin));
            }
        });

        notBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                editorActor.addGate(new GateActor(new NotGate(), skin));
            }
        });

        burnBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Set before compiling, as a process-wide switch on LogicDevice.
                LogicDevice.setUseExpressions(true);

                // The blueprint and the compiled chip are both stored under the same chipId.
                ChipBlueprint blueprint = editorActor.exportBlueprint();
                ChipBlueprintRegistry.put(chipId, blueprint);

                // Compiles the devices in editor gate order.
                LogicChip chip = LogicCircuitCompiler.compile(editorActor.buildDevices());
                LogicChipRegistry.put(chipId, chip);

                System.out.println("Chip burned!");
                System.out.println("Inputs: " + chip.getInputs().size());
                System.out.println("Outputs: " + chip.getOutputs().size());

                ExpressionPrinter printer = new ExpressionPrinter(chip);

                for (int i = 0; i < chip.getOutputs().size(); i++) {
                    System.out.println("OUT " + i + " = " + printer.printOutput(i));
                }

                // The block is transformed before closeEditor, which disposes the editor's
                // renderer and removes the window.
                transformEditorBlockToChipBlock();

                closeEditor();
            }
        });

        closeBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                closeEditor();
            }
        });

        clearBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                editorActor.clearEditor();
            }
        });

        Table toolbar = new Table(skin);
        toolbar.add(andBtn).pad(4);
        toolbar.add(nAndBtn).pad(4);
        toolbar.add(orBtn).pad(4);
        toolbar.add(xOrBtn).pad(4);
        toolbar.add(notBtn).pad(4);
        toolbar.add(burnBtn).pad(4);
        toolbar.add(closeBtn).pad(4);
        toolbar.add(clearBtn).pad(4);

        add(toolbar).expandX().fillX().row();
        add(editorActor).size(700, 450).pad(8).row();

        // pack sizes the window first, so getWidth and getHeight give the real size used to centre
        // it on the stage.
        pack();
        setMovable(true);
        setResizable(false);
        setPosition(uiStage.getWidth() / 2f - getWidth() / 2f, uiStage.getHeight() / 2f - getHeight() / 2f);

        // The window adds itself to the stage, so the caller only needs to construct it.
        uiStage.addActor(this);
    }

    /**
     * Frees the editor renderer, clears the player's in-inventory flag through the global game
     * instance, and detaches the window from the stage.
     */
    private void closeEditor() {
        editorActor.dispose();
        GameFactory.getInstance().getWorld().getPlayer().setInInventory(false);
        this.remove();
    }

    /**
     * Swaps the block class at the chip position to LogicChipBlock and writes it back. It then
     * reads the position again and, if a LogicChipBlock is there, sets its chipId and writes it
     * once more. Finally, the old logic device simulation at that position is removed and a
     * LogicBlockSimulation update is scheduled.
     */
    private void transformEditorBlockToChipBlock() {
        WorldBlockProvider blockProv = world.getBlockAtWorldPosition(chipPosition);

        // No block at the position means nothing is changed and no simulation is scheduled.
        if (blockProv == null) return;

        blockProv.changeBlockClass(LogicChipBlock.class);
        blockProv.setAsChanged();
        world.changeBlockInWorld(chipPosition, blockProv);

        WorldBlockProvider worldNewBlock = world.getBlockAtWorldPosition(chipPosition);

        if (worldNewBlock == null) return;

        if (worldNewBlock.getBlock() instanceof LogicChipBlock chipBlock) {
            // The modifier ignores the old value and always sets this window's chipId.
            chipBlock.chipId.modify(worldNewBlock, str -> chipId);
            worldNewBlock.setAsChanged();
            world.changeBlockInWorld(chipPosition, worldNewBlock);
        }

        LogicDeviceSimulation.removeLogicDevice(chipPosition);
        // The lambda reads the block class at the position only when it is invoked.
        world.scheduleSimulation(chipPosition, p -> new LogicBlockSimulation.Update(world.getBlockAtWorldPosition(p).getBlockClass(), p));
    }
}
