package cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.ArchitectBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.BorderPillarBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.CraneBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.construction.ConstructionBlueprint;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.helpers.BlockVector;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.PipeStorageSimulation;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.IInventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.HashMap;

/**
 * Collects the blueprint's materials from pipes or the input slot and, once every required block
 * has arrived, places a crane to build it.
 */
public class MaterialStorageSimulation extends PipeStorageSimulation
{
	public int typeCount;
	public int numOfBlocks;
	/** Used for calculation of percentage of the simulation */
	protected int percentageCompleted = 0;
	/**
	 * The amount of material currently stored in the simulation.
	 * Used to calculate simulation.percentageComplete
	 */
	public int addedBlocks = 0;
	/** elapsedTime = Current running time - insertTime */
	protected long elapsedTime = 0;
	/** Time correspondig to last block insertion */
	protected long insertTime = 0;
	/** Bool for whether a new block has been inserted */
	protected boolean newBlockInserted = false;
	/** Whether this simulation is passing Items from the pipe to another simulation*/
	protected boolean isPassingTroughPipeline = false;
	/** Last inserted Block id*/
	protected IBlock currentlyProcessedBlockId;
	/**
	 * Blocks that are not required are sent back to this main inventory.
	 */
	protected IInventory inv = GameFactory.getInstance().getInventoryManager().getMainInventory();
	/** Map containing required blocks and their quantity */
	public HashMap<IBlock, Integer> requiredMaterials = new HashMap<>();
	/** Instance of construction blueprint */
	public ConstructionBlueprint blueprint;
	protected ISimulationResult.State state;
	protected CraneSimulation craneSimulation;
	IWorld world = GameFactory.getInstance().getWorld();

	public MaterialStorageSimulation(IBlock block, Position position, int slotCount, String blueprintName) {
		super(block, position, slotCount);
		// Null if no blueprint with this name is registered, which makes getRequiredMaterials
		// throw.
		this.blueprint = ArchitectBlock.blueprints.get(blueprintName);
		getRequiredMaterials();
		this.numOfBlocks = getNumOfBlocks();
		// Counts distinct block types; numOfBlocks counts all blocks, summed over these types.
		typeCount = requiredMaterials.size();
		craneSimulation = null;
	}

	/**
	 * Leaves blueprint null and requiredMaterials empty, so simulate does not summon a crane
	 * until a blueprint is set.
	 */
	public MaterialStorageSimulation(IBlock block, Position position, int slotCount ) {
		super(block, position, slotCount);
	}

	@Override
	public ISimulationResult simulate(IWorld world) {
		// Connects to the surrounding pipes only on the first call; the SLEEP state marks that it
		// has been done.
		if (state != ISimulationResult.State.SLEEP) {
			connectToPipesAround(world);
			state = ISimulationResult.State.SLEEP;
		}
		// An empty map means every required block was delivered; the null check makes sure only
		// one crane is created.
		if (requiredMaterials.isEmpty() && craneSimulation == null && blueprint != null) {
			callCrane();
		}
		return continueSimulation();
	}

	public void storeMaterial(ItemInterface item, int amount) {
		ItemStack inputSlot = getInputSlot();
		ItemBlock blockItem = (ItemBlock) item;
		if (blockItem != null) {
			// At most one block is accepted per 500 ms window; a required block arriving sooner
			// stays in the slot for a later call.
			if (isBlockRequired(blockItem.getBlock()) && blockInsertionCalculation(runningTime)) {
				updateMaterialQuantity(blockItem.getBlock());
				updateFilledPercentage(inputSlot);
				inputSlot.take(1);
				System.out.println(requiredMaterials);
			} else if(!isBlockRequired(blockItem.getBlock()) && !inputSlot.isEmpty()){
				inv.store(inputSlot.getItem(), inputSlot.getStackSize());
				inputSlot.take(inputSlot.getStackSize());
			}
		}
	}

	/** When all blocks have been delivered, the crane is summoned to build the structure */
	private void callCrane() {
		// The crane is placed at the block in front of and below this storage, replacing whatever
		// block is there.
		Position frontBlockPos = position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM_FRONT);
		BlockProvider bp = world.getBlockAtWorldPosition(frontBlockPos);
		bp.changeBlockClass(CraneBlock.class);
        this.craneSimulation = new CraneSimulation(BlockAndItemRegister.getInstance().getBlockByClass(CraneBlock.class), frontBlockPos, getBlueprintName());
        // The simulation is scheduled before the world block is changed.
        world.scheduleSimulation(craneSimulation);
		world.changeBlockInWorldConcurrently(frontBlockPos, bp, true);
	}

	/**
	 * Determines whether a block should be delivered to its corresponding machine based on the delay between blocks
	 * @param runningTime Current simulation running time
	 * @return whether the block was inserted
	 */

	public boolean blockInsertionCalculation(long runningTime) {
		double processTime = 500;
		elapsedTime = runningTime - insertTime;
		// Inserting at 500 ms sets insertTime, so the next insertion needs runningTime of at least
		// the current value plus 500.
		if (elapsedTime >= processTime) {
			insertTime = runningTime;
			newBlockInserted = true;
			return true;
		} else {
			newBlockInserted = false;
			return false;
		}
	}

	/**
	 * Checks whether a particular block is in the requiredMaterials.
	 * @param blockId BlockId to compare.
	 * @return return true or false
	 */
	public boolean isBlockRequired(IBlock blockId) {
		if (requiredMaterials.containsKey(blockId)) {
			// Has a side effect: records the block as the one being processed, which the actor
			// reads to update its slot display.
			this.currentlyProcessedBlockId = blockId;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fills requiredMaterials based on blueprint
	 */
	public void getRequiredMaterials() {
		for (BlockVector blockVector : blueprint.standardizedBlocks) {
			// Hollow blocks, border pillars and the architect block are not delivered and are
			// never counted.
			if (!blockVector.getBlockId().isHollow() && !blockVector.blockId.isType(BorderPillarBlock.class) && !blockVector.blockId.isType(ArchitectBlock.class)) {
				requiredMaterials.put(blockVector.getBlockId(), requiredMaterials.getOrDefault(blockVector.getBlockId(), 0) + 1);
			}
		}
	}

	/**
	 * Used to calculate the percentage of the simulation completion.
	 * Used to determine whether the simulation is finished.
	 * @param inputSlot Input slot.
	 */
	public void updateFilledPercentage(ItemStack inputSlot) {
		this.addedBlocks += 1;
		// Progress moves in 25% steps, e.g. with numOfBlocks 8 it shows 25 at 2 blocks, 50 at 4,
		// 75 at 6 and 100 only at exactly 8.
		if (addedBlocks != numOfBlocks) {
			if (addedBlocks >= 0.75 * numOfBlocks) {
				percentageCompleted = 75;
			} else if (addedBlocks >= 0.5 * numOfBlocks) {
				percentageCompleted = 50;
			} else if (addedBlocks >= 0.25 * numOfBlocks) {
				percentageCompleted = 25;
			}
		} else {
			percentageCompleted = 100;
		}
	}

	/**
	 * Lowers the value of the stored material in the requiredMaterials map
	 * Removes the required item from the map if total quantity is <= 0
	 * @param blockId BlockId of the inserted block
	 */
	public void updateMaterialQuantity(IBlock blockId) {
		int newQuantity = requiredMaterials.get(blockId) - 1;
		// When the count reaches zero the block is removed, which later makes isBlockRequired
		// reject it and, once the map is empty, makes simulate summon the crane.
		if (newQuantity <= 0) {
			requiredMaterials.remove(blockId);
		} else {
			if (requiredMaterials.get(blockId) != null) {
				requiredMaterials.replace(blockId, newQuantity);
			}
		}
	}

	/**
	 * Returns overall number of blocks.
	 * @return Number of blocks.
	 */

	public Integer getNumOfBlocks() {
		int numOfBlocks = 0;
		for (Integer value : requiredMaterials.values()) {
			numOfBlocks += value;
		}
		return numOfBlocks;
	}

	/**
	 * Returns name of the blueprint.
	 * @return Blueprint's name.
	 */
	public String getBlueprintName() {
		return blueprint.name;
	}

	/**
	 * Returns an instance of MaterialStorageSimulation corresponding to the specified Position if
	 * it exists else it creates a new one.
	 * @param world Instance of the world.
	 * @param IBehaviour Instance of IBehaviour interface.
	 * @param requestingPosition Register position.
	 * @return Instance of MaterialStorageSimulation.
	 */
	public static MaterialStorageSimulation getOrCreate(IWorld world, IBehaviour IBehaviour, Position requestingPosition) {
		ISimulation simulation = world.getSimulationManager().getSimulation(requestingPosition);
		if (simulation != null && simulation instanceof MaterialStorageSimulation) {
			return (MaterialStorageSimulation) simulation;
		}
		// Assumes the behaviour creates a MaterialStorageSimulation; any other type throws
		// ClassCastException.
		return (MaterialStorageSimulation) IBehaviour.createSimulation(requestingPosition);
	}

	/**
	 * Returns the item in the first storage slot.
	 * @return The item of the first storage slot.
	 */
	@Override
	public ItemInterface getItemForTransfer() {
		return storageSlots.get(0).getItem();
	}

	@Override
	public Array<ItemStack> getItemStack() {
		return storageSlots;
	}

	/**
	 * Returns the percentage of the simulation completion.
	 * @return Percentage of simulation completion.
	 */
	@Override
	public int getPercentageComplete() {
		return percentageCompleted;
	}


	@Override
	public void setPercentageComplete(int percentageComplete) {
		this.percentageCompleted = percentageComplete;
	}

	/**
	 * Returns the stack size of the first storage slot.
	 * @return Stack size of the first storage slot.
	 */
	@Override
	public int getStackSize() {
		return storageSlots.get(0).getStackSize();
	}

	/**
	 * Takes the given amount from the first storage slot.
	 * @param stackSize Amount to take.
	 */
	@Override
	public void takeStack(int stackSize) {
		storageSlots.get(0).take(stackSize);
	}


	public ItemStack getInputSlot() {
		return storageSlots.get(0);
	}

	/**
	 * Checks whether a new block has been inserted.
	 * @return boolean
	 */
	public boolean isNewBlockInserted() {
		return newBlockInserted;
	}

	public void setNewBlockInserted(boolean newBlockInserted) {
		this.newBlockInserted = newBlockInserted;
	}

	/**
	 * Returns the block currently being processed / inserted.
	 * @return Currently inserted block id.
	 */
	public IBlock getCurrentlyProcessedBlockId() {
		return currentlyProcessedBlockId;
	}
}
