/*
 * Defines an automatic sorting block drawn with the SORTER region that supplies an
 * AutomaticSortingSimulation for each position it occupies.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.storages;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.AutomaticSortingSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class Sorter extends SingleTextureBlock implements IBehaviour {


    protected TextureRegion hudIcon ;

    /**
     * Only the texture is set here; flags such as holdable, stateless and opacity keep their
     * inherited values.
     */
    public Sorter(){
        super( Assets.Regions.SORTER.descriptor() );

    }

    /**
     * Builds a fresh simulation per call, holding this block and the position.
     */
    @Override
    public ISimulation createSimulation( Position position ) {
        return new AutomaticSortingSimulation( this, position );
    }


}
