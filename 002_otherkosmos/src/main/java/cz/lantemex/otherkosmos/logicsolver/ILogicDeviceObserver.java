/*
 * Receives the LogicDevice that is the source of an update.
 */
package cz.lantemex.otherkosmos.logicsolver;

public interface ILogicDeviceObserver {
    void onUpdate(LogicDevice source);
}
