/*
 * Base for machines driven by interaction: step adds STEP_SIZE progress at most once per COOLDOWN
 * of the time held in variableTime, then calls addPercentage so the subclass can finish a cycle.
 * The property type is only stored here for subclasses.
 */
package cz.lantemex.otherkosmos.extensions.engineering.simulation;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

public abstract class MechanicalMachineSimulation extends TransformSimulation {

    protected String propertyType;
    protected final static int COOLDOWN = 1000;
    protected final static int STEP_SIZE = 20;
    protected long lastInteractionTime = 0;


    public MechanicalMachineSimulation(IBlock blockId, Position position, int numberOfSlots, String propertyType) {
        super(blockId, position, numberOfSlots);
        this.propertyType = propertyType;
    }


    /**
     * Example: with lastInteractionTime 0 and variableTime 1500, progress rises by 20 and
     * lastInteractionTime becomes 1500; five such steps reach 100. addPercentage runs whether or
     * not progress was added.
     */
    public void step() {
        if (variableTime - lastInteractionTime >= COOLDOWN) {
            percentageComplete += STEP_SIZE;
            lastInteractionTime = variableTime;

        }
        addPercentage(0L);
    }

}
