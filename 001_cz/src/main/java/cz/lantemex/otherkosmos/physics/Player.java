/*
 * Drives the first-person player each frame. It reads keyboard and mouse input, turns the shared
 * static camera, and builds a move vector that Physics applies. Clicks become attacks, block
 * breaking, block placement, or the opening of block, robot and creature windows. update runs in a
 * fixed order: updateBegin (liquid checks, the feet-block observer, mouse look), then the module
 * update listeners, then pickup and mouse handling while no menu has control, then action keys and
 * key binds, and last updateEnd, which hands movement to Physics. Many window setters share the
 * single menuControlling flag, which gates most of this and mirrors whether the cursor is caught.
 * The class also fulfils the ITarget contract: health comes from the game character, damage is
 * strength times speed, and it keeps a quest list.
 */
package cz.lantemex.otherkosmos.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;
import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.GameCharacter.GameCharacter;
import cz.lantemex.otherkosmos.GameCharacter.Skills.Dexterity;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.ai.ITarget;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.DropAdditionalItems;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.IdentifiableElement;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.ComputerBlock;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.components.Diode;
import cz.lantemex.otherkosmos.controls.KeyBindManager;
import cz.lantemex.otherkosmos.crafting.CraftingWorkbenchesController;
import cz.lantemex.otherkosmos.dal.Enumerations;
import cz.lantemex.otherkosmos.dal.models.QuestModel;
import cz.lantemex.otherkosmos.dal.models.StatSetModel;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItemRender;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.gui.LayoutManager;
import cz.lantemex.otherkosmos.gui.SelectionTool;
import cz.lantemex.otherkosmos.gui.SelectionTool.SelectionMode;
import cz.lantemex.otherkosmos.gui.SelectionTool.SelectionType;
import cz.lantemex.otherkosmos.gui.SurvivalTab;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.HoldableInventory;
import cz.lantemex.otherkosmos.inventory.HoldableItem;
import cz.lantemex.otherkosmos.inventory.HoldableItem.ANIMS;
import cz.lantemex.otherkosmos.inventory.IInventory;
import cz.lantemex.otherkosmos.inventory.Items.IInteractableItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemTool;
import cz.lantemex.otherkosmos.inventory.Items.Tools.ItemToolUsed;
import cz.lantemex.otherkosmos.inventory.SimulationController;
import cz.lantemex.otherkosmos.inventory.StorageController;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.GeneratorBlockShape;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.generators.BiomeGenerator;
import cz.lantemex.otherkosmos.map.generators.ModelGenerator;
import cz.lantemex.otherkosmos.map.generators.SpeciesGenerator;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.physics.actor.IInteractableActor;
import cz.lantemex.otherkosmos.physics.blockDropPhysics.BlockActor;
import cz.lantemex.otherkosmos.physics.blockDropPhysics.BlockBreak;
import cz.lantemex.otherkosmos.physics.blockDropPhysics.ItemDropActor;
import cz.lantemex.otherkosmos.physics.blockDropPhysics.ItemThrow;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.terrain.Voronoi;
import cz.lantemex.otherkosmos.utils.ObjectIntPair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.log4j.Log4j2;

import static cz.lantemex.otherkosmos.map.Position.getLocalXYZFromOrientation;
import static cz.lantemex.otherkosmos.map.Position.getOrientation;

@Log4j2
public class Player implements ITarget, IPlayerBlockCollisionSubject {
	/**
	 * Shared generator for the drop-chance rolls in hitBlock and tryDestroyBlock.
	 */
	private static Random random = new Random();

	/**
	 * Static, so the debug renderers and lambdas can read it; each constructor call overwrites it,
	 * so the most recently built Player owns it.
	 */
	public static Camera camera; //Camera which player sees through
	
	/**
	 * Scratch vector overwritten during mouse look in updateBegin; it carries no meaning between
	 * calls.
	 */
	public final Vector3 tmp = new Vector3(); //workspace Vector
	private final Vector3 previousCameraDirection = new Vector3();
	/**
	 * Cleared in updateBegin, open to the module listeners that update() runs next, then
	 * normalised, scaled and sent to Physics in updateEnd.
	 */
	public final Vector3 moveVector = new Vector3();
	
	private Vector2 currentStandingChunkPosition = new Vector2();
	
	/**
	 * Per-frame step length that updateEnd scales the unit move vector by; updateActionInput
	 * reassigns it on most frames, so a value from setVelocity lasts only until then.
	 */
	protected float velocity = 0.05f;
	private boolean fullscreen;
	@Getter
	private boolean flyingMode = false;
	/**
	 * Set by holding space in updateEnd and cleared right after the move, so a jump request covers
	 * exactly one frame.
	 */
	private boolean jump = false;

	
	private float debugSpeedMultiplier = 1.0f; // Movement speed multiplier (8.0f while debug speed is toggled on)

	private boolean headInWater = false;
	private boolean feetInWater = false;
	private long timeLastSpace;

	private float weightModifier = 1f; // Scales velocity based on carried weight
	private float delta = 0;

	/**
	 * Cooldown length in milliseconds: 3000 allows one melee hit per three seconds, while the
	 * frame delta it is compared against arrives in seconds.
	 */
	private float attackDelay_ms = 3000f;
	private float nextAttackTime_ms = 0f;
	private boolean waitingForAttackCooldown = false;

	private final float minTargetDistance = 10.0f;
	private final float meleeRange = 2.0f;
	
	/**
	 * Returned unchanged by getStatSet; nothing in this class updates it.
	 */
	private StatSetModel statSet = new StatSetModel(100, 50, 10, 20, 5);

	/**
	 * Fetched when the field initialises, so the MainClass instance and its character must exist
	 * before a Player is built.
	 */
	private final GameCharacter character = MainClass.getCurrnetInstance().getCharacter();

	private SelectionTool selectionTool;
	/**
	 * Static and assigned by the constructor, so every Player and caller shares the same hotbar.
	 */
	public static HoldableInventory holdableInventory;
	private IInventory inventory = GameFactory.getInstance().getInventoryManager().getMainInventory();
	/**
	 * Position currently being struck by clicks, paired with the number of hits left; see
	 * hitBlock.
	 */
	private final ObjectIntPair<Position> hitBlock = new ObjectIntPair<>(null, 0);
	/**
	 * Seconds the left button has been held on lastHeldBlockPos; tryDestroyBlock breaks the block
	 * once this reaches BLOCK_BREAK_HOLD_DURATION.
	 */
	private float blockBreakHoldTime = 0;
	private static final float BLOCK_BREAK_HOLD_DURATION = 1.0f; // seconds
	private Position lastHeldBlockPos = null;

	/**
	 * The single menu actor made visible by setActiveMenu; opening another hides this one.
	 */
	private Actor openedMenu;
	private boolean isInProceduralSetting = false;
	private boolean isInTeleportMenu = false;
	private boolean isInSurvivalTab = false;
	private boolean isInHintGui = false;
	private boolean isInMapGui = false;
	private boolean isInInventory = false;
	private boolean isInCreativeTab = false;
	/**
	 * Shared gate: while true, update skips movement, mouse and pickup handling, and
	 * updateBegin/updateEnd skip look and motion; every window setter writes it and most also set
	 * the cursor catch to its inverse.
	 */
	private boolean menuControlling = false;
	private boolean spawnCreaturesAfterLoad = false;
	@Getter
	@Setter
	private boolean isDebugMode = false;
    private boolean isInGuiSetting = false;
    private boolean isMenuWindowOpened = false;
	private boolean isNameRobotWindowOpened = false;
	private boolean isComputerWindowOpened = false;
	/**
	 * Only one observer is held; registering another replaces it.
	 */
	private IPlayerBlockCollisionObserver blockCollisionObserver;
	private IBlock feetPositionBlock;
	/**
	 * Sphere of radius 0.5 kept one unit below the camera, used only for the AABB pickup test in
	 * checkCollision.
	 */
	private btCollisionObject playerCollision;
	@Getter
	private boolean cursorCatched = true;

	/**
	 * HUD actors keyed by element class, passed along whenever the hotbar selection changes so the
	 * HUD can follow.
	 */
	private Map<Class<? extends IdentifiableElement>, Actor> hudComponents;


	/**
	 * While true, MULTIPLE-mode right clicks place nothing, so finishing an area selection does
	 * not also fill it.
	 */
	public boolean isSelectingArea = false;

	/**
	 * Looked up once in the constructor and written in by removeBlock for instant removal.
	 */
	private final AirBlock airBlock;
	public ActorBehaviour getClickedActor() {
		return clickedActor;
	}
	private ActorBehaviour clickedActor;
	/**
	 * Fixed at construction from the ModuleManager's updaters; modules registered later are not
	 * called.
	 */
	private final List<Consumer<Player>> playerUpdateListeners;
	BlockDebugItemRender blockDebug = new BlockDebugItemRender();

	public boolean isInCreativeTab(){
		return isInCreativeTab;
	}
	/**
	 * Opening the creative tab hands control to the menu and frees the cursor; closing it does the
	 * reverse.
	 */
	public void setInCreativeTab(boolean inCreativeTab) {
		isInCreativeTab = inCreativeTab;
		menuControlling = isInCreativeTab;
		Gdx.input.setCursorCatched(!isInCreativeTab);
	}

	/**
	 * Registers the camera with Physics first and takes the shared inventories, then installs two
	 * debug renderers (the selected block, and a map of the blocks around head and feet) and
	 * places the pickup sphere. It must run after GameFactory, the block register and
	 * ModuleManager are ready, because it reads all three.
	 */
	public Player(Camera camera, boolean usePhysicsForCamera, Map<Class<? extends IdentifiableElement>, Actor> hudComponents) {
		this.hudComponents = hudComponents;
		airBlock = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
		Player.camera = camera;
		Physics.addCamera(camera, usePhysicsForCamera);

		selectionTool = new SelectionTool();
		holdableInventory = (HoldableInventory) GameFactory.getInstance().getInventoryManager().getHoldableInventory();

		GameFactory.getInstance().getDebug().addItemRender(blockDebug);
		// Prints the class names of the blocks around the head, then around the feet, as a cross:
		// the +x neighbour on the line above, then z+1, the cell itself and z-1, then -x on the
		// line below.
		GameFactory.getInstance().getDebug().addItemRender(debugItem -> {
			IWorld world = GameFactory.getInstance().getWorld();
			debugItem.setRedColor();
			debugItem.printLine(String.format("Position: X[%.3f] Y[%.3f] Z[%.3f]", Player.camera.position.x, Player.camera.position.y, Player.camera.position.z));
			debugItem.printLine(String.format("                               %30s", world.getBlockAtWorldPosition(new Position(getHeadPosition()).add(1, 0, 0)).getBlock().getClass().getSimpleName()));
			debugItem.printLine(String.format("%30s%30s%30s", world.getBlockAtWorldPosition(new Position(getHeadPosition()).add(0, 0, 1)).getBlock().getClass().getSimpleName(), world.getBlockAtWorldPosition(new Position(getHeadPosition()).add(0, 0, 0)).getBlock().getClass().getSimpleName(), world.getBlockAtWorldPosition(new Position(getHeadPosition()).add(0, 0, -1)).getBlock().getClass().getSimpleName()));
			debugItem.printLine(String.format("                               %30s", world.getBlockAtWorldPosition(new Position(getHeadPosition()).add(-1, 0, 0)).getBlock().getClass().getSimpleName()));
			debugItem.printLine(String.format("                               %30s", world.getBlockAtWorldPosition(new Position(getFeetPosition()).add(1, 0, 0)).getBlock().getClass().getSimpleName()));
			debugItem.printLine(String.format("%30s%30s%30s", world.getBlockAtWorldPosition(new Position(getFeetPosition()).add(0, 0, 1)).getBlock().getClass().getSimpleName(), world.getBlockAtWorldPosition(new Position(getFeetPosition()).add(0, 0, 0)).getBlock().getClass().getSimpleName(), world.getBlockAtWorldPosition(new Position(getFeetPosition()).add(0, 0, -1)).getBlock().getClass().getSimpleName()));
			debugItem.printLine(String.format("                               %30s", world.getBlockAtWorldPosition(new Position(getFeetPosition()).add(-1, 0, 0)).getBlock().getClass().getSimpleName()));
			return debugItem.getNextLine();
		});

		btCollisionShape shape = new btSphereShape(0.5f);
		playerCollision = new btCollisionObject();
		playerCollision.setCollisionShape(shape);
		// Same offset as checkCollision: the sphere centre sits one unit below the camera, roughly
		// at the feet.
		playerCollision.setWorldTransform(new com.badlogic.gdx.math.Matrix4().setToTranslation(new Vector3(camera.position.x, camera.position.y - 1.0f, camera.position.z)));

		// toList yields an unmodifiable snapshot, so this list cannot grow after construction.
		playerUpdateListeners = ModuleManager.getInstance().getPlayerUpdaters().stream()
				.map(PlayerUpdateListener::listener)
				.toList();
	}

	@Override
	public HoldableItem getSelectedItem() {
		return holdableInventory.getSelectedItem();
	}

	/**
	 * The selection outline is drawn with the shared static camera, while the held item uses the
	 * camera passed in.
	 */
	public void renderSelection(PerspectiveCamera camera, ModelBatch modelBatch) {
		selectionTool.render(Player.camera);
		holdableInventory.getSelectedItem().draw(camera, modelBatch);
	}


	/**
	 * Game-loop entry: delta is the frame time in seconds; the attack countdown runs even while a
	 * menu has control.
	 */
	public void update(float delta, World world) {

		if (waitingForAttackCooldown) {
			// nextAttackTime_ms holds the remaining cooldown in milliseconds; it is set to
			// attackDelay_ms in updateMouseInput and counted down here by the frame delta (seconds).
			nextAttackTime_ms -= delta * 1000f;

			if (nextAttackTime_ms <= 0f) {
				nextAttackTime_ms = 0f;
				waitingForAttackCooldown = false;
			}
		}
		// Falling below y = -50 warps the player back to y = 512 (4 * 128) at the same x and z.
		if (Player.camera.position.y < -50) {
			Physics.warpPlayer(new Vector3(Player.camera.position.x, 4 * 128, Player.camera.position.z));
		}

		updateBegin();
		// Listeners run after updateBegin has cleared moveVector and before updateEnd consumes it,
		// so they may add movement or read fresh liquid state.
		for (Consumer<Player> updateListener: playerUpdateListeners) {
			updateListener.accept(this);
		}
		if (!menuControlling) {
			updateMovementInput();
			updateMouseInput();
			checkCollision();

		}
		// Action keys and key binds are processed even while a menu has control; updateActionInput
		// itself returns early only for the robot naming window.
		updateActionInput();
		KeyBindManager.getInstance().checkKeysUpdate(world);
		updateEnd();
	}

	/**
	 * Refreshes the water flags and the feet block, notifies the observer, lets the selection tool
	 * re-aim, applies mouse look, and finally clears moveVector.
	 */
	public void updateBegin() {
		if (!menuControlling) {
			headInWater = isHeadInLiquid();
			feetInWater = isFeetInLiquid();

			feetPositionBlock = getFeetPositionBlock();
			if (feetPositionBlock != null) {
				// The observer sees the block at the feet every frame, not only when it changes.
				notifyBlockCollisionObserver(feetPositionBlock);
			}
			// Physics gets the feet flag, not the head flag, so wading already counts as being in
			// water.
			Physics.setPlayerInWater(feetInWater);
			selectionTool.updateInput(camera);

			// At 0.3 degrees per pixel, a 100-pixel mouse move turns the view 30 degrees; negation
			// makes rightward and downward motion turn right and down.
			final float degreesPerPixel = 0.3f;

			float deltaX = -Gdx.input.getDeltaX() * degreesPerPixel;
			float deltaY = -Gdx.input.getDeltaY() * degreesPerPixel;

			// Look applies while the cursor is caught, or with a free cursor while the right
			// button is held.
			if (cursorCatched || Gdx.input.isButtonPressed(Buttons.RIGHT)) {
				// Near straight up or down (|direction.y| > 0.99), pitching further is refused so
				// direction never lines up with up, where their cross product would vanish; the
				// whole frame's look input, yaw included, is then dropped.
				if (camera.direction.y > 0.99 && deltaY > 0) {
					return;
				}
				if (camera.direction.y < -0.99 && deltaY < 0) {
					return;
				}
				// Yaw turns about camera.up; the pitch axis is direction × up, normalised,
				// recomputed after the yaw so the pitch stays level to the new heading.
				camera.direction.rotate(camera.up, deltaX);
				tmp.set(camera.direction).crs(camera.up).nor();
				camera.direction.rotate(tmp, deltaY);

				previousCameraDirection.set(camera.direction);
				tmp.set(camera.direction);
				tmp.y = 0;
				tmp.nor();
			}

			moveVector.set(0,0,0);
		}
	}
	/**
	 * Picks up dropped items and block drops: the sphere is moved to the current position, actors
	 * farther than 2 units are skipped cheaply, and the rest get an AABB overlap test.
	 */
	public void checkCollision() {
		playerCollision.setWorldTransform(new com.badlogic.gdx.math.Matrix4().setToTranslation(new Vector3(camera.position.x, camera.position.y-1f, camera.position.z)));
		List<ActorBehaviour> actorsToRemove = new ArrayList<>();
		Vector3 playerPos = camera.position.cpy();
		float maxDistance = 2.0f; 

		for (ActorBehaviour actor : GameFactory.getInstance().getWorld().getActors()) {
			// Only ItemDropActor and BlockActor are candidates; creatures and other actors are
			// ignored.
			if (actor instanceof ItemDropActor || actor instanceof BlockActor) {
				Vector3 actorPos = actor.getPosition().getPosition().cpy();
				if (actorPos.dst(playerPos) > maxDistance) {
					continue;
				}
				btCollisionObject itemCollision = null;
				if (actor instanceof ItemDropActor itemDropActor) {
					itemCollision = itemDropActor.getCollisionObject();
					if (isColliding(playerCollision, itemCollision)) {
						// Drops still in their no-pickup phase stay in the world and are tried
						// again next frame; BlockActor has no such check.
						if (!itemDropActor.canBePickedUp()) {
							continue;
						}
						GameFactory.getInstance().getInventoryManager().addItem(itemDropActor.getItem(), itemDropActor.getCount());
						actorsToRemove.add(itemDropActor);
					}
					continue;
				} else if (actor instanceof BlockActor blockActor) {
					itemCollision = blockActor.getCollisionObject();
					if (isColliding(playerCollision, itemCollision)) {
						GameFactory.getInstance().getInventoryManager().addItem(blockActor.getItem(), blockActor.getCount());
						actorsToRemove.add(blockActor);
					}
				}
			}
		}
		// Removal is deferred until the loop over getActors() has finished, so the collection
		// being iterated is not changed mid-loop.
		for (ActorBehaviour actor : actorsToRemove) {
			GameFactory.getInstance().getWorld().removeActor(actor);
		}
	}

	/**
	 * Axis-aligned box test on the shapes' world AABBs; the comparisons are inclusive, so boxes
	 * that only touch count as colliding. For the player sphere with the camera at y = 10, the box
	 * spans y 8.5 to 9.5.
	 */
	private boolean isColliding(btCollisionObject obj1, btCollisionObject obj2) {
		Vector3 min1 = new Vector3(), max1 = new Vector3();
		Vector3 min2 = new Vector3(), max2 = new Vector3();

		obj1.getCollisionShape().getAabb(obj1.getWorldTransform(), min1, max1);
		obj2.getCollisionShape().getAabb(obj2.getWorldTransform(), min2, max2);

		return min1.x <= max2.x && max1.x >= min2.x &&
				min1.y <= max2.y && max1.y >= min2.y &&
				min1.z <= max2.z && max1.z >= min2.z;
	}

	/**
	 * Turns the frame's accumulated input into one Physics move; nothing happens while a menu has
	 * control.
	 */
	public void updateEnd(){
		if (!menuControlling) {
			// nor() makes diagonal input as fast as straight input: (1,0,1) becomes length 1, and
			// with velocity 0.15 it moves 0.15 per frame. A zero vector stays zero.
			moveVector.nor().scl(velocity * debugSpeedMultiplier);

			boolean sneak = false;
			boolean sprint = false;
			// Space takes precedence: sneak is set only when space is not held. Sprint is read
			// independently.
			if (InputController.isKeyPressed(Keys.SPACE)) {
				jump = true;
			} else if (InputController.isKeyPressed(Keys.SHIFT_LEFT)) {
				sneak = true;
			}
			if (InputController.isKeyPressed(Keys.CONTROL_LEFT)) {
				sprint = true;
			}


			// The walk animation plays only on the ground with horizontal input; flying and
			// standing both show the stand animation.
			if(!flyingMode && (moveVector.x != 0 || moveVector.z != 0)) {
				holdableInventory.getSelectedItem().setAnim(ANIMS.WALK);
			} else  {
				holdableInventory.getSelectedItem().setAnim(ANIMS.STAND);
			}


			movePlayer(moveVector, jump, sneak, sprint);
			character.setSprinting(sprint);

			// Recomputes the camera matrices and frustum after Physics has moved and the look code
			// has turned the camera.
			camera.update(true);
			jump = false;

		}
	}



	public void updateMovementInput() {
	}

	// Updating player behaviour based on different keyboard inputs
	public void updateActionInput() {
		// While the robot naming window is open, key presses go to that window and none of the
		// shortcuts below run.
		if (isInNameRobotWindow()) {
			return;
		}
		// The held interactable item gets keyboard input every frame, along with the block under
		// the selection, or null when nothing is aimed at.
		IInteractableItem iItem = holdableInventory.getSelectedInteractableItem();
		if (iItem != null) {
			iItem.onKeyboardInput();
			Position pos = selectionTool.getSelectionPosition(SelectionType.REPLACE);
			if (pos != null) {
				WorldBlockProvider selectedBlockProvider = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(pos);
				iItem.onBlockSelected(this, selectedBlockProvider);

			} else {
				iItem.onBlockSelected(this, null);
			}
		}
		if (InputController.isKeyJustPressed(Keys.K)) {}
		// E in single-block mode lets the aimed block run its own interaction.
		if (InputController.isKeyJustPressed(Keys.E) && selectionTool.getMode() == SelectionMode.SINGLE) {
			Position selectPosition = selectionTool.getSelectionPosition(SelectionType.REPLACE);
			BlockProvider selectedBlockProvider =null;
			if (selectPosition != null) {
				selectedBlockProvider = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(selectPosition);

			}
			if (selectedBlockProvider != null && selectedBlockProvider.hasBlock()) {
				selectedBlockProvider.getBlock().onInteraction(GameFactory.getInstance().getWorld(), selectedBlockProvider, selectPosition);
			}
		}
		// Records the aimed block and face normal for the debug overlay; holding left shift on a
		// Diode steps it once per frame via beforeUpdate and update(0.001).
		if (selectionTool.getMode() == SelectionMode.SINGLE) {
			blockDebug.blockPosition = selectionTool.getSelectionPosition(SelectionType.REPLACE);
			blockDebug.selectionNormal = selectionTool.getSelectedPositionNormal().cpy();
			if (blockDebug.blockPosition != null && InputController.isKeyPressed(Keys.SHIFT_LEFT)) {
				Component c = ComponentBlockSimulation.getComponent(blockDebug.blockPosition);
				if (c instanceof Diode diode) {
					diode.beforeUpdate();
					diode.update(0.001);
				}
			}
		}


		////Player Character Stats Here///
		playerWeightVelocityModifier();

		// Holding F2 sprints unless the character's sprint lock is set: velocity becomes 0.25
		// times the weight factor and energy drops by 0.5 per frame. The return skips the walk
		// speed and the Ctrl shortcuts for that frame.
		if (InputController.isKeyPressed(Keys.F2) && !character.sprintLock()) {
			playerSprint();

			return;
		}
		// Walking speed, e.g. 0.15 × 0.7 = 0.105 when weightModifier is 0.7.
		velocity = 0.15f * weightModifier;

		
		// Ctrl shortcuts: Q toggles the selection tool, while U and G build a shape at the
		// ray-picked block, passing the camera position as well.
		if(InputController.isKeyPressed(Keys.CONTROL_LEFT)) {
			if(InputController.isKeyJustPressed(Keys.Q)) {
				selectionTool.toggle();
				return;
			}else if(InputController.isKeyJustPressed(Keys.U)){
				Vector3 hitPoint = new Vector3();
				Vector3 normal = new Vector3();
				Vector3 direction = new Vector3();
				if (!Physics.rayPick(hitPoint, normal, direction)) return;
				// Stepping half a block against the face normal lands inside the hit block before
				// flooring: a hit at x = 5.0 on a face with normal x = +1 gives floor(4.5) = 4.
				float hitDelX = (float) Math.floor(hitPoint.x - normal.x / 2);
				float hitDelY = (float) Math.floor(hitPoint.y - normal.y / 2);
				float hitDelZ = (float) Math.floor(hitPoint.z - normal.z / 2);

				GeneratorBlockShape.generateCSLogo(hitDelX, hitDelY, hitDelZ, camera.position.x, camera.position.y, camera.position.z);
			}else if(InputController.isKeyJustPressed(Keys.G)){
				Vector3 hitPoint = new Vector3();
				Vector3 normal = new Vector3();
				Vector3 direction = new Vector3();
				if (!Physics.rayPick(hitPoint, normal, direction)) return;
				float hitDelX = (float) Math.floor(hitPoint.x - normal.x / 2);
				float hitDelY = (float) Math.floor(hitPoint.y - normal.y / 2);
				float hitDelZ = (float) Math.floor(hitPoint.z - normal.z / 2);

				GeneratorBlockShape.generateSWILogo(hitDelX, hitDelY, hitDelZ, camera.position.x, camera.position.y, camera.position.z);
			}else if(InputController.isKeyPressed(Keys.B) && (selectionTool.getMode() == SelectionMode.SINGLE || selectionTool.getMode() == SelectionMode.FREE)){
				Position selectPosition = selectionTool.getSelectionPosition(SelectionType.REPLACE);
				if(selectPosition!=null) {
					GameFactory.getInstance().getWorld().getBlockAtWorldPosition(selectPosition);
				}
			}
		}
	}

	public Position getSelectedPosition() {
		return selectionTool.getSelectionPosition(SelectionType.REPLACE);
	}

	public HoldableInventory getHoldableInventory() {
		return holdableInventory;
	}
	
	
	/**
	 * Weight is read from the survival tab as a percentage: weight 30 gives 1 - 0.30 = 0.7; 100
	 * gives 0, and values above 100 give a negative factor.
	 */
	private void playerWeightVelocityModifier() {
        int weight = SurvivalTab.weightValue;
        weightModifier = 1 -( (float) weight / 100);
	}

	private void playerSprint() {
		velocity = 0.25f * weightModifier;
		character.addEnergy(-0.5);
	}

	/**
	 * Physics.toggleFlight takes no argument; each call flips the physics flight state, whatever
	 * value is passed here.
	 */
	public void setFlyingMode(boolean flyingMode) {
		this.flyingMode = flyingMode;
		Physics.toggleFlight();
	}



	public void toggleDebugSpeed() {
		// Flips between 1x and 8x; isDebugSpeed compares against 1 to tell which is active.
		debugSpeedMultiplier = debugSpeedMultiplier == 1 ? 8.0f : 1.0f;
	}

	public boolean isDebugSpeed() {
		return debugSpeedMultiplier != 1;
	}

	/**
	 * Hands control to the menu when activeMenu is non-null and back to the game when it is null.
	 * The previous menu is hidden first, so passing the same actor again hides it and then shows
	 * it.
	 */
	public void setActiveMenu(Actor activeMenu) {
		var notNull = activeMenu != null;
		setMenuControlling(notNull);
		if (openedMenu != null) { //update visibility of the old menu (if there is one)
			openedMenu.setVisible(false);
		}
		if(notNull) activeMenu.setVisible(true);
		openedMenu = activeMenu;
	}

	public Actor getActiveMenu() {
		return openedMenu;
	}

	public boolean isMenuControlling() {
		return menuControlling;
	}

	
	/**
	 * Catching the cursor also returns control to the game; releasing it leaves menuControlling
	 * unchanged.
	 */
	public void setCursorCatched(boolean cursorCatched) {
		this.cursorCatched = cursorCatched;
		Gdx.input.setCursorCatched(cursorCatched);
		if (cursorCatched)
			menuControlling = false;
	}

	
	/**
	 * The cursor is caught exactly when no menu has control.
	 */
	public void setMenuControlling(boolean menuControlling) {
		this.menuControlling = menuControlling;
		Gdx.input.setCursorCatched(!menuControlling);
	}

	public void setInSurvivalTab(boolean isInSurvivalTab) {
	}

	public void setInHintGui(boolean isInHintGui){
		this.isInHintGui = isInHintGui;
		menuControlling = isInHintGui;
		Gdx.input.setCursorCatched(!isInHintGui);
	}
	public boolean isInHintGui() {
		return isInHintGui;
	}

	/**
	 * Handles scrolling, the right-button hold and release, and hold-to-break every frame; a
	 * completed click is then dispatched on button and modifiers. Shift+left does nothing,
	 * Ctrl+left spawns a creature, plain left attacks or hits blocks, and right interacts or
	 * places.
	 */
	public void updateMouseInput() {
		if(InputController.isScrolling() && !InputController.isKeyPressed(Keys.ALT_LEFT)) {
			InputController.ScrollDirection dir = InputController.getScrollingDir();

			IInteractableItem iItem = holdableInventory.getSelectedInteractableItem();
			// The item may claim the scroll by returning true; otherwise scrolling cycles the
			// hotbar. Holding left Alt disables both.
			if(iItem == null || !iItem.onScroll(dir)) {
				if (dir == InputController.ScrollDirection.DOWN) {
					holdableInventory.selectNext(hudComponents);
				} else if (dir == InputController.ScrollDirection.UP) {
					holdableInventory.selectPrev(hudComponents);
				}
			}
		}
		if (InputController.isMouseButtonPressed(Buttons.RIGHT)) {
			IInteractableItem iItem = holdableInventory.getSelectedInteractableItem();
			// The held item receives the block at the head and how long the right button has been
			// down, every frame it stays pressed.
			if(iItem != null)
				iItem.onSecondaryActionHeld(this, GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(getHeadPosition())), InputController.getMouseButtonDuration(Buttons.RIGHT), () -> {

				});
		} else if (InputController.isMouseButtonJustReleased(Buttons.RIGHT)) {
			IInteractableItem iItem = holdableInventory.getSelectedInteractableItem();
			if(iItem != null)
				iItem.onSecondaryActionReleased(this, GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(getHeadPosition())));
		}
		// Runs before the click check because breaking works by holding the button, which needs no
		// completed click.
		tryDestroyBlock();
		if(!InputController.isMouseButtonClicked()) return;
		int clickedButton = InputController.getLastMouseButtonClicked();
		SelectionMode mode = selectionTool.getMode();

		if (InputController.isKeyPressed(Keys.SHIFT_LEFT) && !InputController.isKeyPressed(Keys.ALT_LEFT) && clickedButton == Buttons.LEFT) {
			// No action for this modifier combination
		} else if (InputController.isKeyPressed(Keys.CONTROL_LEFT) && !InputController.isKeyPressed(Keys.ALT_LEFT) && clickedButton == Buttons.LEFT) {
			Position clickPosition = selectionTool.getSelectionPosition(SelectionType.REPLACE);
			if (clickPosition != null) {
				// The creature spawns one block above the clicked block, so it stands on top of
				// it.
				GameFactory.getInstance().getWorld().addActor(new Creature(new CreatureDummy(CreatureType.PROCEDURAL_GENERATED, clickPosition.getIntX(), clickPosition.getIntY() + 1, clickPosition.getIntZ()), SpeciesGenerator.getNext()));
			}
		} else if (clickedButton == Buttons.LEFT) {
			log.debug("Left click - searching for creature target");
			// Debug: check all creatures in world
			List<Creature> worldCreatures = GameFactory.getInstance().getWorld().getActors().stream()
					.filter(actor -> actor instanceof Creature)
					.map(actor -> (Creature) actor)
					.toList();
			if (log.isDebugEnabled() && !worldCreatures.isEmpty()) {
				log.debug("World has " + worldCreatures.size() + " creatures total");
				for (Creature c : worldCreatures) {
					float dist = c.calcDistance(this);
					boolean visible = c.isVisible(camera.position);
					log.debug("  Creature " + c.creatureType + ": dist=" + dist + ", visible=" + visible + ", inRange=" + (dist < 3.0f));
				}
			}
			
			// Melee target: the first creature within 3 units that is visible from the camera;
			// creatures known to ModelGenerator are the fallback.
			Creature target = worldCreatures.stream()
					.filter(actor -> actor.calcDistance(this) < 3.0f && actor.isVisible(camera.position))
					.findFirst().orElse(null);
			if (target == null) {
				List<Creature> modelCreatures = ModelGenerator.getCreatures().stream().filter(Objects::nonNull).toList();
				log.debug(() -> "ModelGenerator has " + modelCreatures.size() + " creatures");
				target = modelCreatures.stream()
					.filter(actor -> actor.calcDistance(this) < 3.0f && actor.isVisible(camera.position))
						.findFirst().orElse(null);
			}
			if (target != null) {
				log.debug("Target found: " + target.creatureType + " at distance " + target.calcDistance(this));
				// The attack is allowed once the remaining cooldown has run out.
				if (nextAttackTime_ms <= 0f) {
					// Damage is getDPS truncated to int, e.g. strength 4 × speed 1.5 gives 6.
					target.takeDamage((int) getDPS(), this);
					log.info("Attacked " + target.creatureType + " for " + (int) getDPS() + " damage");
					nextAttackTime_ms = attackDelay_ms;
					waitingForAttackCooldown = true;
				} else {
					float remainingCooldown = nextAttackTime_ms / 1000f;
					log.debug(() -> "Attack on cooldown: " + String.format("%.1f", remainingCooldown) + "s");
				}
			} else {
				log.debug("No creature target in range - will hit blocks instead");

				Position clickPosition = selectionTool.getSelectionPosition(SelectionType.REPLACE);
				if (clickPosition != null) {
					IInteractableItem iItem = holdableInventory.getSelectedInteractableItem();
					// The held item may claim the click on the aimed block. Otherwise FREE and
					// SINGLE mode count a hit toward breaking and hit the actors in that cell,
					// while MULTIPLE mode removes every selected block at once, with no drops.
					if (iItem == null || !iItem.onPrimaryAction(GameFactory.getInstance().getWorld().getBlockAtWorldPosition(clickPosition))) {

						if (mode == SelectionMode.FREE || mode == SelectionMode.SINGLE) {
							hitBlock(clickPosition);
							hitActor(clickPosition);
						} else if (mode == SelectionMode.MULTIPLE) {
							List<Position> selectionPositions = selectionTool.getSelectionPositions(SelectionType.REPLACE);
							for (Position pos : selectionPositions) {
								removeBlockInstantly(pos);
							}
						}
					}
				}
			}

			Position clickPosition = selectionTool.getSelectionPosition(SelectionType.REPLACE);
			if(clickPosition != null){
				GameFactory.getInstance().getNoiseManager().getTemperature(clickPosition.getIntX(), clickPosition.getIntZ());
				GameFactory.getInstance().getNoiseManager().getHumidity(clickPosition.getIntX(), clickPosition.getIntZ());
				int biomeId = Voronoi.getBiome(clickPosition.getIntX(), clickPosition.getIntZ());
				BiomeGenerator.getBiome(biomeId);
				
				System.out.println(GameFactory.getInstance().getWorld().getBlockAtWorldPosition(clickPosition));
				BlockProvider bp = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(clickPosition);
				if (bp != null) {
					bp.getBlock();
					GameFactory.getInstance().getWorld().getChunkManager().getChunkAtWorldPosition(clickPosition.getIntX(), clickPosition.getIntZ());
					// Whenever the click lands on a position with a block provider, the held item
					// plays its attack animation, whether or not a creature was hit.
					holdableInventory.getSelectedItem().setAnim(ANIMS.ATTACK);
				}
			}

		} else if (clickedButton == Buttons.RIGHT) { 
			// Right click: robots first, then computer blocks, then item action, interactable
			// blocks, and finally placement; with nothing aimed at, the item's action without a block.
			Position clickPosition = selectionTool.getSelectionPosition(SelectionType.REPLACE);
			// A robot occupies its floored x/z column in two cells, floor(y) and the one below; a
			// robot at y = 10.7 matches clicks at y 10 or 9.
			Robot robot = clickPosition == null ? null : GameFactory.getInstance().getWorld().getActors().stream()
					.filter(a -> a instanceof Robot)
					.map(a -> (Robot)a)
					.filter(r -> {
						int rx = (int)Math.floor(r.getPosition().getX());
						int rz = (int)Math.floor(r.getPosition().getZ());
						int ryFeet = (int)Math.floor(r.getPosition().getY()) - 1;
						int ryBody = (int)Math.floor(r.getPosition().getY());
						return rx == clickPosition.getIntX() && rz == clickPosition.getIntZ() && (ryFeet == clickPosition.getIntY() || ryBody == clickPosition.getIntY());
					})
					.findFirst()
					.orElse(null);
			if (robot != null) {
				clickedActor = robot;
				// The naming window is opened through the world's player, and clickedActor
				// remembers which robot it is for.
				GameFactory.getInstance().getWorld().getPlayer().setNameRobotWindowOpened(true);
				return;
			}



			BlockProvider bp = clickPosition == null ? null : GameFactory.getInstance().getWorld().getBlockAtWorldPosition(clickPosition);
			if (bp != null && bp.hasBlock() && bp.getBlock() instanceof ComputerBlock) {
				GameFactory.getInstance().getWorld().getPlayer().setComputerWindowOpened(true);
				return;
			}

			// The APPEND position is the empty cell next to the aimed face, where a new block
			// would go.
			Position selectedPosition = selectionTool.getSelectionPosition(SelectionType.APPEND);
			if (selectedPosition != null) {
				Position appendPosition = new Position(selectedPosition);

				Vector3 check = selectionTool.getSelectedPositionNormal();

				// Opens a nearby registered creature's storage if one is in range; the placement
				// path below still continues.
				checkInteractableCreature();
				// A zero normal means no face is aimed at, so nothing is placed.
				if (check.x != 0 || check.y != 0 || check.z != 0) {



						// Refuses to act on the camera's own column at the camera's cell or the
						// cell below it. With the camera at (3.4, 11.2, -2.5), the cells x = 3, z
						// = -3, y = 11 or 10 are refused.
						if (appendPosition.getIntX() != Math.floor(camera.position.x) ||
							((appendPosition.getIntY() != Math.floor(camera.position.y)
									&& appendPosition.getIntY() != Math.floor(camera.position.y)-1) || appendPosition.getIntZ() != Math.floor(camera.position.z))) {

							IInteractableItem iItem = holdableInventory.getSelectedInteractableItem();

							// Priority order: the item's secondary action, then a workbench,
							// storage or simulation window on the aimed block, and only then actor
							// interaction and placement.
							if (iItem == null || !iItem.onSecondaryAction(this, GameFactory.getInstance().getWorld().getBlockAtWorldPosition(clickPosition))) {
								if (!checkInteractableBlock(clickPosition)) {
									if (mode == SelectionMode.FREE || mode == SelectionMode.SINGLE) {
										interactActor(clickPosition);
										// Placement re-reads the append cell, normal, direction
										// and replace cell from the selection tool at this point.
										appendBlock(selectionTool.getSelectionPosition(SelectionType.APPEND), selectionTool.getSelectedPositionNormal(), selectionTool.getSelectedPositionDirection(), selectionTool.getSelectionPosition(SelectionType.REPLACE));
									} else if (mode == SelectionMode.MULTIPLE) {
										List<Position> selectionPositions = selectionTool.getSelectionPositions(SelectionType.APPEND);
										Vector3 normal = selectionTool.getSelectedPositionNormal();
										Vector3 direction = selectionTool.getSelectedPositionDirection();
										if (!isSelectingArea) {
											for (Position pos : selectionPositions) {
												appendBlock(pos, normal, direction, selectionTool.getSelectionPosition(SelectionType.REPLACE));
											}
										}
									}
								}
							} else {
								holdableInventory.getSelectedItem().setAnim(ANIMS.ATTACK);

								// Items that consume themselves on use take one from the selected
								// hotbar slot after a successful secondary action.
								if(iItem.consumeOnSecondaryAction())
									holdableInventory.withdraw(holdableInventory.getSelectedIndex(), 1);
							}

					}
				}
			} else {
				// With no cell aimed at, the item may still act on its own, for example a throw,
				// given the block at the head.
				IInteractableItem item = holdableInventory.getSelectedInteractableItem();
				if(item != null) {
					item.onSecondaryActionWithoutBlock(this, GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(getHeadPosition())));
				}
			}
		}
	}

	/**
	 * Calls onSecondaryAction on every interactable actor whose integer position equals the
	 * clicked cell.
	 */
	private void interactActor(Position clickPosition) {
		List<ActorBehaviour> actors = GameFactory.getInstance().getWorld().getActors().stream()
													 .filter(actor -> clickPosition.getIntX() == actor.getPosition().getIntX()
															 			&& clickPosition.getIntY() == actor.getPosition().getIntY()
																		&& clickPosition.getIntZ() == actor.getPosition().getIntZ())
													 .filter(actor -> actor instanceof IInteractableActor)
													 .toList();

		actors.forEach(actor -> actor.onSecondaryAction(this, clickPosition.getPosition()));

	}

	/**
	 * Matches actors by floored position. Every matching actor gets the hit first, and only then
	 * are those that consume themselves removed, so removal cannot stop the remaining hits.
	 */
	private void hitActor(Position clickPosition) {
		List<ActorBehaviour> actors = GameFactory.getInstance().getWorld().getActors().stream()
			.filter(actor -> clickPosition.getIntX() == actor.getPosition().getFloorX()
							&& clickPosition.getIntY() == actor.getPosition().getFloorY()
							&& clickPosition.getIntZ() == actor.getPosition().getFloorZ())
			.filter(actor -> actor instanceof IInteractableActor)
			.toList();

		actors.forEach(actor -> actor.onPrimaryAction(this, clickPosition.getPosition()));
		actors.forEach(actor -> {
			if (actor.consumeOnPrimaryAction())
				GameFactory.getInstance().getWorld().removeActor(actor);
		});
	}

	/**
	 * Tries the registries in a fixed order: workbench by class, simulated workbench, storage,
	 * simulated storage, simulation. The first match opens its window and returns true, which
	 * stops placement in updateMouseInput.
	 */
	private boolean checkInteractableBlock(Position pos) {
		BlockProvider bp = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(pos);
		if (bp == null) return false;

		if (CraftingWorkbenchesController.isBlockRegistered(bp.getBlockClass())) {
			CraftingWorkbenchesController.openBlockWorkbench(bp.getBlockClass(), pos);
			return true;
		}
		if (CraftingWorkbenchesController.isBlockRegisteredSim(bp.getBlockClass())) {
			CraftingWorkbenchesController.openBlockWorkbenchSim(bp.getBlock(), pos);
			return true;
		}
		if (StorageController.isBlockRegistered(bp.getBlockClass())) {
			StorageController.openBlockStorage(bp.getBlockClass(), pos);
			return true;
		}
		if (StorageController.isBlockRegisteredSim(bp.getBlockClass())) {
			StorageController.openBlockStorageSim(bp.getBlock(), pos);
			return true;
		}
		if (SimulationController.isBlockRegisteredSim(bp.getBlockClass())) {
			SimulationController.openBlockSim(bp.getBlock(), pos);
			return true;
		}
		return false;
	}
	/**
	 * Uses the same 3-unit, visible-from-camera rule as the melee search, but only among world
	 * actors; it casts the world to World, so it needs that concrete type.
	 */
	private boolean checkInteractableCreature() {
		Creature creature = (Creature) ((World) GameFactory.getInstance().getWorld()).getActors().stream()
				.filter(actor -> actor instanceof Creature && ((Creature) actor).calcDistance(this) < 3.0f && actor.isVisible(camera.position))
				.findFirst().orElse(null);
		if (creature == null){
			return false;
		}else {
			if (StorageController.isCreatureRegistered(creature.creatureType)) {
				StorageController.openCreatureStorage(creature.creatureType, creature.creatureID);
				return true;
			}
		}

		return false;
	}

	/**
	 * Breaks a block held under the left button for BLOCK_BREAK_HOLD_DURATION seconds in SINGLE
	 * mode. At 60 fps that is about 60 frames of 0.0167 s. The timer restarts when the aimed block
	 * changes, when nothing is aimed at, or when the button is released.
	 */
	private void tryDestroyBlock() {
		if (InputController.isMouseButtonPressed(Buttons.LEFT) && selectionTool.getMode() == SelectionMode.SINGLE) {
			Position heldPos = selectionTool.getSelectionPosition(SelectionType.REPLACE);
			if (heldPos != null) {
				if (!heldPos.equals(lastHeldBlockPos)) {
					blockBreakHoldTime = 0;
					lastHeldBlockPos = heldPos;
				}
				BlockProvider bp = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(heldPos);
				// Fluids, hollow blocks and empty cells never accumulate hold time.
				if (bp != null && bp.hasBlock() && !bp.getBlock().isFluid() && !bp.getBlock().isHollow()) {
					// Uses the Graphics frame delta rather than the delta passed to update, though
					// both are in seconds.
					blockBreakHoldTime += com.badlogic.gdx.Gdx.graphics.getDeltaTime();
					if (blockBreakHoldTime >= BLOCK_BREAK_HOLD_DURATION) {
						blockBreakHoldTime = 0; // reset after breaking
						lastHeldBlockPos = null;
						// Block breaking logic (same as in hitBlock)
						if (bp.getBlock() instanceof DropAdditionalItems) {
							for (DropAdditionalItems.ItemChance itemChance : ((DropAdditionalItems) bp.getBlock()).getAdditionalDrops()) {
								if (itemChance.getChance() > random.nextFloat()) {
									ItemThrow.throwItem(itemChance.getItem(), heldPos.getPosition(), new Vector3(0, 0, 0), 1);
								}
							}
						} else {
							BlockBreak.broken(heldPos, bp.getBlock());
							for (ActorBehaviour actor : GameFactory.getInstance().getWorld().getActors()) {
								if (actor instanceof BlockActor bActor) {
									if (Math.abs(bActor.getPosition().getX() - heldPos.getX()) < 1.5f && Math.abs(bActor.getPosition().getZ() - heldPos.getZ()) < 1.5f) {
										bActor.wakeUp();
									}
								}else if (actor instanceof ItemDropActor iActor) {
									if (Math.abs(iActor.getPosition().getX() - heldPos.getX()) < 1.5f && Math.abs(iActor.getPosition().getZ() - heldPos.getZ()) < 1.5f) {
										iActor.wakeUp();

									}
								}
							}
						}
						// The block's own onHit handles the removal after the drops are settled;
						// the swing animation, a dexterity experience point and tool wear follow.
						removeBlock(bp, heldPos);
						holdableInventory.getSelectedItem().setAnim(ANIMS.ATTACK);
						character.getOrCreateSkill(Dexterity.class).addExperience();
						ItemInterface item = holdableInventory.getSelectedItem().getItem();
						// A fresh tool turns into a used one on its first valid break; a tool that
						// is already used takes damage instead.
						if (item instanceof ItemTool tool && tool.canBreakOn(bp)) {
							tool.makeUsed(bp);
						} else if (item instanceof ItemToolUsed tool && tool.canBreakOn(bp)) {
							tool.damageItem(bp);
						}
					}
				}
			} else {
				// Not holding a valid block, reset timer
				blockBreakHoldTime = 0;
				lastHeldBlockPos = null;
			}
		}
		// Reset timer if mouse released
		if (InputController.isMouseButtonJustReleased(Buttons.LEFT)) {
			blockBreakHoldTime = 0;
			lastHeldBlockPos = null;
		}
	}

	/**
	 * Needs three consecutive clicks on the same block: the first stores it with num = 3, the
	 * second decrements to 2, and the third reaches 1 and breaks it. Clicking another block
	 * restarts the count there.
	 */
	private void hitBlock(Position clickPosition) {
		Position pos = clickPosition;
		BlockProvider blockProvider = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(pos);
		if (blockProvider != null && blockProvider.hasBlock() && !blockProvider.getBlock().isFluid() && !blockProvider.getBlock().isHollow()) {
			if (hitBlock.object != null && hitBlock.object.equals(pos)) {
				if (--hitBlock.num <= 1) {

					removeBlock(blockProvider, pos);

					if (blockProvider.getBlock() instanceof DropAdditionalItems) {
						Collection<DropAdditionalItems.ItemChance> drops = ((DropAdditionalItems) blockProvider.getBlock()).getAdditionalDrops();
						for (DropAdditionalItems.ItemChance itemChance : drops) {
							float generatedFloat = random.nextFloat();
							if (itemChance.getChance() > generatedFloat){
								ItemThrow.throwItem(itemChance.getItem(), pos.getPosition(), new Vector3(0, 0, 0), 1);
							}
						}

					} else {
						BlockBreak.broken(pos, blockProvider.getBlock());

						for (ActorBehaviour actor : GameFactory.getInstance().getWorld().getActors()) {
							if (actor instanceof BlockActor bActor) {
								if (Math.abs(bActor.getPosition().getX() - pos.getX()) < 1.5f && Math.abs(bActor.getPosition().getZ() - pos.getZ()) < 1.5f) {
									bActor.wakeUp();
								}
							}else if (actor instanceof ItemDropActor iActor) {
								if (Math.abs(iActor.getPosition().getX() - pos.getX()) < 1.5f && Math.abs(iActor.getPosition().getZ() - pos.getZ()) < 1.5f) {
									iActor.wakeUp();

								}
							}
						}
					}
					// Clearing the target makes the next click on any block, even the same one,
					// start a fresh count.
					hitBlock.object = null;
				}
			} else {
				hitBlock.object = pos;
				hitBlock.num = 3;
			}
		}
	}

	/**
	 * Swaps the cell for air directly, skipping onHit and any drops.
	 */
	private void removeBlockInstantly(Position pos) {
		removeBlock(pos, true);
	}

	/**
	 * Lets the block decide how it is removed through onHit, passing no hitter and the provider's
	 * state.
	 */
	private void removeBlock(BlockProvider blockProvider, Position pos) {
		IBlock block = blockProvider.getBlock();
		block.onHit(null, GameFactory.getInstance().getWorld(), blockProvider.getStateSafe(), pos);
	}

	/**
	 * Instant mode writes air; otherwise it defers to onHit. A missing provider raises
	 * NullPointerException, which is reported to the debug console instead of propagating.
	 */
	private void removeBlock(Position pos, boolean instant) {
		try {
			BlockProvider blockProvider = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(pos);
			if (!blockProvider.hasBlock()) {
				return;
			}
			if (instant) {
				GameFactory.getInstance().getWorld().changeBlockInWorld(pos, new BlockProvider(airBlock, null));
			} else {
				blockProvider.getBlock().onHit(null, GameFactory.getInstance().getWorld(), blockProvider.getStateSafe(), pos);
			}
		} catch (NullPointerException e) {
		    GameFactory.getInstance().getDebug().consoleException(e);
		}
	}

	/**
	 * Places the held ItemBlock at pos after taking one from the selected slot; other held items
	 * do nothing. Without orientation the block gets TOP/FRONT.
	 */
	private void appendBlock(Position pos, Vector3 normal, Vector3 direction, Position hitPosition) {
		ItemInterface item = holdableInventory.getSelectedItem().getItem();
		if (item != null && item instanceof ItemBlock) {
			holdableInventory.withdraw(holdableInventory.getSelectedIndex(), 1);
			Direction up, front;
			byte orientation = getOrientation(Direction.TOP, Direction.FRONT);
			if (((ItemBlock) item).block.hasOrientation()) {
				direction = direction.cpy(); // copy so the caller's vector is not modified
				// Removes the aim component along the face normal so front lies in the face plane.
				// On a top face (normal 0,1,0), aim (0.6,-0.8,0) becomes (0.6,0,0) and then
				// (1,0,0) after nor().
				direction.x *= (1 - Math.abs(normal.x));
				direction.y *= (1 - Math.abs(normal.y));
				direction.z *= (1 - Math.abs(normal.z));
				direction.nor();
				// Upright blocks keep TOP as up whatever face was clicked; other blocks take the
				// clicked face's direction as their up.
				if (((ItemBlock) item).block.isUpright()) {
					up = Direction.TOP;
					// An upright block turns only about the vertical, so its front lies flat too.
					direction.y = 0;
				} else {
					up = Direction.getPerpendicularFromVector3(normal);
				}
				front = Direction.getPerpendicularFromVector3(direction);
				orientation = getOrientation(up, front);
			}
			((ItemBlock) item).block.place(GameFactory.getInstance().getWorld(), pos, orientation, hitPosition);
		}
	}

	/**
	 * Protected hook, so a subclass can change how movement reaches Physics.
	 */
	protected void movePlayer(Vector3 moveVector, boolean jump, boolean sneak, boolean sprint) {
		Physics.movePlayer(moveVector, jump, sneak, sprint);
	}

	/**
	 * Stores five times the argument: 0.03 becomes 0.15, the normal walking speed.
	 */
	public void setVelocity(float velocity) {
		this.velocity = velocity * 5f;
	}

	public boolean isInInventory() {
		return isInInventory;
	}

	/**
	 * Closing the inventory also clears the active layout component and closes every open
	 * workbench, storage and simulation window. Inventory watchers are hidden while it is closed,
	 * and control goes to the menu while it is open.
	 */
	public void setInInventory(boolean isInInventory) {
		this.isInInventory = isInInventory;
		if (!isInInventory) {
			LayoutManager.clearActiveComponent();
			CraftingWorkbenchesController.closeAllOpenWorkbenches();
			StorageController.removeStorageWindow();
			SimulationController.closeAllOpenSimWindows();
		} 
		for (var actorWatcher: LayoutManager.inventoryWatchers) {
			actorWatcher.setHidden(!isInInventory);
		}		
		LayoutManager.addActiveComponent(null);
		setMenuControlling(isInInventory);
	}

	public void setInGuiSetting(boolean isInGuiSetting) {
		this.isInGuiSetting = isInGuiSetting;
		menuControlling = isInGuiSetting;
		Gdx.input.setCursorCatched(!isInGuiSetting);
	}

	public boolean isInGuiSetting() {
		return isInGuiSetting;
	}

	public boolean isInMenu(){
		return isMenuWindowOpened;
	}

	public void setInProceduralSetting(boolean isInGeneratorsSetting) {
		this.isInProceduralSetting = isInGeneratorsSetting;
		menuControlling = isInGeneratorsSetting;
		Gdx.input.setCursorCatched(!isInGeneratorsSetting);
	}

	public void setInTeleportMenu(boolean isInTeleportMenu) {
		this.isInTeleportMenu = isInTeleportMenu;
		menuControlling = isInTeleportMenu;
		Gdx.input.setCursorCatched(!isInTeleportMenu);
	}
	
	/**
	 * Sets only the shared flag and cursor, with no window flag; like every setter here it
	 * overwrites menuControlling, whatever other windows report as open.
	 */
	public void setControllingGui(boolean v) {
		menuControlling = v;
		Gdx.input.setCursorCatched(!v);
	}


	private boolean isQuestWindowOpened = false;
	public void setQuestWindowOpened(boolean opened){
		isQuestWindowOpened = opened;
		menuControlling = opened;
		Gdx.input.setCursorCatched(!opened);
	}

	public boolean isInProceduralSetting() {
		return isInProceduralSetting;
	}

	public boolean isInTeleportMenu() {
		return isInTeleportMenu;
	}

	public void setMenuWindowOpened(boolean opened){
		isMenuWindowOpened = opened;
		setMenuControlling(opened);
	}

	public void setNameRobotWindowOpened(boolean opened) {
		isNameRobotWindowOpened = opened;
		menuControlling = opened;
		Gdx.input.setCursorCatched(!opened);
	}

	public boolean isInNameRobotWindow() {
		return isNameRobotWindowOpened;
	}

	public void setComputerWindowOpened(boolean opened) {
		isComputerWindowOpened = opened;
		menuControlling = opened;
		Gdx.input.setCursorCatched(!opened);
	}

	public boolean isInComputerWindow() {
		return isComputerWindowOpened;
	}

	public boolean isQuestWindowOpened(){
		return isQuestWindowOpened;
	}

	public boolean isHeadInWater() {
		return headInWater;
	}

	public boolean isFeetInWater() {
		return feetInWater;
	}

	/**
	 * The head is the camera position itself; the feet are one unit below it.
	 */
	@Override
	public Position getHeadPosition() {
		return new Position(camera.position);
	}

	@Override
	public Position getFeetPosition() {
		return new Position(camera.position).sub(0, 1, 0);
	}

	/**
	 * The block recorded for the debug overlay, updated only while the selection tool is in SINGLE
	 * mode.
	 */
	public Position getBlockPosition() {
		return blockDebug.getBlockPosition();
	}

	@Override
	public int getHealth() {
		// Character health is truncated toward zero when returned as int.
		return (int) character.getHealth();
	}

	@Override
	public void setHealth(int health) {
		character.setHealth(health);
	}

	@Override
	public ArrayList<QuestModel> getActiveQuests() {
		// Returns a new list holding accepted and completed quests; closed ones are left out, and
		// changing the result does not affect acceptedQuests.
		return new ArrayList<>(acceptedQuests.stream()
				.filter(q -> q.getState() == Enumerations.QuestState.ACCEPTED || q.getState() == Enumerations.QuestState.COMPLETED)
				.collect(Collectors.toList()));
	}

	@Override
	public void doDamage(ITarget target) {

	}

	/**
	 * Damage is subtracted even when it drives health to zero or below. A later call finds health
	 * below zero and only prints a message, e.g. health 5 hit for 10 becomes -5, then the next hit
	 * changes nothing.
	 */
	@Override
	public void takeDamage(int damage, ITarget attacker) {
		if (character.getHealth() < 0) {
			System.out.println("Player died.");
			return;
		}
		character.setHealth(character.getHealth() - damage);
	}

	@Override
	public void enterFight(ITarget target) {

	}

	@Override
	public void leaveFight(ITarget target) {

	}

	@Override
	public float getDPS() {
		// Strength times speed, e.g. 4 × 1.5 = 6; callers truncate it to int when dealing damage.
		return (float) (character.getStrength() * character.getSpeed());
	}

	@Override
	public StatSetModel getStatSet() {
		return statSet;
	}


	@Override
	public void enterInteraction(ITarget target) {

	}

	@Override
	public void leaveInteraction() {

	}

	private ArrayList<QuestModel> acceptedQuests = new ArrayList<>();

	/**
	 * Appends without checking, so adding the same quest twice stores it twice; the quest's state
	 * becomes ACCEPTED either way.
	 */
	@Override
	public void addActiveQuest(QuestModel quest) {
		acceptedQuests.add(quest);
		quest.setState(Enumerations.QuestState.ACCEPTED);
	}

	@Override
	public void removeActiveQuest(QuestModel quest) {
		// List.remove drops only the first equal entry.
		acceptedQuests.remove(quest);
	}

	/**
	 * Only the state changes; the quest stays in acceptedQuests and is still reported by
	 * getActiveQuests.
	 */
	@Override
	public void completeQuest(QuestModel quest) {
		quest.setState(Enumerations.QuestState.COMPLETED);
		if (quest.getQuestGiver() != null) {
			quest.getQuestGiver().updateQuestIndicator();
		}
	}

	@Override
	public ArrayList<QuestModel> getAcceptedQuests() {
		return acceptedQuests;
	}



	@Override
	public void closeQuest(QuestModel quest) {
		// The quest stays in acceptedQuests but no longer appears in getActiveQuests.
		quest.setState(Enumerations.QuestState.CLOSED);
	}

	@Override
	public boolean hasQuest(QuestModel quest) {
		return acceptedQuests.stream().anyMatch(q -> q.equals(quest));
	}

	@Override
	public ITarget getTarget() {
		// The player keeps no current target, so this returns null.
		return null;
	}

	@Override
	public void registerBlockCollisionObserver(IPlayerBlockCollisionObserver observer) {
		blockCollisionObserver = observer;
	}

	@Override
	public void unregisterBlockCollisionObserver() {
		blockCollisionObserver = null;
	}

	@Override
	public void notifyBlockCollisionObserver(IBlock feetPositionBlock) {
		// Without a registered observer, collisions are silently dropped.
		if (blockCollisionObserver != null) {
			blockCollisionObserver.updateBlockCollision(feetPositionBlock);
		}
	}

	public void setInMapGui(boolean isInMapGui) {
		this.isInMapGui = isInMapGui;
	}

	public boolean isInMapGui() {
		return isInMapGui;
	}

	/**
	 * @return A boolean denoting if the head position is inside a water/lava block
	 */
	private boolean isHeadInLiquid() {
		return isPositionInLiquid(getHeadPosition());
	}

	private boolean isFeetInLiquid() {
		return isPositionInLiquid(getFeetPosition());
	}

	/**
	 * A missing provider counts as not liquid; otherwise the block's isFluid decides.
	 */
	private boolean isPositionInLiquid(Position position) {
		// Get the block at the given position
		WorldBlockProvider bp = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(position);

		// Check if the block is not null and if it's a fluid block
		if (bp != null) {
			return bp.getBlock().isFluid();
		}
		return false;
	}

	/**
	 * Called every frame from updateBegin; its result goes to the block-collision observer.
	 */
	private IBlock getFeetPositionBlock() {
		return GameFactory.getInstance().getWorld().getBlockAtWorldPosition(getFeetPosition()).getBlock();
	}
	/**
	 * Returns a copy, so callers cannot turn the camera through it.
	 */
	public Vector3 getHeadDirection() {
		return Player.camera.direction.cpy();
	}
	public Vector3 getHeadUp() {
		return Player.camera.up.cpy();
	}

	public Vector3 getHeadPos() {
		return Player.camera.position.cpy();
	}
	/**
	 * Same rule as the left-click search: first a visible world creature within 3 units, then the
	 * ModelGenerator list.
	 */
	public Creature getTargetedCreature() {
		Creature target = (Creature) ((World) GameFactory.getInstance().getWorld()).getActors().stream()
				.filter(actor -> actor instanceof Creature && ((Creature) actor).calcDistance(this) < 3.0f && actor.isVisible(camera.position))
				.findFirst().orElse(null);
		if (target == null) {
			target = ModelGenerator.getCreatures().stream()
					.filter(actor -> actor instanceof Creature && actor.calcDistance(this) < 3.0f && actor.isVisible(camera.position))
					.findFirst().orElse(null);
		}
		return target;
	}

	public boolean isDead() {
		// Health of exactly zero counts as dead.
		return character.getHealth() <= 0;
	}

	public void killPlayer() {
		character.setHealth(0);
	}

	public void selectItemInHoldableInventory(int index) {
		holdableInventory.selectItem(index, hudComponents);
	}
	/**
	 * Prints the aimed block, its position and index within a chunk array, its state, and the face
	 * normal. For oriented blocks the normal is multiplied by the inverse of the block's
	 * orientation matrix, which gives the face in the block's own frame.
	 */
	private static class BlockDebugItemRender implements DebugItemRender {
		private Position blockPosition;
		private Vector3 selectionNormal;

		@Override
		public int render(DebugItem debugItem) {
			if (blockPosition != null) {
				BlockProvider blockProvider = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(blockPosition);
				if (blockProvider != null) {
					IBlock block = blockProvider.getBlock();
					if (block != null) {
						debugItem.printLine("Block: ", block.toString());
						debugItem.printLine("Position: ", blockPosition.toString(), " Index: ", Chunk.getLocationInArray(blockPosition.getIntX(), blockPosition.getIntY(), blockPosition.getIntZ()));
						if (blockProvider.getState() != null) {
							debugItem.printLine("State: ", blockProvider.getState().toString(block));
						}
						Direction dir = Direction.getPerpendicularFromVector3(selectionNormal);
						if (block.hasOrientation()) {
							Matrix3 localXYZ = getLocalXYZFromOrientation(block.getOrientationState().get(blockProvider)).inv();
							dir = Direction.getPerpendicularFromVector3(selectionNormal.cpy().mul(localXYZ));
						}
						debugItem.printLine("Selection normal: ", selectionNormal.toString(), " ", dir);
						block.debugInfo(blockPosition, debugItem);
					} else {
						// When the provider has no block, the stored position is dropped so
						// nothing is printed until a new selection is recorded.
						blockPosition = null;
					}
				}
			}
			// Returns the next free line so later debug renderers continue below this block.
			return debugItem.getNextLine();
		}

		public Position getBlockPosition() {
			return blockPosition;
		}
	}
}
