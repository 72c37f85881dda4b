/*
 * Maps an unordered pair of metal ingot classes to the alloy they form. Each constant stores two
 * ingot classes, and the lookup scans the constants in declaration order and returns the first
 * whose pair matches.
 */
package cz.lantemex.otherkosmos.tinkering.enums;

import cz.lantemex.otherkosmos.block.IdentifiableElement;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.items.Ore;

public enum AlloyType {

    COPPER_IRON(Ore.CopperIngot.class, Ore.IronIngot.class),
    COPPER_GOLD(Ore.CopperIngot.class, Ore.GoldIngot.class),
    GOLD_IRON(Ore.GoldIngot.class, Ore.IronIngot.class),
    ;

    private final Class<? extends ItemType> firstMetal;
    private final Class<? extends ItemType> secondMetal;

    AlloyType(Class<? extends ItemType> firstMetal, Class<? extends ItemType> secondMetal) {
        this.firstMetal = firstMetal;
        this.secondMetal = secondMetal;
    }

    /**
     * Matches by exact Class equality, so a subclass of an ingot type does not match. Returns null
     * when no constant pairs the two classes, for example two iron ingots. A null metal1Class
     * throws NullPointerException.
     */
    public static AlloyType loadAlloyBasedOnMetals(Class<? extends IdentifiableElement> metal1Class, Class<? extends IdentifiableElement> metal2Class) {
        for(AlloyType alloyType : AlloyType.values()) {
            // the two metals must match the alloy's pair, in either order
            if((metal1Class.equals(alloyType.firstMetal) && metal2Class.equals(alloyType.secondMetal))
                    || (metal1Class.equals(alloyType.secondMetal) && metal2Class.equals(alloyType.firstMetal))) {
                return alloyType;
            }
        }
        return null;
    }
}
