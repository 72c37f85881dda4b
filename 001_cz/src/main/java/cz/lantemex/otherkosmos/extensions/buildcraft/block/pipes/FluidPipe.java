/*
 * Defines a fluid pipe block textured with FLUID_PIPE that supplies a FluidPipeSimulation per
 * position. It is configured like DefaultPipe but keeps the inherited place and break handling
 * untouched.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines.FluidPipeSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class FluidPipe extends SingleTextureBlock implements IBehaviour{

    protected RegionDescriptor hudIcon;   // Chemical Pipe bild

    public FluidPipe (){
        super(Assets.Regions.FLUID_PIPE.descriptor());
        stateless= false;
        holdable = true;
        this.hudIcon = Assets.Regions.FLUID_PIPE.descriptor();

    }

    /**
     * Each call returns a fresh FluidPipeSimulation tied to this shared block and the given
     * position.
     */
    @Override
    public ISimulation createSimulation(Position position){
        return new FluidPipeSimulation(this,position);
    }
}
