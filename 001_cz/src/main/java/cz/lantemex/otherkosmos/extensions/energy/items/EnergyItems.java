/*
 * A lazily created singleton whose field initializers register the multimeter and value-adjust
 * items with BlockAndItemRegister. Registration therefore happens once, when getInstance first
 * builds the instance, and the fields keep the returned handles.
 */
package cz.lantemex.otherkosmos.extensions.energy.items;

import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;

public class EnergyItems {

    private static EnergyItems singeltonInstance;

    public static EnergyItems getInstance(){ //singelton pattern
        if(singeltonInstance == null) singeltonInstance = new EnergyItems();
        return singeltonInstance;
    }


    public final ItemInterface multimeter = BlockAndItemRegister.getInstance().register(new MultimeterItem());
    public final ItemInterface valueAdjustTool = BlockAndItemRegister.getInstance().register(new ValueAdjustItem());

}
