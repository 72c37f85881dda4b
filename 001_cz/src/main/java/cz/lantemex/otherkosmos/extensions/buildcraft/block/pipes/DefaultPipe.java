/*
 * Defines a pipe block drawn with the MY_PIPE texture. For each position it occupies, it supplies
 * a DefaultPipeSimulation bound to this block and that position. Placing and breaking the block
 * pass straight through to SingleTextureBlock.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines.DefaultPipeSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class DefaultPipe extends SingleTextureBlock implements IBehaviour {

    protected RegionDescriptor hudIcon;  // Pipe Image


    /**
     * The MY_PIPE region backs both the rendered face and hudIcon. The block is also flagged
     * holdable and not stateless through inherited fields.
     */
    public DefaultPipe(){
        super(Assets.Regions.MY_PIPE.descriptor());
        stateless= false;
        holdable = true;
        this.hudIcon = Assets.Regions.MY_PIPE.descriptor();


    }

    @Override
    public void place(IWorld world, Position position, byte orientationState) {
        super.place( world, position,orientationState);
    }


    @Override
    public void onBreak ( IWorld world, Position position ) {
        super.onBreak (world, position );

    }

    /**
     * Every call builds a new simulation, while all of them hold a reference to this one shared
     * block instance.
     */
    @Override
    public ISimulation createSimulation ( Position position ){
        return new DefaultPipeSimulation(this, position);
    }

}
