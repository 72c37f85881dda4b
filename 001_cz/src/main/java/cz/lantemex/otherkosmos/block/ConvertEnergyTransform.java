package cz.lantemex.otherkosmos.block;

/**
 * How a turbine turns mechanical energy into electrical energy; a tenth is lost.
 */
public class ConvertEnergyTransform {

    private static final double EFFICIENCY = 0.9;

    public double calculateMechanicalToElectrical(double mechanical) {
        // Example: 100 units of mechanical energy give 90 electrical.
        return mechanical * EFFICIENCY;
    }
}
