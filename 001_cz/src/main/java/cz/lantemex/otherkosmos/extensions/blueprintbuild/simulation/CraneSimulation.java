package cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.construction.CraneOperator;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.helpers.BlockVector;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines.MachineSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.Optional;

/**
 * Builds a blueprint one block at a time: each block waits until percentageCompleted reaches 100,
 * then is placed and removed from the crane operator.
 */
public class CraneSimulation extends MachineSimulation{

	protected CraneOperator craneOperator;
	/** Next block which is chosen to be place */
	protected BlockVector nextBlock = new BlockVector();

	/**
	 * Constructor override. Priority of simulation is set to high.
	 * @param block BlockId instance.
	 * @param position Position instance.
	 */
	public CraneSimulation(IBlock block, Position position) {
		super(block, position);
		// This constructor leaves craneOperator unset, so simulate fails on it unless a blueprint
		// constructor was used.
		this.priority = ISimulation.Priority.HIGH;
	}

	/**
	 * Constructor. Priority of simulation is set to high.
	 * @param block BlockId instance.
	 * @param position Position instance of simulation.
	 * @param blueprintName Name of the blueprint to build.
	 */
    public CraneSimulation(IBlock block, Position position, String blueprintName){
        super(block, position);
        // Base work time per block; machineWorkTimeCopy keeps it so updateMachineWorkTime can
        // scale from the base and not from the previous block's value.
        this.machineWorkTime = 2000;
        this.machineWorkTimeCopy = 2000;
        this.craneOperator = new CraneOperator(blueprintName);
        this.priority = ISimulation.Priority.HIGH;
        this.craneOperator.getBlocksReadyToLay();
    }

	/* MachineSimulation Methods */
	/**
	 * While there are blocks ready to lay, picks the next block, tries to lay it and advances the work time.
	 * @param world Instance of the world.
	 * @return Continues the simulation while blocks are ready, otherwise ends it.
	 *
	 * @see IWorld
	 */
    @Override
    public ISimulationResult simulate(IWorld world) {
		if (craneOperator.areBlocksReady()) {
			findNextBlock();
			doWork(world);
			// Runs after doWork, so a block placed this tick starts the next one from
			// percentageCompleted 0.
			timeController(runningTime);
			return continueSimulation();
		}
         return endSimulation();
    }

	/** Find the block to place next.
	 * Takes the first block ready to lay and updates the machineWorkTime by its complexity. */
	private void findNextBlock(){
		// Takes whatever key the map's iteration yields first, so the build order follows the
		// map's iteration order.
		Optional<BlockVector> firstBlock = craneOperator.blocksReadyToLay.keySet().stream().findFirst();
		BlockVector block = null;
		if(firstBlock.isPresent()){
			block = firstBlock.get();
		}
		nextBlock = block;
		// If the map is empty the key is null and the lookup's unboxing to float throws, so this
		// relies on simulate checking areBlocksReady first.
		updateMachineWorkTime(craneOperator.blocksReadyToLay.get(block));
	}

	/**
	 * Method changes the machineWorkTime based on the block complexity.
	 * @param complexity Recives the complexity of the block that is going to be place.
	 */
	protected void updateMachineWorkTime(float complexity){
		// Complexity scales the base time, e.g. 1.5 gives 2000 * 1.5 = 3000; zero or negative
		// complexity falls back to the base time.
		if(complexity > 0.0){
			this.machineWorkTime = (this.machineWorkTimeCopy * complexity);
		}else{
			this.machineWorkTime = this.machineWorkTimeCopy;
		}
	}

	/**
	 * Method calls {@link CraneSimulation#layBlock(IWorld)} if the percentage complete is 100.
	 * @param world Instance of the world.
	 */
	@Override
	protected void doWork(IWorld world){
		layBlock(world);
	}

	/** Place block to the world at the position of the next block and remove it from the craneOperator instance.
	 * @param world World where block should be placed
	 */
	private void layBlock(IWorld world) {
		// The emptiness check keeps nextBlock from being read once every block has been laid.
		if(percentageCompleted >= 100 && !craneOperator.blocksReadyToLay.isEmpty()){
			Position layPos = new Position(nextBlock.getPosition());
			BlockProvider blockToLay = world.getBlockAtWorldPosition(layPos);
			// The world block at the target position is reused and only its class is changed, then
			// written back with the same position.
			blockToLay.changeBlockClass(nextBlock.getBlockId());
			world.changeBlockInWorldConcurrently(layPos, blockToLay, true);
			percentageCompleted = 0;
			InsertTime = runningTime;
			craneOperator.removeBlock(nextBlock);
			isDoingSomething = false;
		}
	}

	/**
	 * Method calculates the simulation time.
	 * @param cloneRunningTime Current running time.
	 */
	@Override
	protected void timeController(long cloneRunningTime) {
		// InsertTime is reset when a block is laid, so once elapsedTime exceeds the work time every
		// later tick adds 5, and 100 is reached after 20 such ticks.
		elapsedTime = cloneRunningTime - InsertTime;
		if (elapsedTime > machineWorkTime) {
			percentageCompleted +=5;
			this.isDoingSomething = true;
		}
	}

    @Override
    protected void cleanSimulationData() {
    }

    @Override
    public void onContinue(IWorld world) {
    }

    @Override
    public void onRemove(IWorld world) {

    }
}
