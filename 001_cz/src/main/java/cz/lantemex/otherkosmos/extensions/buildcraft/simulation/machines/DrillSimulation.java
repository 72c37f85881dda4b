/*
 * Runs a drill that bores straight down through the world. On its first tick it places a drill
 * storage block directly above itself and a drill engine above that, each with its own simulation.
 * Each later tick reads the engine's power and sets the work time from it. It then breaks the
 * block directly below and queues the non-air blocks around that spot, and breaks one queued block
 * whenever progress reaches 100; each broken block adds one item to the storage. When the space
 * below is air and the queue is empty, it places a new Drill block there, hands its engine,
 * storage and part list to that block's simulation and ends; the successor then turns the Drill
 * block left above it into a DrillBody.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.engines.DrillEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.machines.Drill;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.machines.DrillBody;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.DrillStorage;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.Helpers;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.DrillEngineSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines.PipeSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.DrillStorageSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.MachineStorageSimulation;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.ArrayList;

public class DrillSimulation extends MachineSimulation {
    protected PipeSimulation pipeSimulation;
    /**
     * Blocks waiting to be broken around the last drilled-out position, taken from index 0 one at
     * a time; checkForMove refuses to descend while this still holds anything.
     */
    protected ArrayList<WorldBlockProvider> blocksForDrill;
    protected boolean createMachine;
    /**
     * Set once this simulation has handed over to the drill one block lower; from then on simulate
     * only ends the simulation.
     */
    protected boolean isCycleCompleted;
    protected boolean changeOldDrill;
    /**
     * Cleared by drillBottom when the space below is air.
     */
    protected boolean drillBottom = true;
    /**
     * DrillBody blocks converted from Drill blocks above; moveSimulation passes this same list
     * object down, so every drill in one shaft adds to one list.
     */
    protected ArrayList<WorldBlockProvider> drillParts = new ArrayList<>();
    /**
     * Storage placed above the first drill; successors reuse it, so everything mined down the
     * shaft lands in that one storage.
     */
    protected MachineStorageSimulation machineStorageSimulation;


    public DrillSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position);
        this.blocksForDrill = new ArrayList<>();
        this.createMachine = true;
        this.isCycleCompleted = false;
        this.changeOldDrill = false;
        // Both values are reset after super, whose constructor set 5000 for each;
        // calculationBasedOnEnginePower scales from machineWorkTimeCopy, so leaving the copy at
        // 5000 would make every power range fifty times slower.
        this.machineWorkTime = 100;
        this.machineWorkTimeCopy=machineWorkTime;
    }

    /**
     * Returns the DrillSimulation the world's simulation manager already holds at this position,
     * otherwise whatever the block creates; the cast assumes the block creates a DrillSimulation.
     */
    public static DrillSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof DrillSimulation) {
            return (DrillSimulation) simulation;
        }
        return (DrillSimulation) block.createSimulation(position);
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        // Without a block provider the tick does no work and returns null.
        if (blockProvider == null) {
            return null;
        }
        // Runs before everything else so a freshly moved drill converts the Drill block it left
        // behind on its very first tick.
        changeOldDrillFunction(world);
        if (!isCycleCompleted) {
            // Only the first drill of a shaft builds storage and engine; a successor made by
            // moveSimulation already holds the engine, so it goes straight to checkForMove.
            if (state == ISimulationResult.State.SLEEP && engineSimulation == null) {
                createMachine(world);
                state = ISimulationResult.State.CONTINUE;
            } else if (checkForMove(world)) {
                return this.endSimulation();
            } else {
                getEnginePower();
                calculationBasedOnEnginePower();
                doWork(world);
                timeController(runningTime);
            }
            return this.continueSimulation();
        } else {
            return endSimulation();
        }
    }

    @Override
    protected void cleanSimulationData() {

    }

    /**
     * Maps delivered power to a work time as a multiple of machineWorkTimeCopy, which is 100 here:
     * power 12 gives 100 * 25 = 2500, power 30 gives 100, power 90 gives 100 / 5 = 20. A smaller
     * work time lets timeController start adding progress sooner. A power that falls in none of
     * the ranges, such as 22, 33 or anything above 100, leaves machineWorkTime as it was, and
     * nothing changes while the engine is not running.
     */
    @Override
    protected void calculationBasedOnEnginePower() {
        if(engineSimulation.getRunning()) {
            if(deliveredPower == 0) {
                machineWorkTime=machineWorkTimeCopy*100;
            } else if(deliveredPower > 0 && deliveredPower <= 10) {
                machineWorkTime=machineWorkTimeCopy*35;
            }else if(deliveredPower > 10 && deliveredPower <= 15) {
                machineWorkTime=machineWorkTimeCopy * 25;
            }else if(deliveredPower > 15 && deliveredPower <= 20) {
                machineWorkTime=machineWorkTimeCopy * 10;
            }else if(deliveredPower > 25 && deliveredPower <=30) {
                machineWorkTime=machineWorkTimeCopy * 1;
            }else if (deliveredPower > 35 && deliveredPower <= 40){
                machineWorkTime=machineWorkTimeCopy / 1.2f;
            }else if (deliveredPower > 45 && deliveredPower <= 50) {
                machineWorkTime=machineWorkTimeCopy / 1.4f;
            }else if (deliveredPower > 55 && deliveredPower <= 60) {
                machineWorkTime=machineWorkTimeCopy / 1.8f;
            }else if (deliveredPower > 65 && deliveredPower <= 70) {
                machineWorkTime=machineWorkTimeCopy / 2.5f;
            }else if(deliveredPower > 70 && deliveredPower <= 85) {
                machineWorkTime=machineWorkTimeCopy / 4.0f;
            }else if(deliveredPower > 85 && deliveredPower <= 100) {
                machineWorkTime=machineWorkTimeCopy / 5.0f;
            }
        }
    }

    /**
     * If the block directly above is still a Drill, which is what moveSimulation leaves at the old
     * position, it becomes a DrillBody in the world and is recorded in drillParts.
     */
    protected void changeOldDrillFunction(IWorld world) {
        Position oldDrillPosition = this.position.getAroundSpecificBlockPosition(Position.Direction.TOP);
        if (world.getBlockAtWorldPosition(oldDrillPosition).getBlockClass().isType(Drill.class)) {
            WorldBlockProvider worldBlockProvider = world.getBlockAtWorldPosition(oldDrillPosition);
            worldBlockProvider.changeBlockClass(DrillBody.class);
            worldBlockProvider.changeBlockInWorld();
            this.drillParts.add(worldBlockProvider);
            this.changeOldDrill = false;
        }
    }

    /**
     * Places a DrillStorage directly above the drill and a DrillEngine above that, schedules a
     * simulation for each, and keeps both references so later ticks can read power and store
     * items. Each getOrCreate returns the simulation the manager already has at that position,
     * otherwise a new one from the block.
     */
    protected void createMachine(IWorld world) {
        Position drillStoragePosition = this.position.getAroundSpecificBlockPosition(Position.Direction.TOP);
        DrillStorage drillStorage=BlockAndItemRegister.getInstance().getBlockByClass(DrillStorage.class);
        BlockProvider drillStorageProvider = new BlockProvider(drillStorage);
        world.changeBlockInWorld(drillStoragePosition, drillStorageProvider);
        world.scheduleSimulation(drillStoragePosition, pos -> new DrillStorageSimulation(
                drillStorage,
                drillStoragePosition,
                1
        ));
        this.machineStorageSimulation = DrillStorageSimulation.getOrCreate(world, (IBehaviour) drillStorageProvider.getBlock(), drillStoragePosition);

        Position drillEnginePosition = drillStoragePosition.getAroundSpecificBlockPosition(Position.Direction.TOP);
        BlockProvider drillEngineProvider = new BlockProvider(BlockAndItemRegister.getInstance().getBlockByClass(DrillEngine.class));
        world.changeBlockInWorld(drillEnginePosition, drillEngineProvider);

        world.scheduleSimulation(drillEnginePosition, pos -> new DrillEngineSimulation(
                BlockAndItemRegister.getInstance().getBlockByClass(DrillEngine.class),
                drillEnginePosition));
        this.engineSimulation = DrillEngineSimulation.getOrCreate(world, (IBehaviour) drillEngineProvider.getBlock(), drillEnginePosition);
    }

    /**
     * Returns true only when the block below is air and no queued blocks remain; in that case the
     * drill has already moved down by the time this returns.
     */
    protected boolean checkForMove(IWorld world) {
        Position newPosition = this.position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM);
        WorldBlockProvider worldBlockProvider = world.getBlockAtWorldPosition(newPosition);
        if (worldBlockProvider.getBlock().getClass() == AirBlock.class && this.blocksForDrill.size() == 0) {
            this.moveSimulation(newPosition, world);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Places a Drill block one step down and schedules a DrillSimulation for it, then copies this
     * drill's engine, storage, pipe simulation and part list into that simulation so it needs no
     * setup. Marking this cycle completed makes every later simulate call end this simulation.
     */
    protected void moveSimulation(Position newPosition, IWorld world) {
        BlockProvider drillProvider = new BlockProvider(BlockAndItemRegister.getInstance().getBlockByClass(Drill.class));
        world.changeBlockInWorld(newPosition, drillProvider);
        world.scheduleSimulation(newPosition, pos -> new DrillSimulation(
                BlockAndItemRegister.getInstance().getBlockByClass(Drill.class),
                newPosition,
                1
        ));
        DrillSimulation newSim = DrillSimulation.getOrCreate(world, (IBehaviour) drillProvider.getBlock(), newPosition);
        if (newSim != null) {
            newSim.engineSimulation = this.engineSimulation;
            newSim.machineStorageSimulation = this.machineStorageSimulation;
            newSim.pipeSimulation = this.pipeSimulation;
            newSim.createMachine = false;
            newSim.drillParts = this.drillParts;
        }

        this.isCycleCompleted = true;
    }

    /**
     * Queues every non-air block at the positions Helpers.returnAllAroundDirectionsPlus yields
     * around the given position, in that order; air positions are skipped.
     */
    protected void findBlockForDrill(Position newPosition, IWorld world) {
        Position[] positions = newPosition.getAroundSpecificBlockPositions(Helpers.returnAllAroundDirectionsPlus());
        for (Position pos : positions) {
            if (world.getBlockAtWorldPosition(pos).getBlock().getClass() != AirBlock.class) {
                this.blocksForDrill.add(world.getBlockAtWorldPosition(pos));
            }
        }
    }

    /**
     * The block below is broken on every work tick, independent of progress; only the surrounding
     * blocks wait for percentageCompleted. A null position means the space below was already air,
     * so nothing new is queued.
     */
    protected void doWork(IWorld world) {
        Position position = drillBottom(world);
        if (position != null) {
            findBlockForDrill(position, world);
        }
        drillOneBlockAround();
    }

    /**
     * Breaks only the first queued block, and only once progress reaches 100, then resets progress
     * so the next block needs a full cycle. If that entry has no block, it stays at the head of
     * the queue.
     */
    protected void drillOneBlockAround() {
        if (this.blocksForDrill.size() > 0 && percentageCompleted >= 100) {
            WorldBlockProvider actualBlockProvider = blocksForDrill.get(0);
            if (actualBlockProvider.getBlock() != null) {
                // The hit goes through the GameFactory world, not the world passed to simulate.
                actualBlockProvider.getBlock().onHit(null, GameFactory.getInstance().getWorld(), actualBlockProvider.getStateSafe(), actualBlockProvider.getPosition());
                this.blocksForDrill.remove(0);
                percentageCompleted = 0;
                // One item of the broken block's type is stored for each block broken.
                ItemInterface item=BlockAndItemRegister.getInstance().getItemByBlock(actualBlockProvider.getBlock().getClass());
                this.machineStorageSimulation.storeInside(item,1);
            }
        }
    }

    /**
     * Breaks the non-air block directly below, stores one matching item and returns its position
     * so the blocks around it can be queued; returns null when the space below is air.
     */
    protected Position drillBottom(IWorld world) {
        Position pos = this.position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM);
        WorldBlockProvider worldBlockProvider = world.getBlockAtWorldPosition(pos);
        if (worldBlockProvider.getBlock().getClass() != AirBlock.class) {
            worldBlockProvider.getBlock().onHit(null, GameFactory.getInstance().getWorld(), worldBlockProvider.getStateSafe(), worldBlockProvider.getPosition());
            ItemInterface item=BlockAndItemRegister.getInstance().getItemByBlock(worldBlockProvider.getBlock().getClass());
            this.machineStorageSimulation.storeInside(item,1);
            return pos;
        } else {
            this.drillBottom = false;
            return null;
        }
    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {

    }
}
