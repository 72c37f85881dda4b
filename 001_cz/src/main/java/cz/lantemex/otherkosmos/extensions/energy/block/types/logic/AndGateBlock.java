/*
 * Defines a two-input AND gate block. The constructor sets a smaller-than-cube transparent shape,
 * the textures and which local sides map to the gate's ports. LogicGateBlock then uses those port
 * maps and the block's orientation to wire the AndGate device made here into the logic network.
 * debugInfo reads the live gate back from LogicDeviceSimulation by position to print both inputs
 * and the output.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types.logic;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicDeviceSimulation;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.gates.AndGate;
import cz.lantemex.otherkosmos.map.Position;

public class AndGateBlock extends LogicGateBlock
{
    protected BlockSideTexture topTextureUVs;
    protected BlockSideTexture sideTextureUVs;
    protected RegionDescriptor hudIcon;

    public AndGateBlock()
    {
        super();

        // Keeps 1.0 on the outer two axes and 0.625 on the middle one, so the gate is drawn
        // smaller than a full block.
        blockRender = new BlockRender(1.0f, 0.625f, 1.0f);
        opacity = 0.0f;
        orientation = true;
        upright = true;
        topTextureUVs = new BlockSideTexture(Assets.Regions.AND_GATE.descriptor());
        sideTextureUVs = new BlockSideTexture(Assets.Regions.COMPONENT_SIDE.descriptor());
        hudIcon = Assets.Regions.AND_GATE.descriptor();

        // Port indexes are keyed by sides in the block's local frame, and LogicGateBlock rotates
        // world sides into this frame before the lookup. So LEFT feeds input 0 and RIGHT feeds
        // input 1 whichever way the block faces, and only BACK carries the output.
        inputIndexes.put(Position.Direction.LEFT, 0);
        inputIndexes.put(Position.Direction.RIGHT, 1);
        outputIndexes.put(Position.Direction.BACK, 0);
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem)
    {
        super.debugInfo(position, debugItem);
        // The device is fetched by position, so it is null until the simulation has created one
        // for this block, and then nothing gate-specific is printed.
        AndGate gate = (AndGate) LogicDeviceSimulation.getLogicDevice(position);
        if (gate != null)
        {
            debugItem.printLine("Input1 = ", gate.getInput(0).getValue(), " ", gate.getInput(0).getConnectedOutput());
            debugItem.printLine("Input2 = ", gate.getInput(1).getValue(), " ", gate.getInput(1).getConnectedOutput());
            debugItem.printLine("Output = ", gate.getOutput().getValue(), " ", gate.getOutput());
        }
    }

    @Override
    public LogicDevice createLogicDevice(WorldBlockProvider blockProv)
    {
        return new AndGate();
    }

    /**
     * Only the top, left, right and back faces are overridden here; the front and bottom use the
     * inherited getters.
     */
    @Override
    public BlockSideTexture getTopSideTexture()
    {
        return topTextureUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture()
    {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture()
    {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture()
    {
        return sideTextureUVs;
    }
    @Override
    public RegionDescriptor getHudTexture()
    {
        return hudIcon;
    }

}
