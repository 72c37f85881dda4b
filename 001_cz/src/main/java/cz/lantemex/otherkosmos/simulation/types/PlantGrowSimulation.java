package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.FarmBlock;
import cz.lantemex.otherkosmos.block.types.PlantGrowingBlock;
import cz.lantemex.otherkosmos.block.types.PlantRottenBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.TimedSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.terrain.TemperatureProvider;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

/**
 * This class represents a simulation for plant growth. It extends the TimedSimulation class.
 * It is responsible for simulating the growth of plants based on their type and the environment in the game world.
 */
public class PlantGrowSimulation extends TimedSimulation {

    // Current growth stage of the plant
    int growStage;

    // Type of the plant
    private final PlantType plantType;

    /**
     * Constructs a new PlantGrowSimulation instance with the given block ID, position, and plant type.
     *
     * @param blockId   The ID of the block.
     * @param position  The position of the simulation in the game world.
     * @param plantType The type of the plant.
     */
    public PlantGrowSimulation(IBlock blockId, Position position, PlantType plantType) {
        super(blockId, position);
        this.plantType = plantType;
        this.growStage = 0;
        // getGrowTimes() must have at least one entry.
        this.timeToSleep = plantType.getGrowTimes()[0];
    }

    /**
     * Constructs a new PlantGrowSimulation instance with the given block ID, position, plant type, and growth stage.
     *
     * @param blockId   The ID of the block.
     * @param position  The position of the simulation in the game world.
     * @param plantType The type of the plant.
     * @param stage     The initial growth stage of the plant.
     */
    public PlantGrowSimulation(IBlock blockId, Position position, PlantType plantType, int stage) {
        super(blockId, position);
        this.plantType = plantType;
        this.growStage = stage;
        // stage must be a valid index into getGrowTimes().
        this.timeToSleep = plantType.getGrowTimes()[stage];
    }

    /**
     * Returns the type of the plant.
     *
     * @return The plant type.
     */
    public PlantType getPlantType() {
        return plantType;
    }

    /**
     * Returns the current growth stage of the plant.
     *
     * @return The current growth stage.
     */
    public int getGrowStage() {
        return growStage;
    }

    /**
     * Simulates the growth of the plant. The growth process depends on the plant type.
     * If the plant type is vertical, the simulation uses the verticalGrow method.
     * Otherwise, it uses the classicGrow method.
     *
     * @param world The world in which the simulation is taking place.
     * @return The result of the simulation.
     */
    @Override
    public ISimulationResult simulate(IWorld world) {
        if (plantType.getGrowType().equals(PlantType.GrowType.VERTICAL)) {
            return verticalGrow(world);
        } else {
            return classicGrow(world);
        }
    }

    /**
     * Handles the classic growth of the plant.
     * If the plant can grow, its growth stage is incremented.
     * If the growth stage is equal to the number of growth stages for the plant type,
     * the block is changed to the grown block of the plant type.
     * The time to sleep for the next simulation is updated based on the current growth stage and the fertility of the farm block.
     *
     * @param world The world in which the simulation is taking place.
     * @return The result of the simulation.
     */
    private ISimulationResult classicGrow(IWorld world) {
        if (canGrow(world)) {
            growStage += 1;
            // Growth finishes when the stage reaches the count, so getGrowTimes() must cover
            // indices 0 to count-1 for the sleep lookups below.
            if (growStage == plantType.getGrowStagesCount()) {
                blockProvider.changeBlockClass(plantType.getGrownBlockID());
                world.changeBlockInWorldConcurrently(position, blockProvider);
                return endSimulation();
            }
        }
        // Classic plants assume a FarmBlock directly below; any other block makes this cast throw.
        // The next wait is scaled by fertility, for example a grow time of 1000 with fertility 0.5
        // gives 500.
        FarmBlock farmBlock = ((FarmBlock) world.getBlockAtWorldPosition(getPosition().getAroundSpecificBlockPosition(Position.Direction.BOTTOM)).getBlock());
        timeToSleep = (long) (plantType.getGrowTimes()[growStage] * farmBlock.getFertility());
        modifyTextureState(world);
        return continueSimulation();
    }

    /**
     * Handles the vertical growth of the plant.
     * If the plant is located on a rotten block, the block is changed to air.
     * If the plant can grow, its growth stage is incremented.
     * If the growth stage is equal to the number of growth stages for the plant type,
     * the block is changed to the grown block of the plant type.
     * The time to sleep for the next simulation is updated based on the current growth stage.
     *
     * @param world The world in which the simulation is taking place.
     * @return The result of the simulation.
     */
    private ISimulationResult verticalGrow(IWorld world) {
        // After the block is turned into air the method does not return: the growth check and
        // rescheduling below still run.
        if (world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM)).getBlock() instanceof PlantRottenBlock) {
            blockProvider.changeBlockClass(AirBlock.class);
            world.changeBlockInWorldConcurrently(position, blockProvider);
        }

        if (canGrow(world)) {
            growStage += 1;
            if (growStage == plantType.getGrowStagesCount()) {
                blockProvider.changeBlockClass(plantType.getGrownBlockID());
                world.changeBlockInWorldConcurrently(position, blockProvider);
                return endSimulation();
            }
        }
        // Vertical plants ignore fertility and use the raw grow time.
        timeToSleep = plantType.getGrowTimes()[growStage];
        modifyTextureState(world);
        return continueSimulation();
    }

    /**
     * Simply: check if the parent of the plant has enough hydration.
     * (direct for classic or first grownStateBlockID, indirect for vertical, checks the parent)
     * Checks if the plant has enough hydration to grow.
     * The hydration of the plant's parent must be between the minimum and maximum hydration requirements of the plant type.
     * If the parent of the plant is a farm block, its hydration is retrieved from the simulation.
     *
     * @param world The world in which the simulation is taking place.
     * @return True if the plant has enough hydration to grow, false otherwise.
     */
    public boolean hasEnoughHydration(IWorld world) {
        if (plantType.getGrowType().equals(PlantType.GrowType.VERTICAL)) {
            Position bottomPosition = position.getBlockPosition(Position.Direction.BOTTOM);
            WorldBlockProvider bp = world.getBlockAtWorldPosition(bottomPosition);

            // Walks down through the stacked grown segments to the first block that is not one;
            // that block must be the soil.
            while (bp.getBlockClass().isType(plantType.getGrownBlockID())) {
                bottomPosition = bottomPosition.getBlockPosition(Position.Direction.BOTTOM);
                bp = world.getBlockAtWorldPosition(bottomPosition);
            }

            // Example: a plant at y=10 over soil at y=4 gives 6 and cannot grow; at y=9 the gap is
            // 5 and is allowed.
            if ((position.getIntY() - bottomPosition.getIntY() > 5)) { // prevent growing more than 5 blocks above the soil
                return false;
            }

            if (!(bp.getBlock() instanceof FarmBlock)) {
                return false;
            } else {
                // Soil that is a FarmBlock but has no FarmBlockSimulation falls through to false.
                ISimulation simulation = world.getSimulationManager().getSimulation(bottomPosition);
                if (simulation instanceof FarmBlockSimulation farmBlockSimulation) {
                    float hydration = farmBlockSimulation.getHydration();
                    return hydration >= plantType.getMinHydration() && hydration <= plantType.getMaxHydration();
                }
            }

        } else {
            ISimulation simulation = world.getSimulationManager().getSimulation(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
            if (simulation instanceof FarmBlockSimulation) {
                float hydration = ((FarmBlockSimulation) simulation).getHydration();
                return hydration >= plantType.getMinHydration() && hydration <= plantType.getMaxHydration();
            }
        }
        return false;
    }

    /**
     * Checks if the plant has enough temperature to grow based on its position.
     * The temperature at the plant's position must be between the minimum and maximum temperature requirements of the plant type.
     *
     * @param world The world in which the simulation is taking place.
     * @return True if the plant has enough temperature to grow, false otherwise.
     */
    public boolean hasEnoughTemperature(IWorld world) {
        // Temperature depends only on the position; the world argument is not used.
        float temperature = TemperatureProvider.calculateTemperature(position);
        return temperature >= plantType.getMinTemperature() && temperature <= plantType.getMaxTemperature();
    }

    /**
     * Checks if the plant can grow based on its hydration and temperature.
     * The plant can grow if it has enough hydration and temperature in the given world.
     *
     * @param world The world in which the simulation is taking place.
     * @return True if the plant can grow, false otherwise.
     */
    public boolean canGrow(IWorld world) {
        // Short-circuit: temperature is checked only when hydration passes.
        return (hasEnoughHydration(world) && hasEnoughTemperature(world));
    }

    /**
     * Modifies the state of the plant's texture based on its growth stage.
     * The texture is changed by calling the changeGrowState method of the PlantGrowingBlock class.
     *
     * @param world The world in which the simulation is taking place.
     */
    public void modifyTextureState(IWorld world) {
        WorldBlockProvider bp = world.getBlockAtWorldPosition(position);
        // The texture changes only while the block is still a PlantGrowingBlock; otherwise the
        // call does nothing.
        if (bp.getBlock() instanceof PlantGrowingBlock) {
            ((PlantGrowingBlock) (bp.getBlock())).changeGrowState(world, bp, position, growStage);
        }
    }

    @Override
    protected void cleanSimulationData() {

    }

    /**
     * Schedules the follow-up simulation once the plant is fully grown.
     * If the plant type is 'classic', the plant is scheduled for transformation into a rot plant.
     * If the plant type is 'horizontal', the plant is scheduled for transformation into a fruit plant.
     * If the plant type is 'vertical', a new growing block is scheduled above the plant if that space is hollow,
     * and the plant is scheduled for transformation into a rot plant.
     *
     * @param world The world in which the simulation is taking place.
     */
    @Override
    public void onRemove(IWorld world) {

        // Follow-ups are scheduled only for fully grown plants; removing a plant in mid-growth
        // schedules nothing.
        if (growStage == plantType.getGrowStagesCount()) {
            if (plantType.getGrowType().equals(PlantType.GrowType.CLASSIC)) {
                //create transforming rot plant
                world.scheduleSimulation(position, (pos) -> new PlantRotSimulation(world.getBlockAtWorldPosition(position).getBlockClass(), position, plantType));

            } else if (plantType.getGrowType().equals(PlantType.GrowType.HORIZONTAL)) {
                //create fruit producing plant
                world.scheduleSimulation(position, (pos) -> new PlantFruitSimulation(world.getBlockAtWorldPosition(position).getBlockClass(), position, plantType));

            } else if (plantType.getGrowType().equals(PlantType.GrowType.VERTICAL)) {

                // Vertical plants extend upwards: the block above gets a delayed growing block
                // after the first grow time, but only if it is hollow.
                WorldBlockProvider bp = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.TOP));

                if (bp.getBlockClass().isHollow()) {
                    world.scheduleSimulation(bp.getPosition(), (pos) ->
                            new DelayedBlockPlacementSimulation(world.getBlockAtWorldPosition(bp.getPosition()).getBlockClass(),
                                    bp.getPosition(), plantType.getGrowTimes()[0], plantType.getGrowingBlockID()));
                }
                //create transforming rot plant
                world.scheduleSimulation(position, (pos) -> new PlantRotSimulation(world.getBlockAtWorldPosition(position).getBlockClass(), position, plantType));
            }
        }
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
