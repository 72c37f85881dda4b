/*
 * Passes a turbine's mechanical energy on as electricity: energyTransfer adds to a balance, and
 * each world calculation feeds the converted balance to the simulations of mechanical generators
 * on the four horizontal sides, fetching or creating them. addPercentage always returns true.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.ConvertEnergyTransform;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.MechanicalGeneratorBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class TurbineSimulation extends TransformSimulation {

    private ConvertEnergyTransform energyTransform = new ConvertEnergyTransform();

    public TurbineSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position, numberOfSlots);
    }

    @Override
    public boolean addPercentage(long cloneRunningTime) {
        return true;
    }

    @Override
    public void modifyTextureState(IWorld world, boolean state) {

    }

    @Override
    public void worldCalculation(IWorld world) {
        Position[] positions = position.getAroundSpecificBlockPositions(Position.Direction.LEFT, Position.Direction.RIGHT, Position.Direction.BACK, Position.Direction.FRONT);
        for (Position p : positions) {
            WorldBlockProvider bp = world.getBlockAtWorldPosition(p);
            if (bp.getBlockClass().isType(MechanicalGeneratorBlock.class)) {
                MechanicalGeneratorSimulation.getOrCreate(world, (IBehaviour) bp.getBlock(), p).energyTransfer(energyTransform.calculateMechanicalToElectrical(energy));
                // The balance is zeroed right after the first generator is fed, so generators
                // checked later in the same pass (order LEFT, RIGHT, BACK, FRONT) are given the
                // conversion of zero.
                checkEnergy();
            }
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

    /**
     * Reuses the simulation registered at the position when it is a TurbineSimulation; otherwise
     * asks the block for a new one, and the cast requires that to be a TurbineSimulation.
     */
    public static TurbineSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof TurbineSimulation) {
            return (TurbineSimulation) simulation;
        }
        return (TurbineSimulation) block.createSimulation(position);
    }

    public void energyTransfer(double energy) {
        this.energy += energy;
    }

    /**
     * Only resets the balance to zero; nothing is checked.
     */
    public void checkEnergy() {
        this.energy = 0;
    }
}
