package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.PlantGrowingBlock;
import cz.lantemex.otherkosmos.block.types.PlantGrownBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.TimedSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

/**
 * One-shot simulation: it sleeps for the rot time, turns the plant into its rotten block and ends.
 * Vertical plants also rot the stack above them.
 */
public class PlantRotSimulation extends TimedSimulation {

    PlantType plantType;

    public PlantRotSimulation(IBlock blockId, Position position, PlantType plantType) {
        super(blockId, position);
        // The parameter is used here, because the field is not yet assigned.
        setTimeToSleep(plantType.getRotTime());
        this.plantType = plantType;
    }

    /**
     * Constructs a new PlantRotSimulation instance with the given block ID, position, plant type, and rot time.
     *
     * @param blockId   The ID of the block.
     * @param position  The position of the simulation in the game world.
     * @param plantType The type of the plant.
     * @param time      The rot time of the plant.
     */
    public PlantRotSimulation(IBlock blockId, Position position, PlantType plantType, int time) {
        // The explicit time replaces the plant type's rot time.
        super(blockId, position);
        setTimeToSleep(time);
        this.plantType = plantType;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        //change plant block to rot block
        blockProvider.changeBlockClass(BlockAndItemRegister.getInstance().getBlockByClass(plantType.getRottenBlockID()));
        world.changeBlockInWorldConcurrently(position, blockProvider);

        //For vertical plants, rot all grown blocks stacked above this one
        if (plantType.getGrowType().equals(PlantType.GrowType.VERTICAL)) {
            Position canePosition = position.getAroundSpecificBlockPosition(Position.Direction.TOP);
            WorldBlockProvider bp = world.getBlockAtWorldPosition(canePosition);

            // Rots every grown segment upwards and stops at the first block that is not a
            // PlantGrownBlock.
            while (bp.getBlock() instanceof PlantGrownBlock) {
                bp.changeBlockClass(BlockAndItemRegister.getInstance().getBlockByClass(plantType.getRottenBlockID()));
                world.changeBlockInWorldConcurrently(canePosition, bp);
                canePosition = canePosition.getAroundSpecificBlockPosition(Position.Direction.TOP);
                bp = world.getBlockAtWorldPosition(canePosition);
            }

            //change plant growingBlock to air
            if (bp.getBlock() instanceof PlantGrowingBlock) {
                // The growing tip at the top of the stack is removed rather than rotted.
                bp.changeBlockClass(BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class));
                world.changeBlockInWorldConcurrently(canePosition, bp);
            }
        }

        // Always ends after a single run.
        return endSimulation();
    }


    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onRemove(IWorld world) {

    }

    @Override
    public void onWakeup(IWorld world) {

    }

    @Override
    public void onSleeping(IWorld world) {

    }

    @Override
    public void onSleep(IWorld world) {

    }
}
