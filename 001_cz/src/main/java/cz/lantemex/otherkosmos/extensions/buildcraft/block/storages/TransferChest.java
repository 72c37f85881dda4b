/*
 * Defines a transfer chest block textured with TRANSFER_CHEST that supplies a
 * TransferChestSimulation for each position. Its place override only forwards to
 * SingleTextureBlock.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.storages;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.TransferChestSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class TransferChest extends SingleTextureBlock implements IBehaviour {

    protected RegionDescriptor hudIcon ;
    /**
     * The TRANSFER_CHEST region backs both the block face and hudIcon, and no other inherited
     * flags are changed here.
     */
    public TransferChest(){
        super( Assets.Regions.TRANSFER_CHEST.descriptor() );
        this.hudIcon = Assets.Regions.TRANSFER_CHEST.descriptor();
    }

    @Override
    public void place(IWorld world, Position position, byte orientationState){
        super.place(world, position, orientationState);
    }

    /**
     * Like the silo and storage blocks, and unlike the two sorters, this call passes a third
     * argument of 1 to its simulation.
     */
    @Override
    public ISimulation createSimulation( Position position ) {
        return new TransferChestSimulation( this, position,1 );
    }
}
