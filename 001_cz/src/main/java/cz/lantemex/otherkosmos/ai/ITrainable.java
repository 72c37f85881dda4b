/*
 * Training contract that FightOrFleeBrainModule implements for Weka instances; Brain passes single
 * instances through addTrainingInstance.
 */
package cz.lantemex.otherkosmos.ai;

import java.util.List;

public interface ITrainable<Type> {
    public void performTraining();
    public void setTrainingData(List<Type> newData, boolean override);
    public void addTrainingInstance(Type instance);
}
