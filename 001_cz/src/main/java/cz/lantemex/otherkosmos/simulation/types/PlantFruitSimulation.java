package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.TimedSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

import java.util.ArrayList;
import java.util.Random;

/**
 * Represents a simulation for plant fruit production. This class extends from the TimedSimulation class.
 * It simulates the growth of plants and fruit in the game world based on their hydration in the farm block.
 */
public class PlantFruitSimulation extends TimedSimulation {

    /**
     * Source of the fruit block ID and the fruit interval.
     */
    private final PlantType plantType;

    /**
     * Counts only fruit actually placed and is never reset, so a plant that is too dry or boxed in
     * keeps running without ever reaching the limit.
     */
    int producedFruit;


    /**
     * Constructs a new PlantFruitSimulation instance with the given block ID, position, and plant type.
     *
     * @param blockId   The ID of the block.
     * @param position  The position of the simulation in the game world.
     * @param plantType The type of the plant.
     */
    public PlantFruitSimulation(IBlock blockId, Position position, PlantType plantType) {
        super(blockId, position);
        this.plantType = plantType;
        producedFruit = 0;
    }

    /**
     * Simulates the growth of the plant and its fruit. This method checks if the plant has enough hydration in the
     * farm block. If it does, new fruit can be produced.
     * The produced fruit is placed in a random position adjacent to the plant.
     *
     * @param world The world in which the simulation is taking place.
     * @return The result of the simulation.
     */
    @Override
    public ISimulationResult simulate(IWorld world) {
        // Hydration is read from the farm block's simulation under the plant, not from the plant's
        // own block.
        if (hasEnoughHydration(world)) {
            ArrayList<Position> availablePositions = getAvailablePositions(world);
            // Fruit needs at least one of the four sides to qualify; with none nothing
            // is placed, but the simulation still sleeps and retries.
            if (availablePositions.size() > 0) {
                // Seeded from the clock on every run, so the chosen side depends on the
                // millisecond the step runs in.
                Random random = new Random(System.currentTimeMillis());
                int r = random.nextInt(availablePositions.size());
                WorldBlockProvider bp = world.getBlockAtWorldPosition(availablePositions.get(r));
                bp.changeBlockClass(plantType.getFruitBlockID());
                world.changeBlockInWorldConcurrently(availablePositions.get(r), bp);
                producedFruit++;
            }
        }

        // Ends after ten placed fruits; until then it wakes again after the plant type's fruit
        // time.
        if (producedFruit >= 10) {
            return endSimulation();
        } else {
            setTimeToSleep(plantType.getFruitTime());
            return continueSimulation();
        }
    }

    /**
     * Gets a list of available positions around the plant where the fruit can be placed.
     * A position is available if it is hollow and the block beneath it is not hollow.
     *
     * @param world The world in which the simulation is taking place.
     * @return A list of available positions.
     */
    private ArrayList<Position> getAvailablePositions(IWorld world) {
        ArrayList<Position> positions = new ArrayList<>();

        // A side qualifies only if it is hollow and the block below it is solid, so fruit never
        // hangs in the air.
        if (world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BACK)).getBlockClass().isHollow() &&
                !world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM_BACK)).getBlockClass().isHollow()) {
            positions.add(position.getAroundSpecificBlockPosition(Position.Direction.BACK));
        }

        if (world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.FRONT)).getBlockClass().isHollow() &&
                !world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM_FRONT)).getBlockClass().isHollow()) {
            positions.add(position.getAroundSpecificBlockPosition(Position.Direction.FRONT));
        }

        if (world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.LEFT)).getBlockClass().isHollow() && !world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM_LEFT)).getBlockClass().isHollow()) {
            positions.add(position.getAroundSpecificBlockPosition(Position.Direction.LEFT));
        }

        if (world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.RIGHT)).getBlockClass().isHollow() && !world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM_RIGHT)).getBlockClass().isHollow()) {
            positions.add(position.getAroundSpecificBlockPosition(Position.Direction.RIGHT));
        }

        return positions;
    }

    /**
     * Checks if the plant has enough hydration in the farm block.
     * The hydration is checked between the minimum and maximum hydration levels of the plant type.
     *
     * @param world The world in which the simulation is taking place.
     * @return True if the plant has enough hydration, false otherwise.
     */
    private boolean hasEnoughHydration(IWorld world) {
        // Without a FarmBlockSimulation directly below, this returns false and no fruit is
        // produced.
        ISimulation simulation = world.getSimulationManager().getSimulation(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
        if (simulation instanceof FarmBlockSimulation) {
            float hydration = ((FarmBlockSimulation) simulation).getHydration();
            return hydration >= plantType.getMinHydration() && hydration <= plantType.getMaxHydration();
        }
        return false;
    }


    @Override
    protected void cleanSimulationData() {

    }

    /**
     * Removes the plant from the world and schedules a transforming rot plant
     *
     * @param world The world in which the simulation is taking place.
     */
    @Override
    public void onRemove(IWorld world) {
        // The block class is read inside the factory, so it reflects the block at the moment the
        // factory runs. The rot follow-up is scheduled whatever the fruit count is.
        world.scheduleSimulation(position, (pos) -> new PlantRotSimulation(world.getBlockAtWorldPosition(position).getBlockClass(), position, plantType));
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
