/*
 * A modem block with the NORMAL_MODEM texture and ModemRange.SMALL, registered and removed by
 * ModemBlock.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.physics.robot.ModemRange;

public class ModemBlockNormal extends ModemBlock {

    public ModemBlockNormal() {
        super(Assets.Regions.NORMAL_MODEM.descriptor(), ModemRange.SMALL);
    }

}
