/*
 * Builds one session of the game world for a screen and drives it frame by frame. create wires
 * together the player, the item HUD panels, the chunk renderable provider and the first chunks. It
 * then calls buildHud to put the HUD and the hidden windows on the stage, and registerBlockWindows
 * to give the block controllers factories that open a block's window. Each render steps the world,
 * syncs window visibility with the player's menu flags through updateWindows, draws through one
 * ModelBatch and Environment, and resets input last. All windows share one DragAndDrop and one
 * close listener, which only clears the player's inventory flag; the widgets hide on the next
 * updateWindows. setupProceduralWindow must run before the first render, because updateWindows
 * reads the windows it creates.
 */
package cz.lantemex.otherkosmos;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Disposable;

import cz.lantemex.otherkosmos.GameCharacter.GameCharacter;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.IdentifiableElement;
import cz.lantemex.otherkosmos.block.tinkering.BlastFurnaceComplexBlock;
import cz.lantemex.otherkosmos.block.tinkering.BlastFurnaceMetalCastHolderComplexBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.CampFireBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftBackBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftFrontBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftLeftBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftRightBlock;
import cz.lantemex.otherkosmos.block.types.ChestRightBackBlock;
import cz.lantemex.otherkosmos.block.types.ChestRightFrontBlock;
import cz.lantemex.otherkosmos.block.types.ChestRightLeftBlock;
import cz.lantemex.otherkosmos.block.types.ChestRightRightBlock;
import cz.lantemex.otherkosmos.block.types.CraftingBlock;
import cz.lantemex.otherkosmos.block.types.ElectricalFurnaceBlock;
import cz.lantemex.otherkosmos.block.types.FuelGeneratorBlock;
import cz.lantemex.otherkosmos.block.types.FurnaceBlock;
import cz.lantemex.otherkosmos.block.types.KompostBlock;
import cz.lantemex.otherkosmos.block.types.MechanicalGeneratorBlock;
import cz.lantemex.otherkosmos.block.types.TurbineBlock;
import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.controls.KeyBindManager;
import cz.lantemex.otherkosmos.controls.commands.ToggleMenuCommand;
import cz.lantemex.otherkosmos.controls.commands.ToggleMenuInteractiveCommand;
import cz.lantemex.otherkosmos.crafting.CraftingWorkbenchesController;
import cz.lantemex.otherkosmos.crafting.StandardCraftingWorkbench;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.actor.ArchitectActor;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.actor.MaterialStorageActor;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.ArchitectBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.MaterialStorageBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation.ArchitectSimulation;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation.MaterialStorageSimulation;
import cz.lantemex.otherkosmos.extensions.bows.BowModuleDebugDrawer;
import cz.lantemex.otherkosmos.extensions.bows.actor.DispenserStorageActor;
import cz.lantemex.otherkosmos.extensions.bows.block.Dispenser;
import cz.lantemex.otherkosmos.extensions.bows.text.TextPlaceholderManager;
import cz.lantemex.otherkosmos.extensions.buildcraft.actors.engines.EngineSimulationActor;
import cz.lantemex.otherkosmos.extensions.buildcraft.actors.engines.PoweredEngineActor;
import cz.lantemex.otherkosmos.extensions.buildcraft.actors.engines.PumpEngineActor;
import cz.lantemex.otherkosmos.extensions.buildcraft.actors.machines.BatteryMachineActor;
import cz.lantemex.otherkosmos.extensions.buildcraft.actors.storages.DefaultSiloSimulationActor;
import cz.lantemex.otherkosmos.extensions.buildcraft.actors.storages.ManualSorterSimulationActor;
import cz.lantemex.otherkosmos.extensions.buildcraft.actors.storages.PumpStorageActor;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.engines.DefaultEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.engines.DrillEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.engines.ElectricEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.engines.MechanicalEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.engines.PumpEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.machines.BatteryMachine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.DefaultSilo;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.DrillStorage;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.Manual_Sorter;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.PumpStorage;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.Sorter;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.TransferChest;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.EngineSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.BatteryMachineSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.DefaultSiloSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.PipeStorageSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.SortingSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.StorageSimulation;
import cz.lantemex.otherkosmos.extensions.energy.EnergyExtension;
import cz.lantemex.otherkosmos.extensions.energy.gui.ValueAdjustActor;
import cz.lantemex.otherkosmos.extensions.energy.items.LogicBoardItem;
import cz.lantemex.otherkosmos.extensions.energy.items.ValueAdjustItem;
import cz.lantemex.otherkosmos.extensions.engineering.actor.AutomaticCraftingTableWorkbenchActor;
import cz.lantemex.otherkosmos.extensions.engineering.actor.ColorMixerWorkbenchActor;
import cz.lantemex.otherkosmos.extensions.engineering.actor.ElectricalGrinderWorkbenchActor;
import cz.lantemex.otherkosmos.extensions.engineering.actor.MaceratorWorkbenchActor;
import cz.lantemex.otherkosmos.extensions.engineering.actor.MechanicalGrinderWorkbenchActor;
import cz.lantemex.otherkosmos.extensions.engineering.actor.WindmillWorkbenchActor;
import cz.lantemex.otherkosmos.extensions.engineering.block.AutomaticCraftingTable;
import cz.lantemex.otherkosmos.extensions.engineering.block.ColorMixer;
import cz.lantemex.otherkosmos.extensions.engineering.block.ElectricalGrinder;
import cz.lantemex.otherkosmos.extensions.engineering.block.Macerator;
import cz.lantemex.otherkosmos.extensions.engineering.block.MechanicalGrinder;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindmillGenerator;
import cz.lantemex.otherkosmos.extensions.engineering.simulation.AutomaticCraftingTableSimulation;
import cz.lantemex.otherkosmos.extensions.engineering.simulation.CraftingStorageSimulation;
import cz.lantemex.otherkosmos.extensions.engineering.simulation.MaceratorSimulation;
import cz.lantemex.otherkosmos.extensions.ships.block.ArchitectBlockShips;
import cz.lantemex.otherkosmos.gui.ComputerWindow;
import cz.lantemex.otherkosmos.gui.ControlsSettingsMenu;
import cz.lantemex.otherkosmos.gui.GameOverScreen;
import cz.lantemex.otherkosmos.gui.GuiSettingsWindow;
import cz.lantemex.otherkosmos.gui.LayoutManager;
import cz.lantemex.otherkosmos.gui.MenuWindow;
import cz.lantemex.otherkosmos.gui.PlantInspectionItemActor;
import cz.lantemex.otherkosmos.gui.ProceduralSettingsWindow;
import cz.lantemex.otherkosmos.gui.QuestWindow;
import cz.lantemex.otherkosmos.gui.RobotWindow;
import cz.lantemex.otherkosmos.gui.SkinManager;
import cz.lantemex.otherkosmos.gui.SurvivalTab;
import cz.lantemex.otherkosmos.gui.TeleportMenuWindow;
import cz.lantemex.otherkosmos.gui.components.BlockDetailActor;
import cz.lantemex.otherkosmos.gui.components.ClockActor;
import cz.lantemex.otherkosmos.gui.crafting.CampFireWorkbenchActor;
import cz.lantemex.otherkosmos.gui.crafting.ElectricalFurnaceWorkbenchActor;
import cz.lantemex.otherkosmos.gui.crafting.FuelGeneratorWorkbenchActor;
import cz.lantemex.otherkosmos.gui.crafting.FurnaceSimWorkbenchActor;
import cz.lantemex.otherkosmos.gui.crafting.KompostWorkbenchActor;
import cz.lantemex.otherkosmos.gui.crafting.MechanicalGeneratorWorkbenchActor;
import cz.lantemex.otherkosmos.gui.crafting.StandardWorkbenchActor;
import cz.lantemex.otherkosmos.gui.crafting.TurbineWorkbenchActor;
import cz.lantemex.otherkosmos.gui.hintSystem.HintGui;
import cz.lantemex.otherkosmos.gui.inventory.ChestInventoryActor;
import cz.lantemex.otherkosmos.gui.inventory.CreativeInventoryActor;
import cz.lantemex.otherkosmos.gui.inventory.HoldableInventoryActor;
import cz.lantemex.otherkosmos.gui.inventory.PlayerInventoryActor;
import cz.lantemex.otherkosmos.gui.minimap.MapGui;
import cz.lantemex.otherkosmos.hintSystem.TutorialSteps;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.IInventoryManager;
import cz.lantemex.otherkosmos.inventory.Inventory;
import cz.lantemex.otherkosmos.inventory.Items.Tools.PlantInspectionItem;
import cz.lantemex.otherkosmos.inventory.SimulationController;
import cz.lantemex.otherkosmos.inventory.StorageController;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.renderables.MeshRenderableProvider;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.physics.InputController;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.physics.particle.ParticleEffectManager;
import cz.lantemex.otherkosmos.screen.GameScreen;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;
import cz.lantemex.otherkosmos.tinkering.gui.crafting.BlastFurnaceMetalCastWorkbenchActor;
import cz.lantemex.otherkosmos.tinkering.gui.crafting.BlastFurnaceWorkbenchActor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The running world as {@link GameScreen} shows it: creates the player and the first chunks, runs
 * the per-frame updates and the 3D rendering, and builds the HUD, the windows and the windows of
 * blocks, which it shows and hides as the player's menu flags ask.
 */
public class Voxel implements Disposable {
    /** Read by the map commands and by the map itself. */
    public static MapGui mapGuiActor;
    /** Opened from the game menu, closed by escape. */
    public static ControlsSettingsMenu controlsMenu;
    /** Read by the hint window. */
    public static TutorialSteps tutorialSteps;

    private final Stage stage;
    private final PerspectiveCamera camera;
    private final World world;
    private final Player player;
    /**
     * Read once, when the instance is built. A skin changed later does not reach windows built
     * here.
     */
    private final Skin skin = SkinManager.getActiveSkin();
    /**
     * Owned by this instance and released in dispose.
     */
    private final ModelBatch modelBatch = new ModelBatch();
    /**
     * Holds the ambient light and the directional light set in the constructor, plus the fog set
     * by setSkyColor.
     */
    private final Environment environment = new Environment();
    /** Shared by every slot, so items can be dragged between any two windows. */
    private final DragAndDrop dragAndDrop = new DragAndDrop();
    /** Close buttons of inventory windows: closing the inventory closes them all. */
    private final ClickListener closeInventoryListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Only clears the flag. The next updateWindows sees that the flag no longer matches
            // the widgets and hides them.
            player.setInInventory(false);
        }
    };

    /**
     * Later code reaches the layout mostly through LayoutManager's static methods. This instance
     * is kept for isActiveWidgetVisible in updateWindows.
     */
    private LayoutManager layoutManager;
    private CreativeInventoryActor creativeInventory;
    private HintGui hintGui;
    private BlockDetailActor blockDetail;
    private ComputerWindow computerWindow;
    private GameOverScreen gameOverScreen;
    private MenuWindow menuWindow;
    private QuestWindow questWindow;
    private RobotWindow robotWindow;
    private ProceduralSettingsWindow proceduralSettingsWindow;

    /**
     * Private, so create is the only way to get an instance, and the world and the player are
     * fully set up before it is built.
     */
    private Voxel(Stage stage, PerspectiveCamera camera, World world, Player player) {
        this.stage = stage;
        this.camera = camera;
        this.world = world;
        this.player = player;
        // Grey ambient light at 0.6 on each channel, with alpha 1.
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.6f, 0.6f, 0.6f, 1f));
        // Grey light at 0.5 on each channel. Its direction (-0.4, -1, -0.2) points mostly
        // downward.
        environment.add(new DirectionalLight().set(0.5f, 0.5f, 0.5f, -0.4f, -1f, -0.2f));
    }

    /**
     * Joins the player to the world held by {@link GameFactory}, loads the world, starts the
     * modules' world and builds the HUD.
     */
    public static Voxel create(Stage stage, PerspectiveCamera camera, InputMultiplexer inputMultiplexer) {
        // The factory's world must be the concrete World type, or this cast throws
        // ClassCastException.
        World world = (World) GameFactory.getInstance().getWorld();
        // The static is replaced by every create call. The name is used as it stands.
        tutorialSteps = MainClass.getCurrnetInstance().getTutorialSteps();

        // Item HUD panels are created before the player, which takes the map of them.
        Map<Class<? extends IdentifiableElement>, Actor> hudComponents = new HashMap<>();
        // EnergyExtension fills the map with its HUD actors, keyed by item class.
        EnergyExtension.setupUi(stage, SkinManager.getActiveSkin(), hudComponents);
        // Runs only when the registered item is a LogicBoardItem, which also excludes null. The
        // board is then given the actor that was stored for ValueAdjustItem.
        if (BlockAndItemRegister.getInstance().findItem(LogicBoardItem.class) instanceof LogicBoardItem logicBoard) {
            logicBoard.setValueAdjustActor((ValueAdjustActor) hudComponents.get(ValueAdjustItem.class));
        }
        // Starts hidden and is added to the stage now, so the player's item logic only has to
        // toggle its visibility.
        PlantInspectionItemActor plantInspection = new PlantInspectionItemActor();
        plantInspection.setVisible(false);
        stage.addActor(plantInspection);
        hudComponents.put(PlantInspectionItem.class, plantInspection);

        Player player = new Player(camera, true, hudComponents);
        // The player joins the world before the world loads, so loadWorld can reach it.
        world.addPlayer(player);
        // The empty hand must exist before the first slot is selected, since that slot may be empty.
        Player.holdableInventory.init();
        // Selects slot 0, the first hotbar slot.
        player.selectItemInHoldableInventory(0);
        Voxel voxel = new Voxel(stage, camera, world, player);

        // Installed before loadWorld, which loads the first chunks through this same chunk
        // manager.
        world.getChunkManager().setRenderableProvider(new MeshRenderableProvider(camera));
        loadWorld(world, camera.position);
        // Particles and text placeholders take their view from this camera from now on.
        ParticleEffectManager.getInstance().setCamera(camera);
        TextPlaceholderManager.getInstance().setCamera(camera);

        // buildHud creates the LayoutManager that open() later places block windows in, so it runs
        // before the block windows are registered. ModuleManager starts its world last, when the
        // HUD and the windows already exist.
        voxel.buildHud();
        voxel.registerBlockWindows();
        ModuleManager.getInstance().worldStart();
        return voxel;
    }

    /**
     * Loads the world's saved simulations and then the chunks around the camera, whose wire states
     * join the saved circuits.
     */
    static void loadWorld(World world, Vector3 cameraPosition) {
        world.load();
        world.getChunkManager().loadInitChunks(cameraPosition);
    }

    /**
     * Builds the windows that need the game and its screen: the game menu, quests, the robot
     * window and the procedural settings.
     */
    public void setupProceduralWindow(MainClass game, GameScreen screen) {
        // Each window is centred and hidden by addHidden. updateWindows shows each one when its
        // player flag turns true.
        proceduralSettingsWindow = addHidden(new ProceduralSettingsWindow(game, skin, false, null));
        menuWindow = addHidden(new MenuWindow(screen, game, skin));
        questWindow = addHidden(new QuestWindow(screen, game, skin));
        // Receives the shared DragAndDrop, so items can move between the robot window and the
        // other slot windows.
        robotWindow = addHidden(new RobotWindow(screen, game, skin, dragAndDrop));
    }

    private void buildHud() {
        // All inventory actors built here read their inventories from the factory's inventory
        // manager.
        IInventoryManager inventoryManager = GameFactory.getInstance().getInventoryManager();
        layoutManager = new LayoutManager(stage, world);

        // The hotbar shows the holdable inventory that create initialised and selected slot 0 in.
        HoldableInventoryActor hotbar = new HoldableInventoryActor(stage, inventoryManager.getHoldableInventory(), dragAndDrop, skin);
        LayoutManager.addBottomPrimaryComponent(hotbar);
        LayoutManager.registerComponent(hotbar);
        // The player's inventory is the lower half of the active widget; block windows open above
        // it, and the survival tab beside it shows with it.
        LayoutManager.addActiveComponent(new PlayerInventoryActor(stage, inventoryManager, dragAndDrop, skin));
        // The survival tab gets the shared close listener, so its close button clears the
        // inventory flag like every other window.
        SurvivalTab survivalTab = new SurvivalTab(stage, dragAndDrop, skin, closeInventoryListener, inventoryManager.getWearableInventory());
        LayoutManager.getRightSideWidget().addCentralWidget(survivalTab);
        LayoutManager.registerComponent(survivalTab);

        // Replaces the static map actor, which the map commands and the map read.
        mapGuiActor = new MapGui(skin);
        LayoutManager.getHud().setTopRight(mapGuiActor);
        LayoutManager.registerComponent(mapGuiActor);
        ClockActor clock = new ClockActor(stage, skin, world.getGameClock());
        LayoutManager.getHud().setTopLeft(clock);
        LayoutManager.registerComponent(clock);
        // Starts with AirBlock and an empty label. updateWindows refreshes it from the world on
        // each frame while it is visible.
        blockDetail = new BlockDetailActor(stage, skin, AirBlock.class, "");
        LayoutManager.getHud().setTop(blockDetail);
        LayoutManager.registerComponent(blockDetail);

        // The creative inventory, the hint window, the computer window and the teleport menu are
        // all centred and hidden until a flag or a command shows them.
        creativeInventory = addHidden(new CreativeInventoryActor(stage, dragAndDrop, skin));
        hintGui = addHidden(new HintGui(stage, dragAndDrop, skin, closeInventoryListener, inventoryManager.getWearableInventory()));
        computerWindow = addHidden(new ComputerWindow(skin));
        TeleportMenuWindow teleportMenu = addHidden(new TeleportMenuWindow(skin, stage));
        // Added directly rather than through addHidden, so it keeps its own position and
        // visibility.
        GuiSettingsWindow guiSettings = new GuiSettingsWindow(stage, skin);
        stage.addActor(guiSettings);

        // A new game screen builds new windows, so their commands replace those of the previous
        // one; load() then applies the defaults and the saved key bindings to them.
        Map<String, Command> commands = KeyBindManager.getInstance().getCommandMap();
        // The explicit type argument lets one list hold both command classes. The default keys are
        // T, F1, F4 and F5.
        for (Command command : List.<Command>of(
                new ToggleMenuInteractiveCommand(teleportMenu, "Teleport Menu", List.of(Input.Keys.T)),
                new ToggleMenuInteractiveCommand(guiSettings, "GUI Settings", List.of(Input.Keys.F1)),
                new ToggleMenuCommand(clock, "Show Clock", List.of(Input.Keys.F4)),
                new ToggleMenuCommand(blockDetail, "Show Block Detail", List.of(Input.Keys.F5)))) {
            // Keyed by id, so a command with an id that is already in the map replaces the entry.
            commands.put(command.getId(), command);
        }
        // Must come after the puts above, so the saved bindings also reach the commands registered
        // here.
        KeyBindManager.getInstance().load();
        controlsMenu = new ControlsSettingsMenu(stage, skin);
        // Hidden until the game menu opens it.
        controlsMenu.setVisible(false);

        // Runs after every component of this method has been added and registered.
        LayoutManager.load();
        // Built last: it records the visibility of everything already on the stage.
        gameOverScreen = new GameOverScreen(stage, skin);
        // Added last, so it sits above every actor added before it.
        stage.addActor(gameOverScreen);
    }

    /**
     * Registers the window of every block that has one with the controller that opens it when the
     * player uses the block. Opening a window opens the player's inventory under it.
     */
    private void registerBlockWindows() {
        // EnergyExtension registers the windows of its own blocks with the same stage, skin,
        // drag-and-drop and close listener.
        EnergyExtension.setupInventory(stage, skin, dragAndDrop, closeInventoryListener);
        // The controller builds the workbench with StandardCraftingWorkbench::new. The callback
        // casts it back to that class, because the factory and the cast refer to the same type.
        CraftingWorkbenchesController.registerWorkbenchForBlockType(CraftingBlock.class, StandardCraftingWorkbench::new,
                wb -> open(new StandardWorkbenchActor(stage, (StandardCraftingWorkbench) wb, dragAndDrop, skin, closeInventoryListener)));
        // All eight chest blocks share one registration. The neighbour inventory is read when the
        // callback runs, that is, each time a chest is opened.
        StorageController.registerStorageForBlockType(new Class[]{ChestLeftBackBlock.class, ChestLeftFrontBlock.class,
                        ChestLeftLeftBlock.class, ChestLeftRightBlock.class, ChestRightBackBlock.class, ChestRightFrontBlock.class,
                        ChestRightLeftBlock.class, ChestRightRightBlock.class}, Inventory::new,
                inventory -> open(new ChestInventoryActor(stage, inventory, StorageController.getNeighborInventory(), dragAndDrop, skin, closeInventoryListener)));
        StorageController.registerStorageForBlockType(Dispenser.class, Inventory::new,
                inventory -> open(new DispenserStorageActor(stage, inventory, dragAndDrop, skin, closeInventoryListener, "Dispenser")));

        // Every factory in this method builds a new window actor on each opening, and open then
        // adds it to the active widget.
        registerTransform(FurnaceBlock.class, ts -> new FurnaceSimWorkbenchActor(stage, ts, dragAndDrop, skin, closeInventoryListener, "Furnace"));
        registerTransform(CampFireBlock.class, ts -> new CampFireWorkbenchActor(stage, ts, dragAndDrop, skin, closeInventoryListener));
        registerTransform(KompostBlock.class, ts -> new KompostWorkbenchActor(stage, ts, dragAndDrop, skin, closeInventoryListener));
        registerTransform(ElectricalFurnaceBlock.class, ts -> new ElectricalFurnaceWorkbenchActor(stage, ts, dragAndDrop, skin, closeInventoryListener, "Electrical Furnace"));
        registerTransform(FuelGeneratorBlock.class, ts -> new FuelGeneratorWorkbenchActor(stage, ts, dragAndDrop, skin, closeInventoryListener, "Fuel Generator"));
        registerTransform(MechanicalGeneratorBlock.class, ts -> new MechanicalGeneratorWorkbenchActor(stage, ts, dragAndDrop, skin, closeInventoryListener));
        registerTransform(TurbineBlock.class, ts -> new TurbineWorkbenchActor(stage, ts, dragAndDrop, skin, closeInventoryListener));
        registerTransform(ColorMixer.class, ts -> new ColorMixerWorkbenchActor(stage, ts, dragAndDrop, skin, closeInventoryListener, "Color Mixer"));
        registerTransform(MechanicalGrinder.class, ts -> new MechanicalGrinderWorkbenchActor(stage, ts, dragAndDrop, skin, closeInventoryListener, "Mechanical Grinder"));
        registerTransform(WindmillGenerator.class, ts -> new WindmillWorkbenchActor(stage, ts, dragAndDrop, skin, closeInventoryListener, "Windmill"));
        registerTransform(BlastFurnaceComplexBlock.class, ts -> new BlastFurnaceWorkbenchActor(stage, ts, dragAndDrop, skin, closeInventoryListener, "Blast Furnace"));
        registerTransform(BlastFurnaceMetalCastHolderComplexBlock.class, ts -> new BlastFurnaceMetalCastWorkbenchActor(stage, ts, dragAndDrop, skin, closeInventoryListener, "Metal Cast"));

        // The registered block decides which simulation is found. Each cast here names the
        // simulation class that the window expects.
        registerStorage(DefaultSilo.class, sim -> new DefaultSiloSimulationActor(stage, (DefaultSiloSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Silo", false));
        registerStorage(Manual_Sorter.class, sim -> new ManualSorterSimulationActor(stage, (SortingSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Manual Sorter", true));
        registerStorage(Sorter.class, sim -> new ManualSorterSimulationActor(stage, (SortingSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Sorter", true));
        registerStorage(PumpStorage.class, sim -> new PumpStorageActor(stage, (PipeStorageSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Pump Storage", false));
        registerStorage(TransferChest.class, sim -> new PumpStorageActor(stage, (PipeStorageSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Transfer Chest", false));
        registerStorage(DrillStorage.class, sim -> new PumpStorageActor(stage, (PipeStorageSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Drill Storage", false));
        registerStorage(AutomaticCraftingTable.class, sim -> new AutomaticCraftingTableWorkbenchActor(stage, (AutomaticCraftingTableSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Automatic Crafting Table", false, false));
        registerStorage(ElectricalGrinder.class, sim -> new ElectricalGrinderWorkbenchActor(stage, (CraftingStorageSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Electrical Grinder", false, true));
        registerStorage(Macerator.class, sim -> new MaceratorWorkbenchActor(stage, (MaceratorSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Macerator", false, true));
        registerStorage(ArchitectBlock.class, sim -> new ArchitectActor(stage, (ArchitectSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Architect"));
        registerStorage(ArchitectBlockShips.class, sim -> new ArchitectActor(stage, (ArchitectSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Ship Architect"));
        registerStorage(MaterialStorageBlock.class, sim -> new MaterialStorageActor(stage, (MaterialStorageSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Material Storage"));

        registerSimulation(DefaultEngine.class, sim -> new EngineSimulationActor(stage, (EngineSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Engine"));
        registerSimulation(DrillEngine.class, sim -> new EngineSimulationActor(stage, (EngineSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Drill Engine"));
        registerSimulation(PumpEngine.class, sim -> new PumpEngineActor(stage, (EngineSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Pump Engine"));
        registerSimulation(ElectricEngine.class, sim -> new PoweredEngineActor(stage, (EngineSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Electric Engine"));
        registerSimulation(MechanicalEngine.class, sim -> new PoweredEngineActor(stage, (EngineSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Mechanical Engine"));
        // Unlike the other factories, this one also adds the actor to the stage itself before open
        // places it in the active widget.
        registerSimulation(BatteryMachine.class, sim -> {
            BatteryMachineActor actor = new BatteryMachineActor(stage, (BatteryMachineSimulation) sim, dragAndDrop, skin, closeInventoryListener, "Battery Machine");
            stage.addActor(actor);
            return actor;
        });
    }

    private void registerTransform(Class<?> block, Function<TransformSimulation, Window> window) {
        // Looks up or starts the block's TransformSimulation, then passes it to the window factory
        // with the cast.
        CraftingWorkbenchesController.registerWorkbenchForBlockTypeSim(block, (world, behaviour, position) -> simulationAt(world, behaviour, position, TransformSimulation.class),
                sim -> open(window.apply((TransformSimulation) sim)));
    }

    private void registerStorage(Class<?> block, Function<ISimulation, Window> window) {
        // The lookup uses the StorageSimulation type, while the window factory receives the
        // simulation as an ISimulation and casts it to the class it needs.
        StorageController.registerStorageForBlockTypeSim(block, (world, behaviour, position) -> simulationAt(world, behaviour, position, StorageSimulation.class), sim -> open(window.apply(sim)));
    }

    private void registerSimulation(Class<? extends IBlock> block, Function<ISimulation, Window> window) {
        // Only accepts IBlock subclasses, and looks up the simulation by the general Simulation
        // type.
        SimulationController.registerSimulationActorForBlockType(block, (world, behaviour, position) -> simulationAt(world, behaviour, position, Simulation.class), sim -> open(window.apply(sim)));
    }

    /**
     * The simulation of the window's type that the block at the position runs (a machine's circuit
     * runs there too); a block without one gets its simulation started, so the window shows the
     * simulation that really runs.
     */
    @SuppressWarnings("unchecked")
    static <T extends ISimulation> T simulationAt(IWorld world, IBehaviour behaviour, Position position, Class<T> type) {
        // Finds a running simulation of the requested type at the position, or null when there is
        // none.
        ISimulation simulation = world.getSimulationManager().getSimulation(position, type);
        if (simulation == null) {
            // For example, a furnace opened for the first time has no simulation yet, so one is
            // created and scheduled. The next opening then finds the scheduled one instead of
            // making a second.
            simulation = behaviour.createSimulation(position);
            world.scheduleSimulation(simulation);
        }
        return (T) simulation;
    }

    /**
     * Opens the player's inventory with the block window above it.
     */
    private Window open(Window window) {
        // The flag is set before the window is added, so the next updateWindows keeps the active
        // widget visible instead of hiding the new window.
        player.setInInventory(true);
        LayoutManager.addActiveComponent(window);
        // Returned so the window factories, which must produce a Window, can pass it through.
        return window;
    }

    private <T extends Actor> T addHidden(T actor) {
        // Centres the actor using its current size, so the size must already be set. For example,
        // a 400×300 actor on a 1280×720 stage is placed at (440, 210), while an actor of size 0
        // would have its corner at the centre.
        actor.setPosition((stage.getWidth() - actor.getWidth()) / 2, (stage.getHeight() - actor.getHeight()) / 2);
        actor.setVisible(false);
        stage.addActor(actor);
        return actor;
    }

    /**
     * One frame: the player, chunks, inputs and physics step first, the windows follow the
     * player's flags, then the world is drawn; the input state is reset last.
     */
    public void render(float delta) {
        world.updatePlayer(delta);
        // The character is stepped after the player and before physics, which is where this
        // frame's damage is applied.
        tickCharacter(world, delta);
        // Loads and unloads chunks around the camera's current position.
        world.updateChunks(camera.position);
        world.updateInputs();
        Physics.update(delta);
        world.getChunkManager().updateCreatures(delta);
        TextPlaceholderManager.getInstance().update();
        // Windows are synced before drawing, so a flag set during this frame's updates shows in
        // the same frame.
        updateWindows();

        // Terrain, actors and creatures all draw within one begin/end pair, using the shared
        // camera and environment.
        modelBatch.begin(camera);
        world.renderTerrain(modelBatch, environment);
        world.renderActors(modelBatch, environment);
        world.getChunkManager().renderCreatures(modelBatch, environment);
        modelBatch.end();
        player.renderSelection(camera, modelBatch);
        // Particles are updated and then drawn with the same batch, after the world has been
        // drawn.
        ParticleEffectManager.getInstance().update(delta);
        ParticleEffectManager.getInstance().render(modelBatch);
        TextPlaceholderManager.getInstance().render();
        // Drawn here, on the GL thread, which also builds the drawer before a projectile simulated
        // off this thread asks for it.
        BowModuleDebugDrawer.getInstance().draw();
        // The debug view is drawn over everything else in the frame.
        GameFactory.getInstance().getDebug().render();

        // Comes after all the drawing, so nothing in this frame sees the input state after it is
        // reset.
        InputController.update(delta);
    }

    /**
     * The character's stats, temperature and evaluators step once a frame, before this frame's
     * damage, so a fatal hit is seen dead by the windows.
     */
    static void tickCharacter(World world, float delta) {
        // The name is used as it stands. The character is read again each frame from the main
        // instance.
        GameCharacter character = MainClass.getCurrnetInstance().getCharacter();
        character.tickStats(world);
        // Temperature is taken at the player's feet.
        character.updateTemperature(world.getPlayer().getFeetPosition());
        character.checkEvaluators(delta);
    }

    /**
     * Shows and hides the windows that follow the player's menu flags; windows opened through
     * {@link Player#setActiveMenu} or by their own commands are left to those.
     */
    void updateWindows() {
        // Opening the inventory shows the active widget on its own, but not the side widget.
        if (layoutManager.isActiveWidgetVisible() != player.isInInventory()
                || LayoutManager.getRightSideWidget().isVisible() != player.isInInventory()) {
            // Both widgets are checked so that a frame where the active widget is visible but the
            // side widget is not still calls setActiveWidgetVisible. For example, after the close
            // listener clears the flag, the widgets are still visible, so this call hides them.
            LayoutManager.setActiveWidgetVisible(player.isInInventory());
        }
        // show changes an actor only when its visibility differs from the flag, and brings it to
        // the front only when it becomes visible.
        show(creativeInventory, player.isInCreativeTab());
        show(hintGui, player.isInHintGui());
        show(menuWindow, player.isInMenu());
        show(proceduralSettingsWindow, player.isInProceduralSetting());
        if (player.isQuestWindowOpened() && !questWindow.isVisible()) {
            // Refreshed only on the frame the window turns visible, using the creature targeted at
            // that moment.
            questWindow.refresh(player.getTargetedCreature());
        }
        show(questWindow, player.isQuestWindowOpened());
        show(robotWindow, player.isInNameRobotWindow());
        if (player.isInComputerWindow() && !computerWindow.isVisible()) {
            // The window is bound to the position selected when it opens, and that binding holds
            // while the window stays open.
            computerWindow.setComputerPosition(player.getSelectedPosition());
            computerWindow.updateData();
        }
        show(computerWindow, player.isInComputerWindow());
        // Runs on the first frame of death while the screen is still hidden. toFront puts it above
        // any window that is open.
        if (player.isDead() && !gameOverScreen.isVisible()) {
            gameOverScreen.display();
            gameOverScreen.toFront();
        }
        if (blockDetail.isVisible()) {
            // The labels are updated only while the detail is visible, so a hidden detail does no
            // work.
            blockDetail.changeLabels(world);
        }
    }

    private static void show(Actor actor, boolean visible) {
        // Does nothing when the state already matches, so a window that is already visible is not
        // brought forward again on every frame.
        if (actor.isVisible() != visible) {
            actor.setVisible(visible);
            if (visible) {
                actor.toFront();
            }
        }
    }

    /**
     * Fog takes the sky colour, so distant terrain fades into the background.
     */
    public void setSkyColor(float r, float g, float b, float a) {
        // Setting a ColorAttribute of the Fog type replaces the previous fog colour in the
        // environment instead of adding a second one.
        environment.set(new ColorAttribute(ColorAttribute.Fog, r, g, b, a));
    }

    public void resize() {
        // The camera is updated first, then the layout positions are set and recalculated, and
        // then the game-over screen is resized.
        camera.update();
        LayoutManager.setPositions();
        LayoutManager.recalculateLayout();
        gameOverScreen.onResize();
    }

    @Override
    public void dispose() {
        // Map rendering is stopped through the static actor, which this instance set in buildHud.
        mapGuiActor.stopMapRendering();
        // Only the batch created here is disposed. The stage and the camera are passed in from
        // outside and are not disposed here.
        modelBatch.dispose();
    }
}
