/*
 * Simulates a pipe that moves item stacks between two storage simulations while a connected engine
 * runs. Adjacent pipes of the same block type share one Pipeline object. Storage ends, engine,
 * power, progress, permission and source are copied across every simulation in that pipeline by
 * makeSimulationsMerge and setStorageSource. Each simulate call scans neighbours, checks the
 * source item's material against the pipe's type, and reads engine power to scale TransferTime. It
 * then raises percentageCompleted by one for each TransferTime × pipe length of running time. At
 * 100 it moves the stack and resets every segment.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.Helpers;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.IConnectableToEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.IPipeline;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.ITransferStorage;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.EngineSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.states.Pipeline;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.PipeStorageSimulation;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public abstract class PipeSimulation extends Simulation implements IConnectableToEngine, IPipeline {
    //Material Type
    protected Block.MaterialType type;

    //Time parameters
    protected long elapsedTime = 0;
    /**
     * Running time of the last progress step; timeController measures elapsedTime from it.
     */
    protected long InsertTime = 0;
    /**
     * Current per-part time for one percent of progress. It is always rescaled from
     * TransferTimeCopy, which keeps the subtype's base value, so repeated scaling does not
     * compound.
     */
    protected float TransferTime = 25f;
    protected float TransferTimeCopy = 25f;

    //Pipeline parameters
    protected Pipeline segments = new Pipeline();
    /**
     * Null until the first neighbour scan; updateBlocks sets it to SLEEP afterwards.
     */
    protected ISimulationResult.State state;
    public boolean startSimulation = false;
    private boolean isRunningTransfer = false;
    /**
     * Whether the source item's material matches this pipe's type. It is set by setPermission,
     * cleared by resetSimulationsState and copied to other segments by makeSimulationsMerge.
     */
    protected boolean allowedTransferCurrentMaterial = false;
    /**
     * The two storages at the pipeline's ends. Every segment holds the same references, refreshed
     * through updateStorageNodes.
     */
    protected ITransferStorage storageSimulationNode1;
    protected ITransferStorage storageSimulationNode2;
    /**
     * The end material comes from; the other end is the target (see returnTarget).
     * setStorageSource sets it on every segment.
     */
    protected ITransferStorage transferSource;

    //Transfer materials
    protected int percentageCompleted = 0;

    //Engine things
    protected EngineSimulation engineSimulation = null;
    /**
     * Last power read from the engine; 0 while the engine is stopped.
     */
    protected float deliveredPower = 0.0f;

    public PipeSimulation(IBlock blockId, Position position) {
        super(blockId, position);
        type = null;
    }

    /**
     * Connects the pipe to the engine.
     * @param engineSimulation engine simulation which is used to refresh the delivered power
     * @return true, the connection made
     */
    @Override
    public boolean connectToEngine(EngineSimulation engineSimulation, IWorld world) {
        // Only the first engine is accepted. Merging then gives it to every segment, so a later
        // connectToEngine call on any segment of the pipeline returns false.
        if (engineSimulation != null && this.engineSimulation == null) {
            this.engineSimulation = engineSimulation;
            makeSimulationsMerge();
            return true;
        }
        return false;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        // No result is produced until a block provider is present.
        if (blockProvider == null)
            return null;

        // Order matters. The neighbour scan fills the storage ends that setPermission and the
        // transfer read, and power is read before makeTransfer and timeController so TransferTime
        // is current.
        updateBlocks(world);
        setPermission(world);

        if (isEngineConnectedAndStarted()) {
            getEnginePower();
            if (allowedTransferCurrentMaterial)
                makeTransfer(world);
        } else
            deliveredPower = 0.0f;

        // Progress advances after makeTransfer, so a stack moves on the tick after
        // percentageCompleted reaches 100.
        timeController(runningTime);
        return continueSimulation();
    }

    @Override
    public void removeStorage(ITransferStorage storageSimulation) {
        // Clearing the source applies to every segment. A cleared end is merged outward so all
        // segments lose the same end.
        if (transferSource != null && transferSource.equals(storageSimulation))
            setStorageSource(null);
        if (storageSimulationNode1 != null && storageSimulationNode1.equals(storageSimulation)) {
            storageSimulationNode1 = null;
            makeSimulationsMerge();
        } else if (storageSimulationNode2 != null && storageSimulationNode2.equals(storageSimulation)) {
            storageSimulationNode2 = null;
            makeSimulationsMerge();
        }
    }

    /**
     * Multiplies or divides the base time by a power band. For example, a fluid pipe (base 200)
     * gets 200 × 25 = 5000 at power 12, stays 200 at power 28 and gets 200 / 5 = 40 at power 90.
     * Zero power multiplies the base by 100.
     */
    protected void setTransferTimeDependOnPowerDelivery() {
        if (deliveredPower == 0.0f) {
            TransferTime = TransferTimeCopy*100;
        } else if (deliveredPower > 0.0f && deliveredPower <= 10.0f) {
            TransferTime = TransferTimeCopy*35;
        } else if (deliveredPower > 10.0f && deliveredPower <= 15.0f) {
            TransferTime = TransferTimeCopy*25;
        } else if (deliveredPower > 15.0f && deliveredPower <= 20.0f) {
            TransferTime = TransferTimeCopy*10;
        } else if (deliveredPower > 25.0f && deliveredPower <= 30.0f) {
            TransferTime = TransferTimeCopy*1;
        } else if (deliveredPower > 35.0f && deliveredPower <= 40.0f) {
            TransferTime = TransferTimeCopy/1.2f;
        } else if (deliveredPower > 45.0f && deliveredPower <= 50.0f) {
            TransferTime = TransferTimeCopy/1.4f;
        } else if (deliveredPower > 55.0f && deliveredPower <= 60.0f) {
            TransferTime = TransferTimeCopy/1.8f;
        } else if (deliveredPower > 65.0f && deliveredPower <= 70.0f) {
            TransferTime = TransferTimeCopy/2.5f;
        } else if (deliveredPower > 70.0f && deliveredPower <= 85.0f) {
            TransferTime = TransferTimeCopy/4f;
        } else if (deliveredPower > 85.0f && deliveredPower <= 100.0f) {
            TransferTime = TransferTimeCopy/5f;
        }
    }

    public Pipeline getPipeline() {
        return segments;
    }

    /**
     * True while at least one end is free.
     */
    public boolean canBeConnectedToPipeSim() {
        return ((storageSimulationNode1 == null) || (storageSimulationNode2 == null));
    }

    @Override
    public void onRemove(IWorld world) {
        // Leaves the shared pipeline once, on the first neighbouring pipe found, and asks each
        // neighbouring pipe storage to drop this pipe.
        Position.Direction[] directions = Helpers.returnAllAroundDirections();
        boolean deletedFromPipeline = false;
        for (Position.Direction dir: directions) {
            Position pos = position.getAroundSpecificBlockPosition(dir);
            ISimulation sim = world.getSimulationManager().getSimulation(pos);
            if (sim instanceof PipeSimulation && !deletedFromPipeline) {
                segments.removeBlock(this);
                deletedFromPipeline = true;
            } else if (sim instanceof PipeStorageSimulation)
                ((PipeStorageSimulation)sim).removePipeLine(this);
        }
    }

    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public boolean makeConnectionWithStorage(ITransferStorage storageSimulation, IWorld world) {
        // Fills the first free end, registers the pipeline with the storage, then copies this
        // pipe's ends to every pipe block. Returns false when both ends are already taken.
        if (storageSimulationNode1 == null) {
            storageSimulationNode1 = storageSimulation;
            storageSimulation.registerPipeline(this, segments);
            updateSimulationSourceAndTargetAfterConnection(world);
            return true;
        } else if (storageSimulationNode2 == null) {
            storageSimulationNode2 = storageSimulation;
            storageSimulation.registerPipeline(this, segments);
            updateSimulationSourceAndTargetAfterConnection(world);
            return true;
        }
        return false;
    }

    /**
     * The pipe counts as started only while its engine reports running.
     */
    protected boolean isEngineConnectedAndStarted() {
        if (engineSimulation != null)
            return engineSimulation.getRunning();
        else
            return false;
    }

    /**
     * Reads engine power and rescales TransferTime from it; does nothing without an engine.
     */
    protected void getEnginePower() {
        if (engineSimulation != null) {
            if (engineSimulation.getRunning()) {
                deliveredPower = engineSimulation.getPower();
            } else
                deliveredPower = 0.0f;

            setTransferTimeDependOnPowerDelivery();
        }
    }

    protected void updateSimulationSourceAndTargetAfterConnection(IWorld world) {
        // getOrCreate can return a freshly created simulation for a block with none registered;
        // that simulation still receives the ends.
        for (Pipeline.PipeBlock block: segments.getPipeBlocks()) {
            PipeSimulation sim = getOrCreate(world, (IBehaviour)block.getBlock(), block.getPosition());
            updateStorageNodes(this, sim);
        }
    }

    @Override
    public void startByStorage(ITransferStorage source) {
        if (isEngineConnectedAndStarted())
            setStorageSource(source);
    }

    @Override
    public boolean getRunningTransfer() {
        return isRunningTransfer;
    }

    /**
     * Returns the opposite end of source, or null when source is null or is neither end.
     */
    protected ITransferStorage returnTarget(ITransferStorage source) {
        if (source != null) {
            if (source.equals(storageSimulationNode1)) {
                return storageSimulationNode2;
            } else if (source.equals(storageSimulationNode2)) {
                return storageSimulationNode1;
            }
        }
        return null;
    }

    protected void timeController(long cloneRunningTime) {
        // Progress needs both ends and a source. When node1 is the target, the source stack is
        // node2's, and the reverse holds. Example: TransferTime 200 with 3 parts needs 600 units
        // of running time per percent, so 60000 for a full transfer.
        if (checkStoragesAndSource()){
            if (returnTarget(transferSource).equals(storageSimulationNode1) && allowedTransferCurrentMaterial && isEngineConnectedAndStarted()) {
                int stackSize = storageSimulationNode2.getStackSize();
                if (stackSize > 0) {
                    isRunningTransfer = true;
                    // InsertTime moves only when a step is taken, so elapsed time accumulates
                    // across ticks until it reaches the threshold.
                    elapsedTime = cloneRunningTime - InsertTime;
                    // percentageCompleted stops at 100, and each step is pushed to both storages.
                    if (elapsedTime >= ((TransferTime) * segments.getNumberOfParts()) && percentageCompleted < 100) {
                        percentageCompleted++;

                        if (storageSimulationNode1 != null && storageSimulationNode2 != null) {
                            storageSimulationNode1.setPercentageComplete(percentageCompleted);
                            storageSimulationNode2.setPercentageComplete(percentageCompleted);
                        }

                        InsertTime = cloneRunningTime;
                    }
                } else
                    percentageCompleted = 0;
            } else if (returnTarget(transferSource).equals(storageSimulationNode2) && allowedTransferCurrentMaterial && isEngineConnectedAndStarted()) {
                // Same steps as the branch above, in the other direction; an empty source stack
                // resets progress to 0.
                int stackSize = storageSimulationNode1.getStackSize();
                if (stackSize > 0) {
                    isRunningTransfer = true;
                    elapsedTime = cloneRunningTime - InsertTime;
                    if (elapsedTime >= ((TransferTime) * segments.getNumberOfParts()) && percentageCompleted < 100) {
                        percentageCompleted++;

                        if (storageSimulationNode1 != null && storageSimulationNode2 != null) {
                            storageSimulationNode1.setPercentageComplete(percentageCompleted);
                            storageSimulationNode2.setPercentageComplete(percentageCompleted);
                        }

                        InsertTime = cloneRunningTime;
                    }
                } else
                    percentageCompleted = 0;
            } else
                isRunningTransfer = false;
        }
    }

    protected boolean checkStoragesAndSource() {
        return !(storageSimulationNode1 == null || storageSimulationNode2 == null || transferSource == null);
    }

    public void setPermission(IWorld world) {
        if (checkStoragesAndSource()) {
            // A pipe with no type permits any material. Otherwise the source item must be an
            // ItemBlock whose block's MATERIAL_TYPE is the same object as type. Any exception,
            // such as a failed cast, clears the permission, while a plain mismatch leaves the flag
            // as it was.
            if (type == null){
                allowedTransferCurrentMaterial = true;
            } else if (returnTarget(transferSource).equals(storageSimulationNode1)){
                if (!storageSimulationNode2.getItemStack().isEmpty()) {
                    try {
                        ItemBlock itemBlock = (ItemBlock) storageSimulationNode2.getItemForTransfer();
                        IBlock materialBlock = itemBlock.getBlock();
                        Object material = materialBlock.getProperty("MATERIAL_TYPE");
                        if (material != null && material == type)
                            allowedTransferCurrentMaterial = true;

                    } catch (Exception ex) {
                        if (allowedTransferCurrentMaterial)
                            allowedTransferCurrentMaterial = false;
                    }
                }
            } else if (returnTarget(transferSource).equals(storageSimulationNode2)){
                if (!storageSimulationNode1.getItemStack().isEmpty()) {
                    try {
                        ItemBlock itemBlock = (ItemBlock) storageSimulationNode1.getItemForTransfer();
                        IBlock materialBlock = itemBlock.getBlock();
                        Object material = materialBlock.getProperty("MATERIAL_TYPE");
                        if (material != null && material == type)
                            allowedTransferCurrentMaterial = true;

                    } catch (Exception ex) {
                        if (allowedTransferCurrentMaterial)
                            allowedTransferCurrentMaterial = false;
                    }
                }
            }
        }
    }

    /**
     * Clears progress, permission and source on every segment after a delivery. Each segment's
     * ends must be non-null here because both storages are notified.
     */
    private void resetSimulationsState() {
        for (PipeSimulation sim: segments.getPipeSimulations()) {
            sim.percentageCompleted = 0;
            sim.isRunningTransfer = false;
            sim.startSimulation = false;
            sim.allowedTransferCurrentMaterial = false;
            sim.storageSimulationNode1.setPercentageComplete(0);
            sim.storageSimulationNode2.setPercentageComplete(0);
            sim.setStorageSource(null);
        }
    }

    /**
     * Pushes this simulation's shared state into every other segment, so all point at the same
     * Pipeline and storages. The caller's values overwrite whatever the others held.
     */
    public void makeSimulationsMerge() {
        for (PipeSimulation simulation: segments.getPipeSimulations()) {
            if (simulation != this) {
                simulation.segments = segments;
                updateStorageNodes(this, simulation);
                simulation.engineSimulation = engineSimulation;
                simulation.deliveredPower = deliveredPower;
                simulation.percentageCompleted = percentageCompleted;
                simulation.isRunningTransfer = isRunningTransfer;
                simulation.allowedTransferCurrentMaterial = allowedTransferCurrentMaterial;
                simulation.TransferTime = TransferTime;
                simulation.startSimulation = startSimulation;
            }
        }
    }

    /**
     * The source is pipeline-wide, so a start on any segment affects all of them.
     */
    protected void setStorageSource(ITransferStorage storage) {
        for (PipeSimulation sim: segments.getPipeSimulations())
            sim.transferSource = storage;
    }

    public void updateBlocks(IWorld world) {
        // Nothing in this class sets state back from SLEEP, so the neighbour scan here runs only
        // on the first call.
        if (state != ISimulationResult.State.SLEEP) {
            boolean isPipeAround = false;
            ITransferStorage storageSimulation = null;
            WorldBlockProvider thisBlock = world.getBlockAtWorldPosition(position);
            Position[] positions = position.getAroundSpecificBlockPositions(Helpers.returnAllAroundDirections());
            for (Position pos : positions) {
                BlockProvider block = world.getBlockAtWorldPosition(pos);
                ISimulation localSimulation = world.getSimulationManager().getSimulation(pos);
                // Only neighbours of the same block type that have a pipe simulation join the
                // pipeline, so different pipe kinds stay separate.
                if (block.isBlockType(getBlockId()) && localSimulation instanceof PipeSimulation) {
                    updatePipeline(world, block, pos, thisBlock);
                    isPipeAround = true;
                }

                // If several neighbours are storages, the last one found is the one connected.
                if (localSimulation instanceof ITransferStorage)
                    storageSimulation = (ITransferStorage)world.getSimulationManager().getSimulation(pos);
            }

            // With no pipe neighbour, the pipe forms its own one-part pipeline.
            if (!isPipeAround) {
                segments = new Pipeline();
                segments.addPart(thisBlock);
                segments.addSimulation(this);
            }

            if (storageSimulation != null && storageSimulation instanceof ITransferStorage) {
                makeConnectionWithStorage(storageSimulation, world);
            }

            state = ISimulationResult.State.SLEEP;
        }
    }

    public void updatePipeline(IWorld world, BlockProvider nbBlock, Position pos, WorldBlockProvider thisBlock) {
        // Joins the neighbour's pipeline by adding this block and simulation and adopting its
        // Pipeline object and storage ends. It then merges this simulation's state outward.
        PipeSimulation pipeSimulation = getOrCreate(world, (IBehaviour)nbBlock.getBlock(), pos);
        pipeSimulation.segments.addPart(thisBlock);
        pipeSimulation.segments.addSimulation(this);
        segments = pipeSimulation.segments;
        updateStorageNodes(pipeSimulation, this);
        makeSimulationsMerge();
    }

    private void makeTransfer(IWorld world) {
            // Moves the source stack only once percentageCompleted reaches 100. The source loses
            // only the count the target actually stored.
            if (checkStoragesAndSource()) {
                int stackSize = 0;
                int transferedStack = 0;
                if (transferSource != null) {
                    if (returnTarget(transferSource).equals(storageSimulationNode1)) {
                        stackSize = storageSimulationNode2.getItemStackForTransfer().getStackSize();
                        if (stackSize > 0 && percentageCompleted >= 100) {
                            isRunningTransfer = false;
                            ItemInterface itemToAdd = storageSimulationNode2.getItemForTransfer();
                            transferedStack = storageSimulationNode1.storeItem(itemToAdd, stackSize);
                            storageSimulationNode2.takeStack(transferedStack);
                            resetSimulationsState();
                        }
                    } else if (returnTarget(transferSource).equals(storageSimulationNode2)) {
                        stackSize = storageSimulationNode1.getItemStackForTransfer().getStackSize();
                        if (stackSize > 0 && percentageCompleted >= 100) {
                            isRunningTransfer = false;
                            ItemInterface itemToAdd = storageSimulationNode1.getItemForTransfer();
                            transferedStack = storageSimulationNode2.storeItem(itemToAdd, stackSize);
                            storageSimulationNode1.takeStack(transferedStack);
                            resetSimulationsState();
                        }
                    }
                }
            }
    }

    /**
     * Returns the existing pipe simulation at the position, or else one created by the block.
     */
    public static PipeSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof PipeSimulation)
            return (PipeSimulation) simulation;
        return (PipeSimulation) block.createSimulation(position);
    }

    /**
     * Copies the end references only; both simulations then share the same storages.
     */
    public void updateStorageNodes(PipeSimulation source, PipeSimulation target) {
        target.storageSimulationNode1 = source.storageSimulationNode1;
        target.storageSimulationNode2 = source.storageSimulationNode2;
    }
}
