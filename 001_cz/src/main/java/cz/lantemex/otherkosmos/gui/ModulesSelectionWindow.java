/*
 * Builds a modal window in which the player picks the modules to use. It restores the previous
 * choice from a file in the worlds directory and writes the choice back to that file whenever it
 * is read. Modules without a group appear as separate check boxes. Modules that share a group are
 * gathered into one select box per group, and only one module of each group is kept in the chosen
 * set. Each updateModules call rebuilds the widgets and the chosen set from scratch, and the
 * static instance lets other code trigger that rebuild on the most recently constructed window.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import cz.lantemex.otherkosmos.module.ModuleInterface;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.screen.WorldSelectionScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ModulesSelectionWindow extends Window {

    /**
     * Set by every constructor call, so it always refers to the newest window.
     */
    private static ModulesSelectionWindow instance;

    /**
     * Does nothing until a window has been constructed.
     */
    public static void tryUpdateModules() {
        if (instance != null) {
            instance.updateModules();
        }
    }

    /**
     * Resolved against the worlds directory; each line holds one canonical class name of a chosen
     * module.
     */
    private final static String LAST_USED_MODULES = "lastUsedModules.cfg";

    private HashMap<String, SelectBox<ModuleForSelectBox>> moduleGroupToSelectBox;
    private Set<ModuleInterface> chosenModules;
    private final Skin skin;

    public ModulesSelectionWindow(Skin skin) {
        super("Module selection", skin);
        this.skin = skin;
        instance = this;
        updateModules();
    }

    public void updateModules() {
        // Removing the old widgets first keeps a rebuild from stacking a second copy of the
        // layout.
        clear();

        // Any choices made in the window since the last rebuild are dropped here and replaced by
        // the saved names and the group defaults.
        chosenModules = new HashSet<>();
        moduleGroupToSelectBox = new HashMap<>();

        List<String> lastUsedModulesNames = Collections.emptyList();
        // If the file is missing or unreadable, the list stays empty and only the group defaults
        // are chosen.
        try {
            lastUsedModulesNames = Files.readAllLines(WorldSelectionScreen.getWorldsDir().toPath().resolve(LAST_USED_MODULES));
        } catch (IOException e) {
            System.out.println("Cannot read last used modules.");
        }

        setMovable(false);
        setModal(true);

        Table table = new Table(skin);
        add(table).expand().fill().width(1000);

        for (ModuleInterface module : ModuleManager.getInstance().getAvailableModules()) {
            if (StringUtils.isBlank(module.getModuleGroup())) {
                CheckBox checkBox = new CheckBox(module.getName(), skin);
                checkBox.setUserObject(module);
                // Modules are matched by class name, so every module of a saved class is restored.
                if (lastUsedModulesNames.contains(module.getClass().getCanonicalName())) {
                    checkBox.setChecked(true);
                    chosenModules.add(module);
                }
                table.add(checkBox).row();
                checkBox.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        CheckBox target = (CheckBox) event.getListenerActor();
                        if (target.isChecked()) {
                            chosenModules.add(((ModuleInterface) target.getUserObject()));
                        } else {
                            chosenModules.remove(target.getUserObject());
                        }
                    }
                });
            } else {
                // The first module of a group creates that group's select box. Its listener
                // replaces the group's chosen module with the selected entry.
                SelectBox<ModuleForSelectBox> selectBox = moduleGroupToSelectBox.computeIfAbsent(module.getModuleGroup(), group -> {
                    var newSelectBox = new SelectBox<ModuleForSelectBox>(skin);
                    newSelectBox.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            var targetSelectBox = ((SelectBox<ModuleForSelectBox>) event.getListenerActor());
                            choseGroupModule(targetSelectBox.getSelected().module());
                        }
                    });
                    return newSelectBox;
                });
                if (!moduleGroupToSelectBox.containsKey(module.getModuleGroup())) {
                }
                ModuleForSelectBox moduleForSelectBox = new ModuleForSelectBox(module);
                List<ModuleForSelectBox> moduleList = new ArrayList<>();
                // The items are copied, the new entry is appended and the whole array is set
                // again, so the entries keep the order of the available modules.
                selectBox.getItems().forEach(moduleList::add);
                moduleList.add(moduleForSelectBox);
                selectBox.setItems(moduleList.toArray(ModuleForSelectBox[]::new));
                // the first module of a group is chosen by default
                if (selectBox.getItems().size == 1) {
                    chosenModules.add(module);
                }
                // A saved module replaces the group default. For example, if group "g" holds A
                // then B and B was saved, A is chosen first and then swapped for B.
                if (lastUsedModulesNames.contains(module.getClass().getCanonicalName())) {
                    selectBox.setSelected(moduleForSelectBox);
                    choseGroupModule(module);
                }
            }
        }



        table.add(" ").row();

        // A HashMap is iterated here, so the order of the groups on screen need not follow the
        // module order.
        moduleGroupToSelectBox.forEach((key, value) -> {
            table.add(key + ":").row();
            table.add(value).row();
        });

        table.add(" ").row();

        TextButton closeButton = new TextButton("Close", skin);
        table.add(closeButton);
        ModulesSelectionWindow thisWindow = this;
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                thisWindow.remove();
            }
        });
    }

    private void choseGroupModule(ModuleInterface module) {
        // For example, if the set holds A1 from group "g" and an ungrouped B, choosing A2 from "g"
        // removes A1 and keeps B.
        chosenModules.removeIf(m -> Objects.equals(m.getModuleGroup(), module.getModuleGroup()));
        chosenModules.add(module);
    }

    /**
     * Each call overwrites the saved file and creates it if needed. A write failure is only
     * printed, and the list is still returned.
     */
    public List<ModuleInterface> getChosenModules() {
        var choosemModulesClasses = chosenModules.stream().map(m -> m.getClass().getCanonicalName()).toList();
        try {
            Files.write(WorldSelectionScreen.getWorldsDir().toPath().resolve(LAST_USED_MODULES), choosemModulesClasses, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            System.out.println("Cannot write last used moduls.");
        }
        return new ArrayList<>(chosenModules);
    }

    /**
     * toString supplies the text that the select box shows for each entry.
     */
    public record ModuleForSelectBox(ModuleInterface module) {
        @Override
        public String toString() {
            return module.getName();
        }
    }
}
