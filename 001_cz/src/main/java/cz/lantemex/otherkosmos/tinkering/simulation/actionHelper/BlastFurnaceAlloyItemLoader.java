package cz.lantemex.otherkosmos.tinkering.simulation.actionHelper;

import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.tinkering.enums.AlloyType;
import cz.lantemex.otherkosmos.tinkering.items.Smelted;

/**
 * This is an internal class of {@code BlastFurnaceSimulationAction}.
 * This class is responsible for loading the result of the Blast Furnace simulation based on two metals and
 * metal cast inserted.
 *
 */
class BlastFurnaceAlloyItemLoader {

    /**
     * Method from two metals and based on metal cast loads the output result of a Blast furnace.
     * This means that when the copper and gold are both inserted and the ingot cast is used,
     * the method returns {@code CopperGoldIngot}.
     * Returns {@code null} if the alloy is {@code null}, the cast is not the ingot cast or the alloy is not supported.
     * @param alloyType the result alloy of metal based on the two inserted metals
     * @param metalCast the metal cast inserted into the blast furnace
     */
    public ItemInterface loadItemBasedOnAlloyAndCast(AlloyType alloyType, ItemInterface metalCast) {
        // A null alloy means the two metals form no supported pair, so no lookup is attempted.
        if (alloyType == null) {
            return null;
        }

        BlockAndItemRegister blockAndItemRegister = BlockAndItemRegister.getInstance();
        // The registered cast is the receiver of equals, so a null cast simply fails the check;
        // any cast other than the ingot cast yields no item.
        if (blockAndItemRegister.findItem(Smelted.CastIngot.class).equals(metalCast)) {
            if (AlloyType.COPPER_IRON.equals(alloyType)) {
                return blockAndItemRegister.findItem(Smelted.CopperIronIngot.class);
            }
            else if (AlloyType.COPPER_GOLD.equals(alloyType)) {
                return blockAndItemRegister.findItem(Smelted.CopperGoldIngot.class);
            }
            else if (AlloyType.GOLD_IRON.equals(alloyType)) {
                return blockAndItemRegister.findItem(Smelted.GoldIronIngot.class);
            }
        }

        // Reached for an unknown alloy as well as a non-ingot cast; the caller checks for this
        // null before it takes any metal.
        return null;
    }
}
