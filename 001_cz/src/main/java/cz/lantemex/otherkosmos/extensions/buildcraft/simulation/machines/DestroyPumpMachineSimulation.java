package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.machines.WaterPump;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.PumpStorage;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.EngineSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

/**
 * Class helps user to delete WaterPump machine, its parts and also other machines that built around WaterPump machine and vice versa
 *
 */
public class DestroyPumpMachineSimulation extends DestroyMachineSimulation {

    protected WaterPumpSimulation waterPumpSimulation;
    /**
     * Filled from the pump simulation only in destroyByWaterPump; otherwise stays null and no
     * engine is replaced.
     */
    protected EngineSimulation engineSimulation;

    public DestroyPumpMachineSimulation(IBlock blockId, Position position, IBlock thisBlockId) {
        super(blockId, position);
        this.thisBlockId = thisBlockId;
    }
    public DestroyPumpMachineSimulation(IBlock blockId, Position position, IBlock thisBlockID, WaterPumpSimulation waterPumpSimulation) {
        super(blockId, position);
        this.thisBlockId = thisBlockID;
        this.waterPumpSimulation = waterPumpSimulation;
    }

    /**
     * Choose function how to destroy pump machine according what block are we trying to destroy
     * Typically if any of pump machine parts are destroyed the same result would be if we destroy any another part of it
     * only if part of pump itself would be destroyed. PumpBody it is special case machine part, which is outside of pump.
     *
     */
    @Override
    protected void destroyAllParts(IWorld world) {
        // A PumpStorage block takes the destroyByPumpBody path; WaterPump blocks take
        // destroyByWaterPump, and other types change nothing.
        if(thisBlockId.isType(PumpStorage.class))
        {
            destroyByPumpBody(world);
        }
        else if (thisBlockId.isType(WaterPump.class))
        {   destroyByWaterPump(world);
        }
    }

    /**
     * destroy of pump machine. This is called only if WaterPump is present because WaterPump cannot exist without engine and inventory part
     * Check only if simulation of that object does exist the destroying and find add relevant position to destroy only engine
     * relevant position to destroy machine inventory and itself is already present
     *
     */
    protected void destroyByWaterPump(IWorld world){
        // Without a pump simulation the storage above is left in place and, unless
        // engineSimulation was already set, only the pump block itself becomes glass.
        if (waterPumpSimulation != null) {
            engineSimulation = waterPumpSimulation.engineSimulation;

            // Storage is assumed to sit directly above the pump.
            Position storagePosition = position.getAroundSpecificBlockPosition(Position.Direction.TOP);
            WorldBlockProvider sbp = world.getBlockAtWorldPosition(storagePosition);
            world.removeSimulation(storagePosition, sbp);
            sbp.changeBlockClass(getNewBlock());
            sbp.setAsChanged();
            world.changeBlockInWorldConcurrently(sbp.getPosition(), sbp);
        }
        if (engineSimulation != null) {
            // The engine position comes from its simulation, not from a fixed offset, so it is
            // found wherever the engine stands.
            Position enginePosition = engineSimulation.getPosition();
            WorldBlockProvider ebp = world.getBlockAtWorldPosition(enginePosition);
            world.removeSimulation(enginePosition, ebp);
            ebp.changeBlockClass(getNewBlock());
            ebp.setAsChanged();
            world.changeBlockInWorldConcurrently(ebp.getPosition(), ebp);
        }

        WorldBlockProvider bp = world.getBlockAtWorldPosition(position);
        world.removeSimulation(position, bp);
        bp.changeBlockClass(getNewBlock());
        bp.setAsChanged();
        world.changeBlockInWorldConcurrently(bp.getPosition(), bp);
    }

    /**
     * Find revelant position of pump and engine in Y position and blocks from them and destroy all machine with it
     */
    protected void destroyByPumpBody(IWorld world){
        // Mirrors the drill storage layout: pump directly below the storage, engine directly above
        // it.
        Position pumpPosition = position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM);
        Position enginePosition = position.getAroundSpecificBlockPosition(Position.Direction.TOP);

        WorldBlockProvider bp = world.getBlockAtWorldPosition(position);
        WorldBlockProvider pbp = world.getBlockAtWorldPosition(pumpPosition);
        WorldBlockProvider ebp = world.getBlockAtWorldPosition(enginePosition);

        // All three simulations are removed before any block changes, so none of them keeps
        // running against a block already turned to glass.
        world.removeSimulation(position,bp);
        world.removeSimulation(pumpPosition,pbp);
        world.removeSimulation(enginePosition,ebp);

        bp.changeBlockClass(this.getNewBlock());
        pbp.changeBlockClass(this.getNewBlock());
        ebp.changeBlockClass(this.getNewBlock());

        bp.setAsChanged();
        pbp.setAsChanged();
        ebp.setAsChanged();

        world.changeBlockInWorldConcurrently(bp.getPosition(),bp);
        world.changeBlockInWorldConcurrently(pbp.getPosition(),pbp);
        world.changeBlockInWorldConcurrently(ebp.getPosition(),ebp);
    }
}
