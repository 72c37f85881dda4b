/*
 * Robot creature driven by scripts that moves one block at a time: it turns in 90-degree steps,
 * walks to cell centres and jumps one block up along an arc. Timed work goes through a single
 * RobotAction slot: startAction fills it, update advances it each tick and clears it once it is
 * finished, and the walk or jump step runs after that. Status comes from whether an action is
 * running and whether the inventory holds battery items. Inventory changes call back into
 * updateStatus through the listener. Block commands find their target cell from the block under
 * the robot, the facing and a BlockLevel, and report the outcome as a CommandStatus. Status,
 * output and connectivity changes are pushed to RobotController.
 */
package cz.lantemex.otherkosmos.physics.robot;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.DoorBaseBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.WaterBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.IInventory;
import cz.lantemex.otherkosmos.inventory.Inventory;
import cz.lantemex.otherkosmos.inventory.InventoryListener;
import cz.lantemex.otherkosmos.inventory.Items.ItemBattery;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.StorageController;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.CreatureType;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;
import cz.lantemex.otherkosmos.terrain.BlockPos;

import lombok.Getter;
import lombok.Setter;

public class Robot extends Creature implements InventoryListener {
    @Getter
    private String name;
    /**
     * Facing as a vector on the ground plane: x is world x and y is world z. It starts at (0,1),
     * which updateVisualRotationFromDirection maps to angle 0.
     */
    @Getter
    private Vector2 turnedDir;
    @Getter
    private float movementSpeed = 0.2f;
    @Setter
    @Getter
    private boolean autoJump = true;
    /**
     * Facing in degrees, kept in 0..359 and matched to turnedDir by applyLogicalTurn and
     * updateVisualRotationFromDirection.
     */
    public float turnedAngle = 0;

    @Getter
    private volatile RobotStatus status;
    @Getter
    private volatile boolean online = false;
    @Getter
    private volatile boolean isWalking = false;
    @Getter
    private volatile boolean isJumping = false;
    /**
     * Set by startWalking; makeWalkStep reads only its x and z.
     */
    private Vector3 walkingTarget;

    @Getter
    @Setter
    private String currentScript;
    private final ScriptsManager scriptsManager;

    @Getter
    private final Inventory inventory;

    /**
     * The one running action; non-null means busy. It is set in startAction and cleared in update
     * once finished, both while holding this object's lock.
     */
    private volatile RobotAction currentAction;

    @Getter
    private boolean errorState = false;

    /**
     * Text accumulated by addOutput until resetOutput empties it.
     */
    @Getter
    private String output = "";

    /**
     * Order matters here: init places the creature before snapToGround uses its position. The
     * listener is registered last, so updateStatus only runs on inventory events once every field
     * is set. online stays false until updateRobotConnectivity compares it with network coverage.
     */
    public Robot(Vector3 position) {
        super(CreatureType.ROBOT, true, null, null, null);
        this.name = getDefaultName();
        init(position, creatureType);
        this.turnedDir = new Vector2(0, 1);
        this.gravityConstant = 0.02f;
        this.scriptsManager = new ScriptsManager();
        this.inventory = new Inventory();
        snapToGround();
        this.status = RobotStatus.IDLE;
        this.inventory.addInventoryListener(this);
        online = false;
    }

    /**
     * Synchronized with addOutput so that a reset and an append do not interleave on the string.
     */
    public synchronized void resetOutput() {
        this.output = "";
        RobotController.getInstance().notifyRobotOutputChanged(this);
    }

    public synchronized void addOutput(final String output) {
        this.output += output;
        RobotController.getInstance().notifyRobotOutputChanged(this);
    }

    /**
     * Notifies the controller only on a real change, so repeated updateStatus calls with the same
     * result stay silent.
     */
    public void setStatus(RobotStatus newStatus) {
        if(status != newStatus) {
            this.status = newStatus;
            RobotController.getInstance().notifyStatusChanged(this);
        }
    }

    /**
     * Stores a copy, so later changes to the caller's vector do not turn the robot. A direction
     * that is not one of the four axis vectors leaves turnedAngle unchanged.
     */
    public void setTurnedDir(final Vector2 dir) {
        this.turnedDir = dir.cpy();
        updateVisualRotationFromDirection();
    }

    /**
     * Priority: a running action gives WORKING; otherwise at least one battery unit gives IDLE;
     * otherwise NO_POWER. errorState does not take part. Connectivity is rechecked on every call.
     */
    public void updateStatus() {
        if(currentAction != null) {
            setStatus(RobotStatus.WORKING);
        } else if(hasEnergy()) {
            setStatus(RobotStatus.IDLE);
        } else {
            setStatus(RobotStatus.NO_POWER);
        }
        updateRobotConnectivity();
    }

    /**
     * Returns early when nothing changes, so the red emissive colour and the notification happen
     * only on a transition.
     */
    public void setErrorState(final boolean error) {
        if(errorState == error) {
            return;
        }
        errorState = error;
        if(error) {
            applyColorEmissive(Color.RED);
        } else {
            clearColorEmissive();
        }
        RobotController.getInstance().notifyStatusChanged(this);
    }

    /**
     * Flips online only when the coverage result differs from it, and notifies only then.
     */
    public void updateRobotConnectivity() {
        NetworkService networkService = RobotController.getInstance().getNetworkService();
        if (networkService.isCovered(GameFactory.getInstance().getWorld(), this.getPosition()) != online) {
            online = !online;
            RobotController.getInstance().notifyStatusChanged(this);
        }
    }

    /**
     * Checks the whole amount before withdrawing, so a shortfall takes nothing. For example,
     * asking for 5 with 3 available returns false and leaves all 3.
     */
    public boolean consumeEnergy(int energy) {
        if(inventory.canWithdraw(new ItemBattery(), energy) == 0) {
            return (inventory.withdraw(new ItemBattery(), energy) == 0);
        }
        return false;
    }

    /**
     * True while at least one battery unit can be withdrawn.
     */
    public boolean hasEnergy() {
        return inventory.canWithdraw(new ItemBattery(), 1) == 0;
    }

    /**
     * The error flag is cleared even when the call is rejected because another action is running.
     * The slot is filled before action.start, so isBusy is already true during start.
     */
    public synchronized boolean startAction(final RobotAction action) {
        setErrorState(false);
        if(currentAction != null) {
            return false;
        }
        currentAction = action;
        action.start(this);
        setStatus(RobotStatus.WORKING);
        return true;
    }

    @Override
    public void simulate(IWorld world, long diff) {
        update(diff / 1000f);
    }

    /**
     * Only the action slot is updated under the lock. The action advances before the walk or jump
     * step of the same tick, and the base creature update (gravity and so on) runs last.
     */
    @Override
    public void update(final float delta) {
        synchronized (this) {
            if (currentAction != null) {
                currentAction.update(this, delta);
                if (currentAction.isFinished()) {
                    currentAction = null;
                    updateStatus();
                }
            }
        }

        updateStep(delta);

        super.update(delta);
    }

    /**
     * Starts at the current robot count and counts up until the name is free. With 3 robots and
     * "Robot3" taken, the result is "Robot4".
     */
    private String getDefaultName() {
        RobotController robotController = RobotController.getInstance();
        int size = robotController.getRobotsCount();
        String name = "Robot" + size;
        while(!robotController.isNameAvailable(name)) {
            name = "Robot" + ++size;
        }
        return name;
    }

    /**
     * The scripts manager is told the new name before the field changes.
     */
    public void setName(String name) {
        scriptsManager.setRobotsName(name);
        this.name = name;
    }

    /**
     * Ignored without notice while an action runs. Otherwise the error flag is cleared and the
     * script text is kept before the runtime gets it.
     */
    public synchronized void runScript(final String script) {
        if(isBusy()) {
            return;
        }
        setErrorState(false);
        this.currentScript = script;
        scriptRuntime.runScript(this, script);
    }

    public boolean isBusy() {
        return currentAction != null;
    }

    /**
     * Floors x and z and adds 0.5 to get the centre of the current cell; y is kept. For example,
     * x=3.7 gives 3.5 and x=-0.2 gives -0.5.
     */
    private Vector3 getCurrentBlockCenter() {
        return new Vector3(
                (float)Math.floor(translation.x) + 0.5f,
                translation.y,
                (float)Math.floor(translation.z) + 0.5f);
    }

    /**
     * The facing components are rounded to -1, 0 or 1. Facing (1,0) at x=3.7 gives a centre x of
     * 4.5.
     */
    public Vector3 getForwardBlockCenter() {
        int dx = Math.round(turnedDir.x);
        int dz = Math.round(turnedDir.y);

        Vector3 center = getCurrentBlockCenter();
        return new Vector3(center.x + dx, center.y, center.z + dz);
    }

    public boolean isWalkingOrJumping() {
        return isWalking || isJumping;
    }
    public float getRotationY() {
        return rotation.y;
    }
    /**
     * Left adds 90 degrees and maps (x,z) to (z,-x); right subtracts 90 and maps it to (-z,x).
     * Adding 360 before the modulo keeps the result non-negative. For example, facing (0,1) at
     * angle 0 and turning right gives (-1,0) at angle 270. Rounding removes float drift. The
     * visual rotation is not set here.
     */
    public void applyLogicalTurn(boolean left) {
        float angleDelta = left ? 90f : -90f;

        turnedAngle = (turnedAngle + angleDelta + 360f) % 360f;

        float dx = turnedDir.x;
        float dz = turnedDir.y;

        if (left) {
            turnedDir.set(dz, -dx);
        } else {
            turnedDir.set(-dz, dx);
        }
        turnedDir.x = Math.round(turnedDir.x);
        turnedDir.y = Math.round(turnedDir.y);
    }
    public void updateVisualRotationFromDirection() {
        if (turnedDir.x == 0 && turnedDir.y == 1)       turnedAngle = 0;
        else if (turnedDir.x == 1 && turnedDir.y == 0)  turnedAngle = 90;
        else if (turnedDir.x == 0 && turnedDir.y == -1) turnedAngle = 180;
        else if (turnedDir.x == -1 && turnedDir.y == 0) turnedAngle = 270;

        setRotationY(turnedAngle);
    }
    /**
     * A walk advances only while the robot stands on the ground, so it pauses while falling.
     */
    public void updateStep(float delta) {
        if (isWalking) {
            {
                if (isOnEarth())
                    makeWalkStep(delta);
            }
        } else if (isJumping) {
            makeJumpStep(delta);
        }
    }
    /**
     * Moves horizontally toward the target at 2 units per second and leaves y to gravity. With
     * delta 0.016 the step is 0.032: if the remaining distance is within that, the robot snaps to
     * the target, the walk ends and status is refreshed. Otherwise the offset is scaled to exactly
     * 0.032.
     */
    private void makeWalkStep(float delta) {
        Vector3 toTarget = walkingTarget.cpy().sub(translation);
        toTarget.y = 0;

        float dist = toTarget.len();
        float walkSpeed = 2.0f;
        float maxStep = walkSpeed * delta;
        if (dist <= maxStep) {
            translation.x = walkingTarget.x;
            translation.z = walkingTarget.z;
            isWalking = false;
            updateStatus();
        } else {
            translation.add(toTarget.scl(maxStep / dist));
        }
    }
    /**
     * Endpoints of the current jump, reused from one jump to the next.
     */
    private final Vector3 jumpStart = new Vector3();
    private final Vector3 jumpEnd = new Vector3();

    /**
     * Ignored while a jump is already running. The end point is the centre of the forward cell,
     * one unit higher. Gravity is off for the arc. The start is centred on its cell after copying,
     * so the first step also pulls the robot to the cell centre horizontally.
     */
    public void startJump() {
        if (isJumping) return;

        jumpStart.set(translation);
        Vector3 end = getForwardBlockCenter().cpy();
        end.y = translation.y + 1;
        jumpEnd.set(end);

        disableGravity = true;
        isJumping = true;
        isWalking = false;

        jumpingCurve = true;
        jumpT = 0f;

        jumpStart.x = (float)Math.floor(jumpStart.x) + 0.5f;
        jumpStart.z = (float)Math.floor(jumpStart.z) + 0.5f;
    }


    /**
     * jumpingCurve gates makeJumpStep; jumpT is the fraction of the jump done, from 0 to 1.
     */
    private boolean jumpingCurve = false;
    private float jumpT = 0f;

    /**
     * A jump lasts 0.3 s, so a delta of 0.016 adds about 0.053 per tick, about 19 ticks in all. At
     * the end the robot is put exactly on jumpEnd, gravity comes back and it snaps to the ground.
     */
    public void makeJumpStep(float delta) {
        if (!jumpingCurve) return;

        float jumpDuration = 0.3f;
        jumpT += delta / jumpDuration;

        if (jumpT >= 1f) {
            translation.set(jumpEnd);
            disableGravity = false;
            snapToGround();

            isJumping = false;
            jumpingCurve = false;
            return;
        }

        float x = jumpStart.x + (jumpEnd.x - jumpStart.x) * jumpT;
        float z = jumpStart.z + (jumpEnd.z - jumpStart.z) * jumpT;

        // 4t(1-t) is 0 at both ends and 1 at t=0.5, so halfway the robot is 0.5 plus 0.9 = 1.4
        // above the start height.
        float arc = 4f * jumpT * (1f - jumpT);
        float jumpArcHeight = 0.9f;

        float y = jumpStart.y + (jumpEnd.y - jumpStart.y) * jumpT
                + jumpArcHeight * arc;

        translation.set(x, y, z);
    }

    /**
     * Subtracts 0.5 on each axis to find the cell below the feet. x and z are floored, but the int
     * cast truncates y toward zero. A robot at (3.5, 5, 7.5) gives cell (3, 4, 7). The block
     * itself is read from the world at the same offset position.
     */
    public BlockPos getBlockUnderRobot() {
        Vector3 pos = new Vector3(
            translation.x - 0.5f,
            translation.y - 0.5f,
            translation.z - 0.5f
        );

        int x = (int)Math.floor(pos.x);
        int y = (int)(pos.y);
        int z = (int)Math.floor(pos.z);

        GridPoint3 position = new GridPoint3(x, y, z);

        IWorld world = GameFactory.getInstance().getWorld();
        WorldBlockProvider blockProvider = world.getBlockAtWorldPosition(
            new Position(translation.x - 0.5f, translation.y - 0.5f, translation.z - 0.5f)
        );

        IBlock block = blockProvider.getBlock();
        BlockPos underBlockPos = new BlockPos(position, block);
        return underBlockPos;
    }

    /**
     * Metoda pro zkontrolování, zdali blok na zadané pozici je volný.
     *
     * @param position jaká pozice ve světě mám zkontrolovat
     * @return true pokud nemá žádnou kolizi jinak false
     */
    private boolean isBlockFree(Position position) {

        IBlock block = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(position).getBlock();

        // Blok je volný, pokud nemá žádnou kolizi
        return !block.isPlayerCollide();
    }

    /**
     * Metoda pro zkontrolování, zdali blok na zadané pozici je umístitelný.
     *
     * @param position jaká pozice ve světě mám zkontrolovat
     * @return true pokud na pozici se může položit blok jinak false
     */
    private boolean blockIsPlaceAble(Position position) {
        float x = position.getX();
        float y = position.getY();
        float z = position.getZ();

        // The cell must be free, and at least one of its six face neighbours must collide, so a
        // placed block always touches something solid.
        return isBlockFree(position) && (!isBlockFree(new Position(x + 1, y, z)) || !isBlockFree(new Position(x - 1, y, z))
            || !isBlockFree(new Position(x, y + 1, z)) || !isBlockFree(new Position(x, y - 1, z))
            || !isBlockFree(new Position(x, y, z + 1)) || !isBlockFree(new Position(x, y, z - 1)));
    }

    /**
     * The base is the cell under the robot. The level's X steps along the facing and its Y rises,
     * and +1 makes Y=0 the robot's own feet cell. For example, under (3,4,7), facing (1,0) and
     * level X=1, Y=0 gives (4,5,7).
     */
    private Position getPosition(BlockLevel blockLevel) {
        BlockPos under = getBlockUnderRobot();

        int baseX = under.getPos().x;
        int baseY = under.getPos().y;
        int baseZ = under.getPos().z;

        int dx = Math.round(turnedDir.x);
        int dz = Math.round(turnedDir.y);

        return new Position(
            baseX + dx * blockLevel.getX(),
            baseY + blockLevel.getY() + 1,
            baseZ + dz * blockLevel.getX());
    }

    /**
     * Metoda vloží zadaný blok na zadanou pozici ve světě.
     *
     * @param block Jaký blok mám vložit
     * @param position Na jaké pozici mám tento blok položit
     */
    private void placeBlock(Block block, Position position) {
        // The orientation is fixed as top/front whatever the robot's facing.
        IWorld world = GameFactory.getInstance().getWorld();

        byte orientation = Position.getOrientation(Position.Direction.TOP,
                Position.Direction.FRONT);

        block.place(world, position, orientation);
    }

    /**
     * Metoda dokáže vzít zadaný blok a vloží ho na zadanou pozici.
     *
     * @param blockType Jaký blok mám vložit
     * @param blockLevel Na jaké úrovni mám blok položit
     */
    public CommandStatus putBlock(String blockType, BlockLevel blockLevel) {
        // Checks run in order: the name must resolve to a block item, the robot must hold it, and
        // the target cell must allow placing. The item is withdrawn only after the block is
        // placed.
        ItemInterface item = BlockAndItemRegister.getInstance().findItemByName(blockType);
        if(!(item instanceof ItemBlock)) {
            return CommandStatus.BLOCK_DOES_NOT_EXIST;
        }
        // Only names that resolve to block items reach this cast.
        ItemBlock itemBlock = (ItemBlock) item;
        IBlock iBlock = itemBlock.block;
        Block block = (Block) iBlock;

        if(!inventory.isBlockInInventory(item)) {
            return CommandStatus.BLOCK_NOT_IN_INVENTORY;
        }

        Position placePos = getPosition(blockLevel);

        if(!blockIsPlaceAble(placePos)) {
            return CommandStatus.BLOCK_CAN_NOT_BE_PLACED;
        }

        placeBlock(block, placePos);

        inventory.withdraw(item, 1);

        return CommandStatus.SUCCESS;
    }

    /**
     * Metoda vrátí jaké množství bloku má robot v inventáři.
     * @param block blok, jehož množství v inventáři chceme ověřit.
     * @return počet kusů bloku v inventáři
     */
    public int getCountOfBlocksInInventory(Block block) {
        // Matches on the exact runtime class of the block, so a subclass of the given block's
        // class is not counted.
        int count = 0;

        // Pro každý slot otestuju, jestli je blok týž jako zadaný blok.
        // Pokud je blok ten samý, pak přičtu počet kusů, který se v něm nachází.
        for (ItemStack stack : inventory.getAllItems().items) {
            if (stack.getStackSize() != 0 && stack.getItem() instanceof ItemBlock) {
                // Only non-empty slots holding an ItemBlock are counted.
                ItemBlock itemBlock = (ItemBlock) stack.getItem();
                IBlock inventoryBlock = itemBlock.block;
                if (inventoryBlock.getClass() == block.getClass()) {
                    count += stack.getStackSize();
                }
            }
        }
        return count;
    }

    /**
     * Returns true when the robot cannot reach the level. Any level not named in the branches
     * below counts as unreachable.
     */
    public boolean blockIsNotVisibleReachable(BlockLevel blockLevel) {
        if (blockLevel == BlockLevel.ABOVE_HEAD_LEVEL || blockLevel == BlockLevel.BEFORE_BODY_LEVEL || blockLevel == BlockLevel.BEFORE_HEAD_LEVEL) {
            // Blocks directly in front of the robot or above its head are always reachable.
            return false;
        } else if (blockLevel == BlockLevel.BEFORE_ABOVE_HEAD_LEVEL && (isForwardBlockFree(BlockLevel.ABOVE_HEAD_LEVEL) || isForwardBlockFree(BlockLevel.BEFORE_HEAD_LEVEL))) {
            // Reachable when the block above the head or the block in front of the head is free.
            return false;
        } else if (blockLevel == BlockLevel.BEFORE_GROUND_LEVEL && isForwardBlockFree(BlockLevel.BEFORE_BODY_LEVEL)) {
            // Reachable when the block in front of the body is free.
            return false;
        }
        return true;
    }

    /**
     * Reachability is checked first. Air and water count as nothing to break. A broken block adds
     * one of its matching item to the inventory.
     */
    public CommandStatus breakBlock(BlockLevel blockLevel) {
        if(blockIsNotVisibleReachable(blockLevel)) {
            return CommandStatus.BLOCK_NOT_REACHABLE;
        }
        IBlock block = getBlock(blockLevel);
        Position blockPosition = getPosition(blockLevel);

        if ((block instanceof AirBlock) || (block instanceof WaterBlock)) {
            return CommandStatus.NOTHING_TO_BREAK;
        }

        IWorld world = GameFactory.getInstance().getWorld();

        block.onBreak(world, blockPosition);
        inventory.store(BlockAndItemRegister.getInstance().getItemByBlock(block), 1);

        return CommandStatus.SUCCESS;
    }

    public IBlock getBlock(BlockLevel blockLevel) {
        return GameFactory.getInstance().getWorld().getBlockAtWorldPosition(getPosition(blockLevel)).getBlock();
    }

    /**
     * Any exception thrown by the block's interaction is reported as BLOCK_IS_NOT_INTERACTABLE.
     */
    public CommandStatus useBlock(BlockLevel blockLevel, String blockName) {
        Position blockPosition = getPosition(blockLevel);
        IBlock block = getBlock(blockLevel);
        try {
            block.onInteraction(GameFactory.getInstance().getWorld(),
            GameFactory.getInstance().getWorld().getBlockAtWorldPosition(blockPosition), blockPosition);
        } catch (Exception e) {
            return CommandStatus.BLOCK_IS_NOT_INTERACTABLE;
        }
        return CommandStatus.SUCCESS;
    }

    /**
     * When both the body cell and the head cell in front are door blocks, the way is blocked
     * unless both report open. If only one is a door, or neither, the collision flags decide.
     */
    public boolean canNotWalkForward() {
        if(getBlock(BlockLevel.BEFORE_BODY_LEVEL) instanceof DoorBaseBlock door1 && getBlock(BlockLevel.BEFORE_HEAD_LEVEL) instanceof DoorBaseBlock door2) {
            IWorld world = GameFactory.getInstance().getWorld();
            return !door1.getOpenState().get(world.getBlockAtWorldPosition(getPosition(BlockLevel.BEFORE_BODY_LEVEL)))
                || !door2.getOpenState().get(world.getBlockAtWorldPosition(getPosition(BlockLevel.BEFORE_HEAD_LEVEL)));
        } else {
            return !isForwardBlockFree(BlockLevel.BEFORE_BODY_LEVEL) || !isForwardBlockFree(BlockLevel.BEFORE_HEAD_LEVEL);
        }
    }

    private boolean isForwardBlockFree(BlockLevel blockLevel) {
        IBlock block = getBlock(blockLevel);

        // Blok je volný, pokud nemá žádnou kolizi
        return !block.isPlayerCollide();
    }

    /**
     * The front head cell, the front cell above the head and the cell above the head must all be
     * free. The front body cell is not checked, since the jump lands on top of it.
     */
    public boolean canJump() {
        return isForwardBlockFree(BlockLevel.BEFORE_HEAD_LEVEL)
            && isForwardBlockFree(BlockLevel.BEFORE_ABOVE_HEAD_LEVEL)
            && isForwardBlockFree(BlockLevel.ABOVE_HEAD_LEVEL);
    }

    /**
     * Copies the target. makeWalkStep ends the walk when the robot reaches it.
     */
    public void startWalking(Vector3 target) {
        walkingTarget = target.cpy();
        isWalking = true;
    }

    /**
     * The chest is looked up before the item name. Its withdraw call does the count check, and any
     * non-zero result means NOT_ENOUGH_ITEMS.
     */
    public CommandStatus takeFromChest(BlockLevel blockLevel, String blockType, int count) {
        IInventory storageInventory = getChestInventory(blockLevel);

        if(storageInventory == null) {
            return CommandStatus.BLOCK_DOES_NOT_EXIST;
        }

        ItemInterface item = BlockAndItemRegister.getInstance().findItemByName(blockType);
        if(item == null) {
            return CommandStatus.BLOCK_DOES_NOT_EXIST;
        }

        if(storageInventory.withdraw(item, count) != 0) {
            return CommandStatus.NOT_ENOUGH_ITEMS;
        }

        inventory.store(item, count);

        return CommandStatus.SUCCESS;
    }

    /**
     * Callers treat null as no storage at that cell.
     */
    private IInventory getChestInventory(BlockLevel blockLevel) {
        IWorld world = GameFactory.getInstance().getWorld();
        Position position = getPosition(blockLevel);
        return StorageController.getStorageForBlock(
            world.getBlockAtWorldPosition(position).getBlockClass(),
            position
        );
    }

    /**
     * The robot's own count is checked before the chest store. If the chest refuses, UNKNOWN_ERROR
     * is returned before anything is withdrawn, so the robot keeps its items.
     */
    public CommandStatus storeIntoChest(BlockLevel blockLevel, String blockType, int count) {
        ItemInterface item = BlockAndItemRegister.getInstance().findItemByName(blockType);
        if(item == null) {
            return CommandStatus.BLOCK_DOES_NOT_EXIST;
        }

        IInventory storageInventory = getChestInventory(blockLevel);
        if(storageInventory == null) {
            return CommandStatus.BLOCK_DOES_NOT_EXIST;
        }

        if(inventory.canWithdraw(item, count) != 0) {
            return CommandStatus.NOT_ENOUGH_ITEMS;
        }

        if(storageInventory.store(item, count) != 0) {
            return CommandStatus.UNKNOWN_ERROR;
        }

        // The robot was checked above to hold the full count.
        inventory.withdraw(item, count);

        return CommandStatus.SUCCESS;
    }

    /**
     * Every inventory change, such as battery used up, re-evaluates status, which can move it to
     * NO_POWER.
     */
    @Override
    public void onInventoryChanged(Inventory inventory) {
        updateStatus();
    }

    // script runtime
    private final ScriptRuntime scriptRuntime = new ScriptRuntime();
}
