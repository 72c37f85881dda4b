package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import cz.lantemex.otherkosmos.mod.ModManager;
import cz.lantemex.otherkosmos.mod.ProjectPom;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.maven.artifact.versioning.ComparableVersion;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Graphical interface for managing mods.
 */
@NullMarked
public final class ModsWindow extends Window {

    private final Skin skin;
    private final ModManager modManager;
    private final Set<ProjectPom> available;
    private final List<Texture> textures;
    private boolean onlyInstalled;
    private @Nullable ProjectPom selected;
    private final Table heading;

    /**
     * Constructs the GUI so it can be used.
     *
     * @param skin skin used for the GUI
     */
    public ModsWindow(final Skin skin) {
        super("Mod Selection", skin);
        this.skin = skin;
        modManager = ModManager.instance();
        available = new HashSet<>();
        textures = new ArrayList<>();
        onlyInstalled = false;
        selected = null;

        CheckBox onlyInstalledButton = new CheckBox("Show only installed", skin);
        onlyInstalledButton.setChecked(onlyInstalled);
        onlyInstalledButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                final CheckBox target = (CheckBox) event.getListenerActor();
                onlyInstalled = target.isChecked();
                build();
            }
        });

        TextButton refreshButton = new TextButton("Refresh", skin);
        refreshButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                build();
            }
        });

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                remove();
            }
        });

        heading = new Table();
        heading.add(onlyInstalledButton).pad(10.0f).left();
        heading.add(refreshButton).pad(10.0f).left();
        heading.add(backButton).pad(10.0f).left();
        build();
    }

    /**
     * Updates this GUI based on current state, so correct information is displayed.
     */
    private void build() {
        final List<Texture> oldTextures = new ArrayList<>(textures);
        textures.clear();
        final Table body = new Table();
        final ScrollPane bodyScroll = new ScrollPane(body, skin);
        bodyScroll.setFadeScrollBars(false);
        Optional<Set<ProjectPom>> availableQuery = modManager.listAvailable();
        // Cleared before refilling because findState and findUpdate read this set; when only
        // installed mods are shown it stays empty, so no mod reports an update or the Available
        // state.
        available.clear();
        // An empty query result or the installed-only filter both fall back to the installed list,
        // so a failed lookup still shows something instead of an empty pane.
        if (availableQuery.isPresent() && !onlyInstalled) {
            available.addAll(availableQuery.get());
            for (final ProjectPom mod : available) {
                body.add(createModBox(mod)).pad(10.0f).left().row();
            }
        } else {
            for (final ProjectPom mod : modManager.listInstalled()) {
                body.add(createModBox(mod)).pad(10.0f).left().row();
            }
        }

        SplitPane split = new SplitPane(heading, bodyScroll, true, skin);
        split.setSplitAmount(0.1f);
        SplitPane pane = new SplitPane(split, detail(), false, skin);
        pane.setSplitAmount(0.4f);

        // Clearing here also drops the key listener added by the previous build, which keeps
        // exactly one Escape listener alive instead of stacking one per rebuild.
        clear();
        oldTextures.forEach(Texture::dispose);
        setMovable(false);
        setModal(true);

        addListener(new InputListener() {
            @Override
            public boolean keyDown(final InputEvent event, final int keycode) {
                if (keycode == Keys.ESCAPE) {
                    remove();
                    return true;
                }
                return false;
            }
        });
        // Added last so the window contains only the freshly built pane after the clear above.
        add(pane).expand().fill();
    }

    /**
     * Creates a label for the state of the given mod pom.
     *
     * @param pom pom to create state label for
     * @return state label ready to be used
     */
    private Label createStateLabel(final ProjectPom pom) {
        final Label stateLabel = new Label(findState(pom).display(), skin);
        stateLabel.setColor(Color.GRAY);
        return stateLabel;
    }

    /**
     * Creates an icon for the given mod pom.
     *
     * @param pom pom to create icon for
     * @return icon ready to be used
     */
    private Image createModIcon(final ProjectPom pom) {
        // Each call decodes the image bytes into a new texture, so a rebuild creates new textures
        // for every visible mod icon; mods without image data fall back to the skin's default
        // rectangle.
        return pom.getModuleImage()
                .map(data -> {
                    final Pixmap pixmap = new Pixmap(data, 0, data.length);
                    final Texture texture = new Texture(pixmap);
                    pixmap.dispose();
                    textures.add(texture);
                    return new Image(texture);
                })
                .orElse(new Image(skin.getDrawable("default-rect")));
    }

    /**
     * Creates a box for the given mod pom.
     *
     * @param pom pom to create box for
     * @return box ready to be used
     */
    private Table createModBox(final ProjectPom pom) {
        Table text = new Table();
        text.add(new Label(pom.getName(), skin)).left().row();
        text.add(createStateLabel(pom)).left().row();
        final Table item = new Table();
        item.add(createModIcon(pom)).size(64.0f);
        item.add(text).padLeft(10.0f);
        item.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Selection is stored by reference to the pom, so after a rebuild the detail pane
                // shows the same mod if its state changed.
                selected = pom;
                build();
            }
        });
        return item;
    }

    /**
     * Shows a small success dialog to the user.
     *
     * @param stage stage to display dialog on
     * @param message message of the dialog
     */
    private void showSuccess(final Stage stage, final String message) {
        new Dialog("Success", skin, "dialog")
            .text(message)
            .button("OK", true)
            .key(Keys.ESCAPE, true)
            .show(stage);
    }

    /**
     * Creates widget group for mod details that are or will be properly updated.
     *
     * @return detail widget group ready to be used
     */
    private WidgetGroup detail() {
        final Table table = new Table();
        // With nothing selected only the placeholder label is returned, without the split pane
        // used otherwise.
        if (selected == null) {
            table.add(new Label("No mod selected", skin)).padLeft(10.0f);
            return table;
        }

        //top
        final Table detail = new Table();
        detail.add(createModIcon(selected)).size(128f);
        final Table title = new Table();
        title.add(new Label(selected.getName(), skin)).left().row();
        title.add(createStateLabel(selected)).left().row();
        detail.add(title).padLeft(10.0f).top();

        //top right
        final Table manage = new Table();
        Optional<ProjectPom> update = findUpdate(selected);
        // The lambda reads the field directly; this is valid because selected was checked non-null
        // above and is not changed while the pane is built.
        update.ifPresent(x -> {
            final Label label = new Label("Update found! (" + selected.getVersion() + " -> " + x.getVersion() + ")", skin);
            label.setColor(Color.YELLOW);
            manage.add(label).bottom().left();
        });
        ModState state = findState(selected);
        if (state.installed()) {
            // Locally loaded mods get no manage buttons at all, since they are not controlled
            // through reinstall or uninstall.
            if (state != ModState.LOADED_LOCALLY) {
                TextButton reinstallButton = new TextButton("Reinstall", skin);
                reinstallButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        modManager.reinstall(selected);
                        showSuccess(getStage(), "Mod will be reinstalled after restart");
                        build();
                    }
                });
                TextButton uninstallButton = new TextButton("Uninstall", skin);
                uninstallButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        modManager.uninstall(selected);
                        showSuccess(getStage(), "Mod will be fully uninstalled after restart");
                        build();
                    }
                });
                // The Update button is placed first so it appears to the left of Reinstall and
                // Uninstall.
                if (update.isPresent()) {
                    TextButton updateButton = new TextButton("Update", skin);
                    updateButton.addListener(new ClickListener() {
                        @Override
                        public void clicked(final InputEvent event, final float x, final float y) {
                            // Update uninstalls this version and installs the listed one; the old
                            // files go at the next start.
                            modManager.uninstall(selected);
                            modManager.install(update.get());
                            showSuccess(getStage(), "Mod will be updated after restart");
                            build();
                        }
                    });
                    manage.add(updateButton).bottom().left().padRight(10.0f);
                }
                manage.add(reinstallButton).bottom().left().padRight(10.0f);
                manage.add(uninstallButton).bottom().left().row();
            }
        } else {
            TextButton installButton = new TextButton("Install", skin);
            installButton.addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    modManager.install(selected);
                    showSuccess(getStage(), "Mod was successfully installed");
                    build();
                }
            });
            manage.add(installButton).bottom().left().row();
        }
        detail.add(manage).padLeft(10.0f).bottom();
        table.add(detail).top().left().row();

        //description
        table.add(new Label(selected.getDescription(), skin)).padTop(10.0f).left().row();

        //bottom / version selection
        final Table versions = new Table();
        versions.add(new Label("Versions", skin)).left().row();

        TextButton install = new TextButton("Install", skin);
        install.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // This button does not rebuild afterwards, so the state label stays unchanged
                // until the next rebuild.
                modManager.install(selected);
                showSuccess(getStage(), "Version of mod was successfully changed");
            }
        });
        final Table version = new Table();
        version.add(new Label("test 1.0", skin)).expand().left();
        version.add(install);
        versions.add(version).fillX().padTop(5.0f).row();

        SplitPane split = new SplitPane(table, versions, true, skin);
        split.setSplitAmount(0.6f);
        return split;
    }

    /**
     * Tries to find an update for the given mod pom.
     *
     * @param pom pom to find update for
     * @return newer mod pom if an update is found, otherwise empty
     */
    private Optional<ProjectPom> findUpdate(final ProjectPom pom) {
        // Only mods loaded from the remote location are checked for updates; local, pending or
        // unknown states never report one.
        if (findState(pom) != ModState.LOADED) {
            return Optional.empty();
        }
        // The first newer version with the same group and artifact ids wins; versions compare as
        // Maven orders them, so 1.10 is newer than 1.9.
        return available.stream()
                .filter(x -> x.getGroupId().equals(pom.getGroupId()))
                .filter(x -> x.getArtifactId().equals(pom.getArtifactId()))
                .filter(x -> new ComparableVersion(x.getVersion()).compareTo(new ComparableVersion(pom.getVersion())) > 0)
                .findFirst();
    }

    /**
     * Finds mod state of the given mod pom.
     *
     * @param pom mod pom to find state for
     * @return mod state of the given mod pom
     */
    private ModState findState(final ProjectPom pom) {
        // A loaded match takes priority over every pending mark; otherwise the checks run in order
        // uninstalled, reinstalled, installed, available, so a mod both marked and installed
        // reports the mark.
        ModState state = modManager.listLoaded().stream()
                .filter(x -> x.pom().equals(pom))
                .findFirst()
                .map(x -> {
                    final Path file = x.file();
                    // The load location decides the state; a file outside all three known
                    // directories is reported as Unknown.
                    if (file.startsWith(ModManager.REMOTE_PATH)) {
                        return ModState.LOADED;
                    }
                    if (file.startsWith(ModManager.LOCAL_PATH) || file.startsWith(ModManager.TMP_PATH)) {
                        return ModState.LOADED_LOCALLY;
                    }
                    return ModState.UNKNOWN;
                }).orElse(null);
        if (state != null) {
            return state;
        }
        if (modManager.uninstalled(pom)) {
            return ModState.UNINSTALLED;
        }
        if (modManager.reinstalled(pom)) {
            return ModState.REINSTALLED;
        }
        if (modManager.listInstalled().contains(pom)) {
            return ModState.INSTALLED;
        }
        if (available.contains(pom)) {
            return ModState.AVAILABLE;
        }
        return ModState.UNKNOWN;
    }

    /**
     * Represents state of the mod.
     */
    public enum ModState {
        //State could not be determined
        UNKNOWN(false, false, "Unknown"),
        //Is currently loaded from the remote mod location
        LOADED(true, true, "Loaded"),
        //Is currently loaded from the local or temporary location
        LOADED_LOCALLY(true, true, "Loaded Locally"),
        //Is installed for next startup
        INSTALLED(true, false, "Installed"),
        //Is marked for uninstall
        UNINSTALLED(false, true, "Uninstalled"),
        //Is marked for reinstall
        REINSTALLED(true, true, "Reinstalled"),
        //Is available to install
        AVAILABLE(false, false, "Available");

        private final boolean installed;
        private final boolean running;
        private final String display;

        ModState(final boolean installed, final boolean running, final String display) {
            this.installed = installed;
            this.running = running;
            this.display = display;
        }

        /**
         * Checks whether a mod is installed.
         * User may want to restart to load the mod.
         *
         * @return true if the mod is installed, false otherwise
         */
        public boolean installed() {
            return installed;
        }

        /**
         * Checks whether this mod is running.
         * No restart is needed to load the mod.
         *
         * @return true if the mod is running, false otherwise
         */
        public boolean running() {
            return running;
        }

        /**
         * Fetches displayable message to be shown to users.
         *
         * @return displayable message to be shown to users
         */
        public String display() {
            return display;
        }

    }

}
