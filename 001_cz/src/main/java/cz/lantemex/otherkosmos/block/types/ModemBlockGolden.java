/*
 * A modem block with the GOLDEN_MODEM texture and ModemRange.BIG, which it registers through
 * ModemBlock's hooks.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.physics.robot.ModemRange;

public class ModemBlockGolden extends ModemBlock {

    public ModemBlockGolden() {
        super(Assets.Regions.GOLDEN_MODEM.descriptor(), ModemRange.BIG);
    }

}
