/*
 * Base for the master of a complex structure: it holds the action maker and drives it from each
 * progress tick, while removal here does nothing unless a subclass overrides it.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.action;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.tinkering.simulation.actionHelper.ComplexSimulationAction;

public abstract class ComplexMasterSimulationBase extends ComplexSubSimulationBase
{
    protected ComplexSimulationAction actionMaker;

    public ComplexMasterSimulationBase(IBlock blockId, Position position, int slots, ComplexSimulationAction actionMaker)
    {
        super(blockId, position, slots);
        this.actionMaker = actionMaker;
    }

    protected abstract ComplexSubSimulationBase[] getSubSimulationForReReferencingActionMaker();

    @Override public final boolean addPercentage(long cloneRunningTime)
    {
        // The parts are passed again before every step so the action works on the current objects;
        // the tick always reports false.
        actionMaker.reReferenceSimulations(this, getSubSimulationForReReferencingActionMaker());
        actionMaker.simulateAction(cloneRunningTime);
        return false;
    }

    @Override public void worldCalculation(IWorld world) { }

    @Override protected void cleanSimulationData() { }

    @Override public void onContinue(IWorld world) { }

    @Override public void onRemove(IWorld world) { }

    public void updateProgressBar(double percentageProgress)
    {
        percentageComplete = percentageProgress;
    }
}
