package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.machines.Drill;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.machines.DrillBody;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.DrillStorage;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;

/**
 * Class helps user to delete Drill machine, its parts and also other machines that built around drill machine and vice versa
 *
 */
public class DestroyDrillMachineSimulation extends DestroyMachineSimulation  {
    /**
     * Set by the second constructor or found in destroyByDrillBody; destroyByDrill dereferences it
     * without a null check.
     */
    protected DrillSimulation drillSimulation;

    public DestroyDrillMachineSimulation(IBlock blockId, Position position, IBlock thisBlock) {
        super(blockId, position);
        thisBlockId = thisBlock;
    }

    public DestroyDrillMachineSimulation(IBlock blockId, Position position, IBlock thisBlock, DrillSimulation drillSimulation) {
        super(blockId, position);
        thisBlockId = thisBlock;
        this.drillSimulation = drillSimulation;
    }

    /**
     * Choose function how to destroy drill machine according what block are we trying to destroy
     * Typically if any of drill machine parts are destroyed the same result would be if we destroy any another part of it
     * only if part of drill itself would be destroyed. DrillStorage it is special case machine part, which can be outside of Drill.
     *
     */
    @Override
    protected void destroyAllParts(IWorld world) {
        // Only drill, drill body and drill storage blocks are handled; any other block type leaves
        // the world unchanged.
        if (thisBlockId.isType(Drill.class)) {        //destroy by drill
            destroyByDrill(world);
        }
        else if (thisBlockId.isType(DrillBody.class)) {      //destroy by body
            destroyByDrillBody(world);
        }else if (thisBlockId.isType(DrillStorage.class)) {      //destroy by storage
            destroyByDrillStorage(world);
        }
    }

    /**
     * destroy part of drill or part of engine or part of storage by destroying the drill
     * if one of them destroyed no scenario where build would keep intact
     */
    protected void destroyByDrill(IWorld world){
        // Engine, storage and drill parts are only reached through the engine simulation, so a
        // drill without an engine only has its own block turned to glass.
        if(drillSimulation.engineSimulation != null) {
            Position enginePosition = drillSimulation.engineSimulation.getPosition();
            WorldBlockProvider wbp = world.getBlockAtWorldPosition(enginePosition);
            // The engine is broken through its own onHit handler instead of being turned to glass,
            // letting the engine block run its own removal.
            wbp.getBlock().onHit(null, GameFactory.getInstance().getWorld(), wbp.getStateSafe(), wbp.getPosition());

            Position storagePosition = drillSimulation.machineStorageSimulation.getPosition();
            WorldBlockProvider bp = world.getBlockAtWorldPosition(storagePosition);
            world.removeSimulation(storagePosition, bp);
            bp.changeBlockClass(getNewBlock());
            bp.setAsChanged();
            world.changeBlockInWorldConcurrently(storagePosition, bp);

            for (WorldBlockProvider bpPart :
                    drillSimulation.drillParts) {
                bpPart.changeBlockClass(getNewBlock());
                bpPart.setAsChanged();
                world.changeBlockInWorldConcurrently(bpPart.getPosition(), bpPart);
            }
        }

        // The block at this simulation's position is always replaced, whatever the engine state.
        WorldBlockProvider wbp = world.getBlockAtWorldPosition(position);
        world.removeSimulation(wbp.getPosition(),wbp);

        wbp.changeBlockClass(getNewBlock());
        wbp.setAsChanged();
        world.changeBlockInWorldConcurrently(position,wbp);
    }

    /**
     * Turns the drill block itself to glass, which differs from position when destruction started
     * from a body block.
     */
    protected void destroyDrill(IWorld world){
        WorldBlockProvider wbp = world.getBlockAtWorldPosition(drillSimulation.getPosition());
        world.removeSimulation(wbp.getPosition(),wbp);

        wbp.changeBlockClass(getNewBlock());
        wbp.setAsChanged();
        world.changeBlockInWorldConcurrently(wbp.getPosition(),wbp);
    }
    /**
     * destroy parts of drill by destroying drillbody. Take find the drill in Y position and take it as Drill object
     * and this will break drill machine
     *
     */
    protected void destroyByDrillBody(IWorld world){

        WorldBlockProvider bprovider;
        Position pos = position;

        // Walks down the column below the body through consecutive DrillBody blocks; the first
        // non-body block is taken as the drill.
        bprovider =  world.getBlockAtWorldPosition( new Position(pos.getIntX(),pos.getIntY() -1, pos.getIntZ()));
        while(bprovider.getBlock() instanceof DrillBody){
            pos = new Position(pos.getIntX(),pos.getIntY() -1, pos.getIntZ());
            bprovider = world.getBlockAtWorldPosition(pos);
        }

        // The cast assumes the block under the body chain implements IBehaviour.
        DrillSimulation drillSimulation = DrillSimulation.getOrCreate(world, (IBehaviour) bprovider.getBlock(), bprovider.getPosition());

        if(drillSimulation != null) {
            this.drillSimulation = drillSimulation;
            destroyByDrill(world);
            destroyDrill(world);
            // Storage is replaced again here so it is removed even when the drill had no engine
            // and destroyByDrill skipped it.
            Position storagePosition = this.drillSimulation.machineStorageSimulation.getPosition();
            WorldBlockProvider sbprovider = world.getBlockAtWorldPosition(storagePosition);
            world.removeSimulation(storagePosition, sbprovider);
            sbprovider.changeBlockClass(getNewBlock());
            sbprovider.setAsChanged();
            world.changeBlockInWorldConcurrently(storagePosition, sbprovider);
        }
    }

    /**
     * Find revelant position of drill and engine in Y position and blocks from them and destroy all machine with it
     */
    protected void destroyByDrillStorage(IWorld world){

        // Relies on the storage sitting between the drill below and the engine above.
        Position drillPosition = position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM);
        Position enginePosition = position.getAroundSpecificBlockPosition(Position.Direction.TOP);

        WorldBlockProvider bp = world.getBlockAtWorldPosition(position);
        WorldBlockProvider dbp = world.getBlockAtWorldPosition(drillPosition);
        WorldBlockProvider ebp = world.getBlockAtWorldPosition(enginePosition);

        world.removeSimulation(position,bp);
        world.removeSimulation(drillPosition,dbp);
        world.removeSimulation(enginePosition,ebp);

        bp.changeBlockClass(getNewBlock());
        dbp.changeBlockClass(getNewBlock());
        ebp.changeBlockClass(getNewBlock());

        bp.setAsChanged();
        dbp.setAsChanged();
        ebp.setAsChanged();

        world.changeBlockInWorldConcurrently(bp.getPosition(),bp);
        world.changeBlockInWorldConcurrently(dbp.getPosition(),dbp);
        world.changeBlockInWorldConcurrently(ebp.getPosition(),ebp);

    }
}
