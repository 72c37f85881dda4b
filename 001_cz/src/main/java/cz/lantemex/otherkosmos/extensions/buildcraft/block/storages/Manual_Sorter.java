/*
 * Defines a manual sorting block textured with MANUAL_SORTER that supplies a
 * ManualSortingSimulation for each position it occupies.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.storages;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.ManualSortingSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class Manual_Sorter extends SingleTextureBlock implements IBehaviour {



    protected RegionDescriptor hudIcon  ;
    /**
     * The same MANUAL_SORTER region is used for the block face and hudIcon. Opacity 0, no light
     * source and player collision are set on inherited fields.
     */
    public Manual_Sorter () {
        super( Assets.Regions.MANUAL_SORTER.descriptor() );
        hudIcon = Assets.Regions.MANUAL_SORTER.descriptor();
        this.opacity = 0;
        this.lightSource = false;
        this.playerCollide = true;
    }

    /**
     * Each call returns a new ManualSortingSimulation holding this block and the given position.
     */
    @Override
    public ISimulation createSimulation ( Position position ) {
        return new ManualSortingSimulation ( this, position );
    }



}
