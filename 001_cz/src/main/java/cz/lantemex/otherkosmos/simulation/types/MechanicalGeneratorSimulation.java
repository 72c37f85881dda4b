/*
 * Gathers energy handed in from outside through energyTransfer into the inherited energy field and
 * clears it once it reaches 100. addPercentage always reports false, and the world and lifecycle
 * hooks do nothing.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class MechanicalGeneratorSimulation extends TransformSimulation {

    public MechanicalGeneratorSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position, numberOfSlots);
    }

    @Override
    public boolean addPercentage(long cloneRunningTime) {
        // Nothing is crafted, so every tick reports no progress.
        return false;
    }

    @Override
    public void modifyTextureState(IWorld world, boolean state) {

    }

    @Override
    public void worldCalculation(IWorld world) {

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

    /**
     * Reuses the simulation registered at the position if it has this type; otherwise the block
     * creates one, and the cast expects that to be this type.
     */
    public static MechanicalGeneratorSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof MechanicalGeneratorSimulation) {
            return (MechanicalGeneratorSimulation) simulation;
        } else {
            return (MechanicalGeneratorSimulation) block.createSimulation(position);
        }
    }

    public void energyTransfer(double energy) {
        // Adds to the running total with no cap; only checkEnergy lowers it.
        this.energy += energy;
    }

    public void checkEnergy() {
        // At 100 or more the whole amount is dropped to 0 rather than reduced by 100; for example,
        // 130 becomes 0.
        if (energy >= 100) {
            energy = 0;
        }
    }

}
