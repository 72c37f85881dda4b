/*
 * Provides the tick cycle for engine-driven machines. A machine starts in SLEEP; its first tick
 * calls createMachine and switches to CONTINUE. Every later tick reads the engine's power, lets
 * the subclass turn that power into machineWorkTime, runs doWork, then advances
 * percentageCompleted through timeController. Subclasses override createMachine,
 * calculationBasedOnEnginePower and doWork, and share progress through percentageCompleted, which
 * the subclasses here reset to 0 after each finished unit of work.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.machines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.IConnectableToEngine;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.EngineSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public abstract class MachineSimulation extends Simulation implements IConnectableToEngine {
    protected EngineSimulation engineSimulation;
    protected ISimulationResult.State state;
    protected float deliveredPower = 0;
    protected float maxPower;
    /**
     * Progress of the current unit of work; timeController adds 5 per qualifying tick, so 20 such
     * ticks take it from 0 to 100.
     */
    protected int percentageCompleted;
    protected long elapsedTime = 0;
    protected long InsertTime = 0;
    protected float machineWorkTime;
    /**
     * Base value that calculationBasedOnEnginePower scales from, so repeated scaling never
     * compounds on machineWorkTime.
     */
    protected float machineWorkTimeCopy;
    protected boolean isDoingSomething;
    protected Position actualWorkingPosition;

    public MachineSimulation(IBlock blockId,
                             Position position) {
        super(blockId, position);
        this.state = ISimulationResult.State.SLEEP;
        this.maxPower = 50f;
        this.percentageCompleted = 0;
        this.machineWorkTime = 5000;
        this.machineWorkTimeCopy = machineWorkTime;
        this.isDoingSomething = false;
        this.actualWorkingPosition = position;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        if (blockProvider == null) {
            return null;
        }
        if (this.state == ISimulationResult.State.SLEEP) {
            createMachine(world);
            this.state = ISimulationResult.State.CONTINUE;
        } else {
            getEnginePower();
            calculationBasedOnEnginePower();
            doWork(world);
            timeController(runningTime);
        }
        return this.continueSimulation();
    }

    protected void createMachine(IWorld world) {

    }

    @Override
    public boolean connectToEngine(EngineSimulation engineSimulation, IWorld world) {
        // A null engine is rejected and the current engine stays connected.
        if (engineSimulation != null) {
            this.engineSimulation = engineSimulation;
            return true;
        }
        return false;
    }


    protected void calculationBasedOnEnginePower() {

    }

    protected void doWork(IWorld world) {

    }

    /**
     * Without a connected engine, deliveredPower keeps its last value, which starts at 0; a
     * stopped engine forces it to 0.
     */
    protected void getEnginePower() {
        if (this.engineSimulation != null) {
            if (this.engineSimulation.getRunning()) {
                deliveredPower = this.engineSimulation.getPower();
            } else {
                deliveredPower = 0;
            }
        }
    }

    /**
     * Progress grows only while power is delivered, and only after the time elapsed since
     * InsertTime exceeds machineWorkTime. With InsertTime 0 and machineWorkTime 2500, ticks at
     * runningTime 2500 or less add nothing, and each later tick adds 5.
     */
    protected void timeController(long cloneRunningTime) {
        if (deliveredPower > 0) {
            elapsedTime = cloneRunningTime - InsertTime;
            if (elapsedTime > this.machineWorkTime) {
                this.percentageCompleted += 5;
            }
        }
    }
}
