package cz.lantemex.otherkosmos.physics;

import cz.lantemex.otherkosmos.ai.ITarget;
import cz.lantemex.otherkosmos.dal.models.StatSetModel;

/**
 * Combat arithmetic shared by the creature brain modules.
 */
public class PhysicsHelper {

    /**
     * Expected damage per second the attacker deals to the defender: strength times speed of the
     * attacker's stat set, the values getDPS reads, without a creature's random -5 % to +5 %
     * shift. The defender takes the damage whole (takeDamage subtracts it from the health), so
     * its stats do not lower it.
     */
    public static double computeDPS(ITarget attacker, ITarget defender) {
        StatSetModel stats = attacker.getStatSet();
        // Example: strength 2.5 and speed 4 give 10 damage per second.
        return stats.getStrength() * stats.getSpeed();
    }
}
