/*
 * Defines a mineral pipe block textured with STONES_PIPE that supplies a MineralPipeSimulation for
 * each position it occupies, set up the same way as the other pipe blocks.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines.MineralPipeSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class MineralPipe extends SingleTextureBlock implements IBehaviour{

    protected RegionDescriptor hudIcon;   // Mineral Pipe bild

    /**
     * STONES_PIPE supplies both the rendered texture and hudIcon, so swapping that region asset
     * changes both.
     */
    public MineralPipe (){
        super(Assets.Regions.STONES_PIPE.descriptor());
        stateless= false;
        holdable = true;
        this.hudIcon = Assets.Regions.STONES_PIPE.descriptor();
    }

    @Override
    public ISimulation createSimulation(Position position){
        return new MineralPipeSimulation(this,position);
    }
}
