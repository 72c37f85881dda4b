/*
 * Pairs a modem's Position with its ModemRange size.
 */
package cz.lantemex.otherkosmos.physics.robot;

import cz.lantemex.otherkosmos.map.Position;

public record ModemData(Position position, ModemRange range) {
}
