/*
 * Runs a fluid pump built from three stacked blocks. On its first tick it places a PumpStorage
 * directly above itself and a PumpEngine above that, schedules their simulations and keeps both.
 * Later ticks follow the MachineSimulation cycle; when progress reaches 100, the positions below
 * are checked for a block whose MATERIAL_TYPE is Fluid, and one item of it goes into the pump
 * storage. It does not override calculationBasedOnEnginePower, so machineWorkTime stays at the
 * base 5000, and progress only starts once more than 5000 has elapsed since InsertTime while power
 * is delivered.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.engines.PumpEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.PumpStorage;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.PumpEngineSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.PumpStorageSimulation;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class WaterPumpSimulation extends MachineSimulation {

    private IBlock pumpEngineID;
    private IBlock pumpStorageID;
    protected int numberOfSlots;
    private Block.MaterialType type = Block.MaterialType.Fluid;
    protected PumpStorageSimulation pumpStorageSimulation;

    public WaterPumpSimulation(IBlock blockId, Position position) {
        super(blockId, position);

    }

    /**
     * Looks up the PumpEngine block in the register on first use and caches it; both the scheduled
     * simulation factory and the type check in createMachine read it.
     */
    protected IBlock getPumpEngineID() {
        if (this.pumpEngineID == null) {
            this.pumpEngineID = BlockAndItemRegister.getInstance().getBlockByClass(PumpEngine.class);
        }
        return this.pumpEngineID;
    }

    protected IBlock getPumpStorageID() {
        if (this.pumpStorageID == null) {
            this.pumpStorageID = BlockAndItemRegister.getInstance().getBlockByClass(PumpStorage.class);
        }
        return this.pumpStorageID;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        if (blockProvider == null) {
            return null;
        }
        if (this.state == ISimulationResult.State.SLEEP) {
            createMachine(world);
            this.state = ISimulationResult.State.CONTINUE;
        } else {
            getEnginePower();
            calculationBasedOnEnginePower();
            doWork(world);
            timeController(runningTime);
        }
        return this.continueSimulation();
    }

    @Override
    protected void cleanSimulationData() {

    }

    /**
     * The type check after placing each block means a simulation is fetched only when the placed
     * block is actually in the world; if a check fails, the matching field stays as it was, which
     * is null on the first tick.
     */
    @Override
    protected void createMachine(IWorld world) {
        Position pumpStoragePosition = this.position.getAroundSpecificBlockPosition(Position.Direction.TOP);
        Position pumpEnginePosition = pumpStoragePosition.getAroundSpecificBlockPosition(Position.Direction.TOP);

        BlockProvider blockProvider = new BlockProvider(BlockAndItemRegister.getInstance().getBlockByClass(PumpStorage.class));
        world.changeBlockInWorld(pumpStoragePosition, blockProvider);
        world.scheduleSimulation(pumpStoragePosition, pos -> new PumpStorageSimulation(
                this.getPumpStorageID(),
                pumpStoragePosition,
                1
        ));

        BlockProvider pumpStorageProvider = world.getBlockAtWorldPosition(pumpStoragePosition);
        if (pumpStorageProvider != null && pumpStorageProvider.isBlockType(this.getPumpStorageID())) {
            this.pumpStorageSimulation = PumpStorageSimulation.getOrCreate(world, (IBehaviour) pumpStorageProvider.getBlock(), pumpStoragePosition);
        }

        BlockProvider pumpBodyBlockProvider = new BlockProvider(this.getPumpEngineID());
        world.changeBlockInWorld(pumpEnginePosition, pumpBodyBlockProvider);
        world.scheduleSimulation(pumpEnginePosition, pos -> new PumpEngineSimulation(this.getPumpEngineID(), pumpEnginePosition));

        BlockProvider pumpEngineProvider = world.getBlockAtWorldPosition(pumpEnginePosition);
        if (pumpEngineProvider != null && pumpEngineProvider.isBlockType(this.getPumpEngineID())) {
            this.engineSimulation = PumpEngineSimulation.getOrCreate(world, (IBehaviour) pumpEngineProvider.getBlock(), pumpEnginePosition);
        }
    }

    protected void doWork(IWorld world) {
        if (this.percentageCompleted >= 100) {
            // Scans every position getAroundSpecificBlockPositions returns for BOTTOM; when
            // several hold fluid, the last one in that order decides the item.
            Position[] lowePosition = this.position.getAroundSpecificBlockPositions(Position.Direction.BOTTOM);
            ItemInterface item = null;
            for (Position pos : lowePosition) {
                IBlock wbpBlock = world.getBlockAtWorldPosition(pos).getBlock();
                Object material = wbpBlock.getProperty("MATERIAL_TYPE");
                if (material != null) {
                    // Compared by reference, so only the very Fluid constant held in type matches.
                    if (material == this.type) {
                        item = BlockAndItemRegister.getInstance().getItemByBlock(wbpBlock.getClass());
                    }
                }
            }
            // With no fluid below, progress is not reset and the scan repeats on each tick.
            if (item != null) {
                this.pumpStorageSimulation.storeInside(item, 1);
                this.percentageCompleted = 0;
            }
        }
    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {

    }
}
