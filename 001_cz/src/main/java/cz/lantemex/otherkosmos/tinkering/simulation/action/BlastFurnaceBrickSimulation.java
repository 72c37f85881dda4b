/*
 * Passive brick part of a blast furnace: it keeps running without progress and overrides the
 * texture change to do nothing, so its block never changes look. It is built with the zero-slot
 * base constructor linked to the master; removal is left to the base, which forwards it to the
 * master.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.action;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class BlastFurnaceBrickSimulation extends ComplexSubSimulationBase
{
    public BlastFurnaceBrickSimulation(WorldBlockProvider worldBlockProvider, BlastFurnaceMasterSimulation masterSimulation)
    {
        super(worldBlockProvider.getBlockClass(), worldBlockProvider.getPosition(), masterSimulation);
    }

    @Override public ISimulationResult simulate(IWorld world) { return continueSimulation(); }

    @Override public boolean addPercentage(long cloneRunningTime) { return false; }

    @Override public void modifyTextureState(IWorld world, boolean state) { }

    @Override public void worldCalculation(IWorld world) { }

    @Override protected void cleanSimulationData() { }

    @Override public void onContinue(IWorld world) { }
}
