/*
 * Lists which two dye item classes mix into each derived colour and finds the colour for a given
 * pair of inputs.
 */
package cz.lantemex.otherkosmos.extensions.engineering.items;

import cz.lantemex.otherkosmos.block.IdentifiableElement;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public enum DyeType {
    LIGHT_BLUE(Dye.BoneMeal.class, Dye.Blue.class),
    LIME(Dye.Green.class, Dye.BoneMeal.class),
    ORANGE(Dye.Red.class, Dye.Yellow.class),
    PURPLE(Dye.Blue.class, Dye.Red.class),
    MAGENTA(Dye.Purple.class, Dye.Pink.class),
    PINK(Dye.Red.class, Dye.BoneMeal.class),
    GRAY(Dye.Black.class, Dye.BoneMeal.class),
    CYAN(Dye.Green.class, Dye.Blue.class);


    private final Class<? extends ItemType> dyeA;
    private final Class<? extends ItemType> dyeB;

    DyeType(Class<? extends ItemType> dyeA, Class<? extends ItemType> dyeB) {
        this.dyeA = dyeA;
        this.dyeB = dyeB;
    }

    //get dye type, which we want to craft from two parms
    public static DyeType getDyeToCraft(Class<? extends IdentifiableElement> dyeA, Class<? extends IdentifiableElement> dyeB){
        // The order of the two inputs does not matter: Yellow then Red matches ORANGE through the
        // swapped test. The first constant in declaration order wins, and an unmatched pair
        // returns null, which callers must check.
        for(DyeType type: DyeType.values()){
            if((dyeA.equals(type.dyeA) && dyeB.equals(type.dyeB)) || (dyeA.equals(type.dyeB) && dyeB.equals(type.dyeA))){
                return type;
            }
        }

        return null;
    }
}
