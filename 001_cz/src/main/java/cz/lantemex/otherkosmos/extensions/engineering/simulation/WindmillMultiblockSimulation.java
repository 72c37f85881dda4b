/*
 * Master simulation of a windmill multiblock, holding the windsail sub-simulations built for it.
 * RelationCreator, got from getCreator, starts a list with the master; withWindsails then makes
 * one WindsailMultiblockSimulation per provider and adds it both to that list and to the master's
 * windsailSims. onRemove ends every windsail simulation and then the master, and a windsail's own
 * onRemove forwards here. The remaining hooks are empty.
 */
package cz.lantemex.otherkosmos.extensions.engineering.simulation;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexMasterSimulationBase;
import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexSubSimulationBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WindmillMultiblockSimulation extends ComplexMasterSimulationBase {

    private ComplexSubSimulationBase[] subSims;
    private final List<WindsailMultiblockSimulation> windsailSims = new ArrayList<>();


    public WindmillMultiblockSimulation(IBlock blockId, Position position) {
        // Each master gets one slot and its own WindmillSimulationAction.
        super(blockId, position, 1, new WindmillSimulationAction());
    }

    //region creational methods

    public static TransformSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation instanceof WindmillMultiblockSimulation) {
            return (TransformSimulation) simulation;
        }
        // Fallback
        return (TransformSimulation) block.createSimulation(position);
    }

    public RelationCreator getCreator() {
        return new RelationCreator(this);
    }

    public static class RelationCreator {

        /**
         * The master is always the first element of this list.
         */
        private final List<ComplexSubSimulationBase> allSims = new ArrayList<>();
        private final WindmillMultiblockSimulation masterSim;

        private RelationCreator(WindmillMultiblockSimulation masterSim) {
            this.masterSim = masterSim;
            allSims.add(masterSim);
        }

        /**
         * Each call appends one simulation per provider, so passing the same providers twice makes
         * duplicates. A null set in the list throws NullPointerException in the inner loop.
         */
        public RelationCreator withWindsails(List<Set<WorldBlockProvider>> windSails) {
            for (Set<WorldBlockProvider> windSailType : windSails) {
                for (WorldBlockProvider windSail : windSailType) {
                    WindsailMultiblockSimulation w = new WindsailMultiblockSimulation(windSail, masterSim);
                    allSims.add(w);
                    this.masterSim.windsailSims.add(w);
                }
            }
            return this;
        }

        /**
         * Returns the creator's own list: the master first, then windsails in the order the sets
         * were iterated.
         */
        public List<ComplexSubSimulationBase> getAllSubSimulations() {
            return allSims;
        }
    }

    // endregion

    @Override
    protected ComplexSubSimulationBase[] getSubSimulationForReReferencingActionMaker() {
        return subSims;
    }

    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {
        // Windsails are ended before the master itself.
        for (WindsailMultiblockSimulation sub : windsailSims) {
            sub.endSimulation();
        }
        endSimulation();
    }

    @Override
    public void worldCalculation(IWorld world) {
    }

    @Override
    public void modifyTextureState(IWorld world, boolean state) {

    }
}
