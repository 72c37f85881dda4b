/*
 * Abstract base for machine-part blocks that also act as behaviours. Subclasses fill the texture
 * fields in buildBaseProperties and may replace the render and the simulation helper.
 * createSimulation then routes every simulation request through that helper. Faces map onto three
 * textures: top and bottom share one, back, left and right share another, and the front has its
 * own, with the front region also used as the HUD icon.
 */
package cz.lantemex.otherkosmos.block.tinkering;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelper;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelperBase;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelperStub;

public abstract class ComplexBlockWithIBehaviorBase extends Block implements IBehaviour {

    protected RegionDescriptor frontTexture;

    protected RegionDescriptor sideTexture;

    protected RegionDescriptor topBottomTexture;

    protected BlockSideTexture textureSUvs;

    protected BlockSideTexture textureUDUvs;

    protected BlockSideTexture textureFUvs;

    private ComplexSimulationHelper simulationHelper;

    /**
     * The render is built first, so an overriding buildBlockRender runs before any subclass field
     * initializer and before buildBaseProperties has filled the textures.
     */
    public ComplexBlockWithIBehaviorBase() {
        super.blockRender = buildBlockRender();
        super.lightSource = false;
        super.opacity = 0.99f;
        super.playerCollide = true;
        super.orientation = true;
        buildBaseProperties();
    }

    protected abstract void buildBaseProperties();

    protected BlockRender buildBlockRender(){
        return new BlockRender();
    }

    /**
     * Resolved lazily on the first call and cached, so getComplexSimulationHelper is consulted
     * once per instance.
     */
    public ComplexSimulationHelper getSimulationHelper(){
        if(simulationHelper==null){
            simulationHelper = getComplexSimulationHelper();
        }
        return simulationHelper;
    }

    /**
     * The default is the stub helper; the blast furnace parts override this.
     */
    protected ComplexSimulationHelperBase getComplexSimulationHelper(){
        return ComplexSimulationHelperStub.getInstance();
    }

    /**
     * No-op by default; BlastFurnaceComplexBlock overrides it to store its action state.
     */
    public void changeStateIfNeeded(IWorld world, BlockProvider bp, Position position, Object state){}

    /**
     * Final, so every subclass keeps this order: build the complex for the position if it is
     * absent, then ask the helper for its simulation.
     */
    @Override
    public final ISimulation createSimulation(Position position) {
        getSimulationHelper().buildComplexSimulationBuildingIfNotExist(position);
        return getSimulationHelper().loadSimulationIfNotExistReturnEmptySimulation(position);
    }

    // Texture UVs for all possible sides.
    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureUDUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureUDUvs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return frontTexture;
    }
    @Override
    public BlockSideTexture getFrontSideTexture() {
        return textureFUvs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return textureSUvs;
    }
}
