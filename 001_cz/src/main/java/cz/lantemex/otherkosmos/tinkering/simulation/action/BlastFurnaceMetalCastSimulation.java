/*
 * Metal cast part of a blast furnace, built from the provider's block rather than its block class,
 * with three slots and a link to its master. It makes no progress of its own; updateProgressBar
 * writes its completion value directly, and the inherited texture change and removal forwarding
 * stay in force.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.action;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class BlastFurnaceMetalCastSimulation extends ComplexSubSimulationBase
{
    public BlastFurnaceMetalCastSimulation(WorldBlockProvider worldBlockProvider, BlastFurnaceMasterSimulation masterSimulation)
    {
        super(worldBlockProvider.getBlock(), worldBlockProvider.getPosition(), masterSimulation, 3);
    }

    @Override public ISimulationResult simulate(IWorld world) { return continueSimulation(); }

    @Override public boolean addPercentage(long cloneRunningTime) { return false; }

    @Override public void worldCalculation(IWorld world) { }

    @Override protected void cleanSimulationData() { }

    @Override public void onContinue(IWorld world) { }

    public void updateProgressBar(double percentageProgress)
    {
        percentageComplete = percentageProgress;
    }
}
