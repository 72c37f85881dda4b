/*
 * Holds one start-fighting query; resolve sets result to false for a null target, otherwise true
 * when matching started-fighting experiences outnumber skipped ones.
 */
package cz.lantemex.otherkosmos.ai.brain.modules;

import cz.lantemex.otherkosmos.ai.IResolveData;
import cz.lantemex.otherkosmos.ai.ITarget;

public class PredictStartFightingResolveData implements IResolveData {

    public ITarget target;
    public boolean result;

    /**
     * @param target - jeho "nepritel" (vstup k rozhodnuti)
     */
    public PredictStartFightingResolveData(ITarget target){

        this.target = target;
    }
}
