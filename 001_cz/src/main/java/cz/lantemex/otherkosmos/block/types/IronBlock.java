/*
 * Iron rock block that stores values under FurnaceBlock's property keys: a combustion temperature
 * of 600.5 and a burning speed of 7. It also names IronIngot as its paired item.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.items.Ore;
import cz.lantemex.otherkosmos.simulation.PairedItemWrapper;

public class IronBlock extends  SingleTextureBlock{
    public IronBlock(){
        super(Assets.Regions.ROCK_IRON.descriptor());

        //Simulation
        addProperty(FurnaceBlock.PROPERTY_COMBUSTION_TEMPERATURE_C,600.5);
        addProperty(FurnaceBlock.PROPERTY_SPEED_OF_BURRNING_S,7);
        addProperty(PairedItemWrapper.PROPERTY_ITEM_PAIR, Ore.IronIngot.class);
    }

}
