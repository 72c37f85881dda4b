/*
 * Checks computeDPS using two targets built as proxies that answer getStatSet and return null for
 * every other method.
 */
package cz.lantemex.otherkosmos.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.lantemex.otherkosmos.ai.ITarget;
import cz.lantemex.otherkosmos.dal.models.StatSetModel;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class PhysicsHelperTest {

    @Test
    void dpsIsStrengthTimesSpeedOfTheAttacker() {
        ITarget creature = target(new StatSetModel(100, 20.0, 3.0, 10.0, 20.0));
        ITarget player = target(new StatSetModel(100, 50, 10, 20, 5));
        // Swapping the arguments changes the result: with the creature first, 20.0 times 3.0 gives
        // 60, and with the player first, 50 times 10 gives 500, so only the first target's stats
        // count.
        assertEquals(60.0, PhysicsHelper.computeDPS(creature, player), 1e-9);
        assertEquals(500.0, PhysicsHelper.computeDPS(player, creature), 1e-9);
    }

    private static ITarget target(StatSetModel stats) {
        return (ITarget) Proxy.newProxyInstance(ITarget.class.getClassLoader(), new Class<?>[]{ITarget.class},
                (proxy, method, args) -> method.getName().equals("getStatSet") ? stats : null);
    }
}
