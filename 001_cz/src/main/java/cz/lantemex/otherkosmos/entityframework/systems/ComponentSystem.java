/*
 * Lifecycle contract: a system's setup step and its matching teardown.
 */
package cz.lantemex.otherkosmos.entityframework.systems;

public interface ComponentSystem {

    void initialise();


    void shutdown();


}
