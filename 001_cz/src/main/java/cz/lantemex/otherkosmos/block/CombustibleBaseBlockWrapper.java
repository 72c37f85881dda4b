package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.block.types.FurnaceBlock;
import cz.lantemex.otherkosmos.simulation.PairedItemWrapper;

/**
 * Block wrapper giving a furnace what it needs of a block put in to melt: the paired (molten)
 * item, the temperature the block melts at and the seconds it takes; a missing property yields 0.0.
 */
public class CombustibleBaseBlockWrapper extends PairedItemWrapper {

    public CombustibleBaseBlockWrapper(IBlock originalBlock) {
        super(originalBlock);
    }

    /**
     * Returns 0.0 when the property is missing, so a caller dividing by it has to check first.
     */
    public double getBurningSpeed() {
        return getDoublePropertyOrDefault(FurnaceBlock.PROPERTY_SPEED_OF_BURRNING_S, 0.0);
    }

    public double getCombustionTemperature() {
        return getDoublePropertyOrDefault(FurnaceBlock.PROPERTY_COMBUSTION_TEMPERATURE_C, 0.0);
    }
}
