package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.block.types.FurnaceBlock;
import cz.lantemex.otherkosmos.block.types.InsulationBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.util.Map;

/**
 * How a furnace turns the heat of its fuel into usable heat and that into mechanical energy. The
 * share of heat kept is the furnace's base insulation plus the insulation of the blocks around it,
 * at most all of it; the base insulation and the efficiency come from the furnace's properties.
 */
public class FurnaceEnergyTransform {

    private final double baseInsulation;
    private final double efficiency;
    private double insulation;

    public FurnaceEnergyTransform(Map<String, Object> properties) {
        // Both properties must be present and numeric. A missing one throws NullPointerException,
        // and a non-number throws ClassCastException.
        baseInsulation = ((Number) properties.get(FurnaceBlock.PROPERTY_BASE_INSULATION)).doubleValue();
        efficiency = ((Number) properties.get(FurnaceBlock.PROPERTY_EFFICIENCY)).doubleValue();
        // Until insulationCalculation runs, only the base insulation counts.
        insulation = baseInsulation;
    }

    /**
     * Recomputes the insulation from the blocks at the given positions; blocks without an
     * insulation property add nothing.
     */
    public void insulationCalculation(IWorld world, Position[] positions) {
        double sum = baseInsulation;
        for (Position position : positions) {
            // Every position must hold a block. Its value is added as it is, so a negative
            // insulation lowers the sum.
            Double value = world.getBlockAtWorldPosition(position).getBlockClass().getDoubleProperty(InsulationBlock.PROPERTY_INSULATION);
            if (value != null) {
                sum += value;
            }
        }
        // The sum is capped at 1 but has no lower bound. Example: base 0.5 plus two blocks of 0.3
        // gives 1.1, which is kept as 1.
        insulation = Math.min(1, sum);
    }

    /**
     * The part of the heat that stays in the furnace.
     */
    public double calculateInsulationEfficiency(double heat) {
        return heat * insulation;
    }

    public double calculateHeatToMechanical(double heat) {
        return heat * efficiency;
    }
}
